/*
 * Thin wrappers that start Glide loads into an ImageView: one for a URL image, one for a drawable
 * resource and one for a round avatar. Each builds its options and starts the request, and only
 * logs an exception thrown while doing so, so callers never see a failure.
 */
package com.zalrivo.xuenongwang.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.util.glide.GlideApp;
import com.orhanobut.logger.Logger;

/**
 * 图片加载相关
 */
public class ImageUtils {
    public static void loadImage(Context context, String url, ImageView imageview) {
        try {
            // Caches both the downloaded source and the resized result on disk, scales the image
            // to fit inside the view and skips the fade-in.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    ;
            GlideApp.with(context).load(url).apply(options).into(imageview);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    public static void loadImage(Context context, int id, ImageView imageview) {
        try {
            RequestOptions options = new RequestOptions();
            // Resource images fill the view and crop the overflow instead of fitting inside it.
            GlideApp.with(context).load(id).apply(options.centerCrop()).into(imageview);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    public static void loadHead(Context context, String url, ImageView imageview) {
        try {
            // ic_head shows while loading and when the load fails; the round shape comes from the
            // circle-crop options together with the CircleTransform added below.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    .error(R.mipmap.ic_head)
                    .placeholder(R.mipmap.ic_head)
                    .circleCrop();
            GlideApp.with(context).load(url).transform(new CircleTransform()).apply(options).into(imageview);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }
}
