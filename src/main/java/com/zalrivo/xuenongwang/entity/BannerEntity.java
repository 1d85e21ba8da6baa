/*
 * Wraps a list of BannerImage entries under the shared code head; MainSubFragment hands the list
 * to BannerImageAdapter for either banner.
 */
package com.zalrivo.xuenongwang.entity;

import java.util.List;

/**
 * The banners of one slot; a tap opens jumpUrl.
 */
public class BannerEntity extends BaseEntity {

    /**
     * When this is null, showBanner returns early and leaves the banner untouched.
     */
    private List<BannerImage> data;

    public List<BannerImage> getData() {
        return data;
    }

    public static class BannerImage {
        private String imgUrl;
        private String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
