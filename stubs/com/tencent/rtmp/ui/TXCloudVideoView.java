/*
 * Stand-in for Tencent's live player view TXCloudVideoView (a renderer, not served by a
 * registry): a plain FrameLayout that the player is given; nothing is drawn into it.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
