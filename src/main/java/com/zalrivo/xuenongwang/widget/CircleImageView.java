package com.zalrivo.xuenongwang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，交给 hdodenhof 的 CircleImageView 绘制
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
