package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * One page of courses (live, video, article or training) from the course list.
 */
public class KcEntity extends BaseEntity {

    /**
     * Null or empty makes MainSubFragment show its empty text instead of the list.
     */
    private List<KcInfo> data;

    public List<KcInfo> getData() {
        return data;
    }

    /**
     * Numbers come as text: the adapters put them into TextViews and compare the price with "0".
     */
    public static class KcInfo {
        private String name;
        private String image;
        private String url;
        private String times;
        private String learnNum;
        /**
         * Text, not a number: a free course is found by comparing the string with "0", so "0.00"
         * does not count as free.
         */
        private String price;
        /**
         * Also text; it is shown as sent, with no arithmetic on it.
         */
        private String originalPrice;
        private String status;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getTimes() {
            return times;
        }

        public String getLearnNum() {
            return learnNum;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getStatus() {
            return status;
        }
    }
}
