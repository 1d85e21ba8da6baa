package com.zalrivo.xuenongwang.util.glide;

/**
 * 图片缓存配置类
 */
class GlideCatchConfig {
    //图片缓存大小150M
    static final int GLIDE_CATCH_SIZE = 150000000;
    //图片缓存文件路径
    static final String GLIDE_CATCH_DIR = "image_catch";
}
