package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * Four pictures: the icons, or the teamwork entries. Each picture has its name and opens url.
 */
public class FourPicEntity extends BaseEntity {

    /**
     * Null leaves the target layout empty, because showPics clears the layout before it checks.
     */
    private List<Pic> data;

    public List<Pic> getData() {
        return data;
    }

    /**
     * One picture entry; the five pictures and the couple entries have the same fields.
     */
    public static class Pic {
        private String name;
        private String image;
        /**
         * Opened in BaseWebActivity under the "url" extra when its tile is tapped.
         */
        private String url;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
