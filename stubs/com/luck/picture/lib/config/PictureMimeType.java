/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): the kind of
 * media that PictureSelector.openGallery offers.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }
}
