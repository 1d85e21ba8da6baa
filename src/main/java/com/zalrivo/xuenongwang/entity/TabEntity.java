package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * The course categories shown as tabs; uniqueKey is what the course lists filter by.
 */
public class TabEntity extends BaseEntity {

    private List<Tabs> data;

    public List<Tabs> getData() {
        return data;
    }

    public static class Tabs {
        private String name;
        /**
         * Passed on as the category filter for the course lists; name is the tab label.
         */
        private String uniqueKey;

        public String getName() {
            return name;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }
    }
}
