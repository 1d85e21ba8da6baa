/*
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib): the chained
 * request that PictureSelector.openGallery starts. forResult starts the device gallery's pick
 * intent; of the settings, those that change the result are kept for reading the answer (how
 * many pictures, compress). Those that only style the picker's own screens, or that the user
 * drives there (span count, preview, camera tile, sounds, the crop frame: a free-style frame
 * nobody moves covers the whole picture), leave the system pick as it is.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class PictureSelectionModel {

    private final Activity activity;
    private int maxSelectNum = Integer.MAX_VALUE;
    private int selectionMode;
    private boolean compress;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        // Ignored here, while the library's picker will not confirm fewer pictures than this.
        return this;
    }

    public PictureSelectionModel imageSpanCount(int spanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enabled) {
        return this;
    }

    /** Whether each picked picture also gets a compressed copy (LocalMedia.getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enabled) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enabled) {
        return this;
    }

    /** Pictures to show as already chosen in the picker's grid. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enabled) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enabled) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enabled) {
        return this;
    }

    /** Opens the gallery; its answer reaches the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        PictureSelector.lastRequest = this;
        // Pictures are the only kind that PictureMimeType offers.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The library opens its own PictureSelectorActivity at this point, while this stub hands
        // the pick to the device's gallery.
        activity.startActivityForResult(pick, requestCode);
    }

    @SuppressWarnings("unchecked")
    List<LocalMedia> read(Intent data) {
        List<LocalMedia> picked = new ArrayList<>();
        if (data == null) {
            return picked;
        }
        Serializable chosen = data.getSerializableExtra(PictureSelector.EXTRA_RESULT);
        if (chosen != null) {
            picked.addAll((List<LocalMedia>) chosen);
        } else if (data.getData() != null) {
            LocalMedia media = fromUri(data.getData());
            if (media != null) {
                picked.add(media);
            }
        }
        // The library's picker stops the user at the limit, while this stub drops the extra
        // pictures from the end after the pick.
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        while (picked.size() > max) {
            picked.remove(picked.size() - 1);
        }
        if (compress) {
            for (LocalMedia media : picked) {
                compress(media);
            }
        }
        return picked;
    }

    /** The gallery's answer as a file: a file Uri as it is, content copied into the picker's cache. */
    private LocalMedia fromUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath());
        }
        if (activity == null) {
            return null;
        }
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("nothing at " + uri);
            }
            File copy = File.createTempFile("picked_", extension == null ? null : "." + extension,
                    PictureFileUtils.getCacheDir(activity));
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new LocalMedia(copy.getPath());
        } catch (IOException e) {
            Log.w("PictureSelector", "cannot read " + uri, e);
            return null;
        }
    }

    /** Gives media a shrunk copy in the picker's cache; one that cannot be read stays as picked. */
    private void compress(LocalMedia media) {
        try {
            File shrunk = Luban.with(activity).load(media.getPath()).get().get(0);
            File kept = new File(PictureFileUtils.getCacheDir(activity), shrunk.getName());
            if (shrunk.renameTo(kept)) {
                shrunk = kept;
            }
            media.setCompressPath(shrunk.getPath());
            media.setCompressed(true);
        } catch (IOException e) {
            Log.w("PictureSelector", "cannot compress " + media.getPath(), e);
        }
    }
}
