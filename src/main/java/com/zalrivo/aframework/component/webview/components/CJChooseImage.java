/*
 * Lets the page pick an image from the gallery or take a photo, then compresses it, uploads it and
 * returns its URLs to the page. chooseImage stores the message and shows an action sheet, and the
 * chosen branch checks permissions and starts an activity for result. The host activity must then
 * pass the result to upload(Intent), which starts UploadAsyncTask. The task shows the shared
 * progress dialog and uploads on a background thread. It then answers the stored message's
 * callback id on success or shows a toast on failure.
 */
package com.zalrivo.aframework.component.webview.components;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.util.ImageUtils;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

public class CJChooseImage extends CJBaseComponents {

    /**
     * Request being served; the finished upload answers its callback id, and a second chooseImage
     * before that replaces it.
     */
    WebViewMessage message;
    Intent intent;
    ProgressDialog progressDialog;
    /**
     * Target file for the camera photo, set by openCamera and read by upload when the result
     * intent is null.
     */
    File cameraFile;

    public CJChooseImage(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
        // One dialog is built here and reused for every upload; it cannot be dismissed by the back
        // key while an upload runs.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage("上传中...");
        this.progressDialog.setCancelable(false);
    }

    public void chooseImage(WebViewMessage message) {
        this.message = message;

        openActionSheet();
    }

    public void upload(Intent intent) {
        this.intent = intent;

        upload();
    }

    private void upload() {

        // A null intent means the camera branch, with the photo in cameraFile; otherwise
        // ImageUtils turns the picked content Uri into a path.
        String filePath = intent == null ? cameraFile.getAbsolutePath() : ImageUtils.getImagePath(context, intent.getData());
        UploadAsyncTask uploadAsyncTask = new UploadAsyncTask();
        uploadAsyncTask.execute(filePath);
    }

    /**
     * 打开选择列表
     */
    private void openActionSheet() {
        ActionSheet.createBuilder(context, context.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相册", "相机")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    // Index follows the button titles: 0 is the album, 1 the camera. Cancel and
                    // dismiss send nothing back to the page.
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            openAlbum();
                        } else if (index == 1) {
                            openCamera();
                        }
                    }
                })
                .show();
    }

    /**
     * 开启相机选择图片
     */
    private void openCamera() {
        // If either permission is missing, both are requested and the camera is not started in
        // this call; 9997 serves as both the permission request code and the camera request code.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请相机和存储权限
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9997);
        } else {
            // Photos go into a folder named after the YoniClient bucket under external storage,
            // created on first use.
            File path = new File(Environment.getExternalStorageDirectory() + "/" + YoniClient.getInstance().getBucket());
            if (!path.exists()) {
                path.mkdirs();
            }

            cameraFile = new File(path, System.currentTimeMillis() + ".jpg");

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, String.format("com.zalrivo.%s.fileProvider", YoniClient.getInstance().getBucket()), cameraFile);
            } else {
                uri = Uri.fromFile(cameraFile);
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            context.startActivityForResult(cameraIntent, 9997);
        }
    }

    /**
     * 开启相册
     */
    private void openAlbum() {
        // Without storage permission only the permission is requested, with 9998, and the picker
        // does not open in this call.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9998);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(intent, 9998);
        }
    }

    private class UploadAsyncTask extends AsyncTask<String, Void, UploadResult> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected UploadResult doInBackground(String... strings) {
            String filePath = strings[0];

            try {
                // Luban compresses the image, and the first resulting file is uploaded with an
                // image MIME type.
                List<File> files = Luban.with(context).load(filePath).get();
                return YoniClient.getInstance().upload(null, files.get(0).getAbsolutePath(), "image/*");
            } catch (Exception ex) {
                Log.e(CJChooseImage.class.getName(), "上传文件失败", ex);

                UploadResult result = new UploadResult();
                result.setCode(-1);

                return result;
            }
        }

        @Override
        protected void onPostExecute(UploadResult result) {

            progressDialog.dismiss();

            // Only code 0 answers the page; on failure the page's callback is not called.
            if (result.getCode() == 0) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("url", result.getFile().getUrl());
                data.put("displayUrl", result.getFile().getDisplayUrl());
                data.put("name", result.getFile().getName());

                callback.callbackWithId(message.getCallbackId(), 0, null, data);
            } else {
                Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
