package com.zalrivo.xuenongwang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round avatar, drawn by hdodenhof's CircleImageView
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
