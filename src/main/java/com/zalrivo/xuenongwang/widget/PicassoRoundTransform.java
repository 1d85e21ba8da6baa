/*
 * Copies each image Picasso loads into a new ARGB_8888 bitmap of the same size with its corners
 * rounded to a fixed radius, painting the source through a shader so only the rounded rectangle is
 * filled.
 */
package com.zalrivo.xuenongwang.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 的圆角变换：把图片画成圆角矩形
 */
public class PicassoRoundTransform implements Transformation {

    private static final float RADIUS = 16f;

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP on both axes makes the shader cover the whole rectangle exactly, and the pixels
        // cut away at the corners stay transparent in the new bitmap.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), RADIUS, RADIUS, paint);
        // The returned bitmap is a new one, and Picasso expects a transformation to recycle its
        // input in that case.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key carries the radius, here round(16.0), so Picasso's cache keeps this output apart
        // from other transformations.
        return "round(" + RADIUS + ")";
    }
}
