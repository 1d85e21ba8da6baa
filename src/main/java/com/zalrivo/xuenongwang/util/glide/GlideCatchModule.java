/*
 * Sets Glide's disk cache to a folder inside the app's internal cache directory, taking the folder
 * name and byte limit from GlideCatchConfig. The @GlideModule annotation registers this class as
 * the app's Glide module, and Glide applies these options when it is first created.
 */
package com.zalrivo.xuenongwang.util.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块：图片磁盘缓存放在缓存目录的 GlideCatchConfig.GLIDE_CATCH_DIR 下，
 * 大小为 GlideCatchConfig.GLIDE_CATCH_SIZE
 */
@GlideModule
public final class GlideCatchModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,
                GlideCatchConfig.GLIDE_CATCH_DIR, GlideCatchConfig.GLIDE_CATCH_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip modules declared in the manifest, so only annotated
        // modules apply.
        return false;
    }
}
