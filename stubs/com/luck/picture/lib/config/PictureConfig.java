/*
 * Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config): the request code
 * that the picker's results come back under and its selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** One picture at most. */
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
