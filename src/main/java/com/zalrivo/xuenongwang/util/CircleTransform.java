/*
 * A Glide bitmap transformation that crops the largest centred square from an image and paints it
 * as an anti-aliased circle onto a bitmap taken from the pool. transform ignores the requested
 * width and height, so the output side always equals the source's shorter side.
 */
package com.zalrivo.xuenongwang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name is the whole cache key, so every instance yields the same key and they
        // share disk cache entries.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Offsets of the centred square: a 200x100 source gives size 100, x 50 and y 0, so source
        // columns 50 to 149 are drawn.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader left and up by the offsets makes canvas point (0,0) sample
            // source point (x,y).
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        //画圆形
        canvas.drawCircle(r, r, r, paint);

        return result;
    }
}
