/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector), a picture picker that
 * no registry serves. The picker here is the device's gallery: create(activity).openGallery(...)
 * ...forResult(requestCode) starts a system pick intent for a result. The answer is either the
 * system's (the picked picture's Uri) or an Intent that putIntentResult made from the files a
 * test hands back; obtainMultipleResult reads it and does what the last request asked that
 * changes the result (how many pictures, a compressed copy of each).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    /** The last request started, whose settings obtainMultipleResult applies to its answer. */
    static PictureSelectionModel lastRequest;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Pictures (PictureMimeType.ofImage) are the only kind offered. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The result Intent of a pick that chose these files. */
    public static Intent putIntentResult(List<LocalMedia> media) {
        return new Intent().putExtra(EXTRA_RESULT, new ArrayList<>(media));
    }

    /** The pictures picked, as the request asked for them; empty when the answer holds none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library only reads the list from the Intent, while here the last request's limit and
        // compression apply as well.
        PictureSelectionModel request = lastRequest;
        if (request == null) {
            return new PictureSelectionModel(null).read(data);
        }
        return request.read(data);
    }
}
