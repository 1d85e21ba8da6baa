package com.zalrivo.xuenongwang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One shortcut tile of the home tab: a picture above its name. An empty picture URL shows the
 * local drawable; otherwise the URL is loaded, with the drawable on error.
 */
public class HomeTabView extends LinearLayout {

    /**
     * The picture is added before the text, so in this vertical layout it sits above the name.
     */
    private final ImageView imageView;
    private final TextView textView;

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setImage(String url, int resId) {
        // TextUtils.isEmpty covers both null and "", so either shows the local drawable without a
        // network load.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
        } else {
            // The same resId is the error image, so a failed load still shows the local picture.
            Glide.with(getContext()).load(url).error(resId).into(imageView);
        }
    }
}
