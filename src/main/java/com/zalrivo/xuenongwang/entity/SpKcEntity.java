/*
 * Carries the video course page as one object holding four lists. They all use the nested KcInfo,
 * which has no learnNum or status field, and prices and durations stay text. Getters only, so
 * values cannot be changed after the object is filled.
 */
package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * The video course page: the courses of followed teachers, the recommended, the hot and the past
 * ones, each a list of its own.
 */
public class SpKcEntity extends BaseEntity {

    private KcInfoList data;

    public KcInfoList getData() {
        return data;
    }

    public static class KcInfoList {
        private List<KcInfo> attentionVos;
        private List<KcInfo> recomentVos;
        private List<KcInfo> hotVos;
        private List<KcInfo> historyVos;

        public List<KcInfo> getAttentionVos() {
            return attentionVos;
        }

        public List<KcInfo> getRecomentVos() {
            return recomentVos;
        }

        public List<KcInfo> getHotVos() {
            return hotVos;
        }

        public List<KcInfo> getHistoryVos() {
            return historyVos;
        }

        /**
         * A separate type from KcEntity.KcInfo despite the same name, so an adapter built for one
         * list type cannot take the other; import the right one.
         */
        public static class KcInfo {
            private String name;
            private String image;
            private String url;
            private String times;
            private String price;
            private String originalPrice;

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

            public String getPrice() {
                return price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }
        }
    }
}
