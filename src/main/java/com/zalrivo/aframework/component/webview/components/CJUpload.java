/*
 * Lets the page pick any file, uploads it unchanged and returns its URL and name.
 * upload(WebViewMessage) stores the message and opens the system picker. The host activity must
 * pass the result intent to upload(Intent), which turns the content Uri into a file path and
 * starts UploadAsyncTask. The task shows the shared progress dialog and uploads in the background.
 * It then answers the stored message on success or shows a toast on failure.
 */
package com.zalrivo.aframework.component.webview.components;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.zalrivo.aframework.component.webview.IMessageCallback;
import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.component.webview.WebViewMessage;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CJUpload extends CJBaseComponents {

    /**
     * Request being served; the finished upload answers its callback id.
     */
    WebViewMessage message;
    ProgressDialog progressDialog;
    Intent intent;
    File file;

    public CJUpload(WebViewActivity context, IMessageCallback callback) {
        super(context, callback);
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage("上传中...");
        this.progressDialog.setCancelable(false);
    }

    public void upload(WebViewMessage message) {
        this.message = message;

        openFileManager();
    }

    public void upload(Intent intent) {
        // The intent must carry the picked Uri; unlike CJChooseImage there is no camera branch.
        String filePath = getFilePath(intent.getData());

        UploadAsyncTask uploadAsyncTask = new UploadAsyncTask();
        uploadAsyncTask.execute(filePath);
    }

    private void openFileManager() {
        // Without storage permission only the permission is requested, with code 9995, which is
        // also the picker's request code.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9995);
        } else {
            // Any MIME type is allowed, and CATEGORY_OPENABLE limits the picker to items that can
            // be opened as a stream.
            Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileIntent.setType("*/*");
            fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            context.startActivityForResult(fileIntent, 9995);
        }
    }

    /**
     * Resolves a picked Uri to a file system path, or null when no path is found.
     */
    private String getFilePath(Uri uri) {
        String imagePath = null;
        // 如果是document类型的uri，则通过document id处理
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] docIds = docId.split(":");
            // External-storage document ids look like "primary:Download/a.pdf", giving <external
            // storage>/Download/a.pdf; ids on other volumes give null.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(docIds[0])) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + docIds[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a number and appended to the public
                // downloads content Uri, whose data column is then read.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = getFilePath(contentUri, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media ids look like "image:42"; the type picks the table and the number becomes
                // the selection "_id=42".
                String type = docIds[0];
                Uri contentUri = null;
                String selection = null;

                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    selection = MediaStore.Images.Media._ID + "=" + docIds[1];
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    selection = MediaStore.Video.Media._ID + "=" + docIds[1];
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    selection = MediaStore.Audio.Media._ID + "=" + docIds[1];
                }

                imagePath = getFilePath(contentUri, selection);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的uri，直接获取图片路径即可
            imagePath = uri.getPath();
        } else {
            // 其他类型的uri，则使用普通方式处理
            imagePath = getFilePath(uri, null);
        }
        return imagePath;
    }

    /**
     * Reads the DATA column of the first row; DATA is defined on MediaColumns and shared by the
     * image, video and audio tables, so one column name covers every branch above.
     */
    private String getFilePath(Uri uri, String selection) {
        String imagePath = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column or an empty cursor leaves the result null, and the cursor is closed
            // either way.
            if (index >= 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(index);
            }
            cursor.close();
        }
        return imagePath;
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
                // The file is uploaded as is, without compression.
                return YoniClient.getInstance().upload(filePath);
            } catch (Exception ex) {
                Log.e(CJUpload.class.getName(), "上传文件失败", ex);

                UploadResult result = new UploadResult();
                result.setCode(-1);

                return result;
            }
        }

        @Override
        protected void onPostExecute(UploadResult result) {

            progressDialog.dismiss();

            // Only success answers the page, with url and name but no displayUrl.
            if (result.getCode() == 0) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("url", result.getFile().getUrl());
                data.put("name", result.getFile().getName());

                callback.callbackWithId(message.getCallbackId(), 0, null, data);
            } else {
                Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
