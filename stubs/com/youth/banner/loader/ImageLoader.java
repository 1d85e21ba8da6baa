/*
 * Stand-in for the banner library's ImageLoader (com.youth.banner.loader, 1.x API): the caller's
 * code that puts one banner image into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path, one entry of the list given to Banner.setImages, in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
