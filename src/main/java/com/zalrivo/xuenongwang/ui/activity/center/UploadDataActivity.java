/*
 * Lets the user pick one Word document, uploads it to file storage as soon as it is picked, and
 * then submits the returned file URL with a chosen category to the server. The picker result goes
 * through onActivityResult, which checks the local path and hands it to UploadAsyncTask. On
 * success, UploadAsyncTask stores the remote URL in path, and submit only proceeds when fileList
 * has an entry and path is set. fileList, path, type and the progress dialog are shared by the
 * click handler, the activity result and the task, so picking and uploading must finish before
 * submitting.
 */
package com.zalrivo.xuenongwang.ui.activity.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.LocalFile;
import com.zalrivo.xuenongwang.model.UploadFileIn;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.util.FileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc :上传资料Activity
 */
public class UploadDataActivity extends BaseTitleActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The "add file" row. It is hidden once a file is picked and shown again when the upload
     * fails.
     */
    private LinearLayout mUploadDataLl;

    /**
     * Shows the picked file's name; its visibility is always the opposite of mUploadDataLl.
     */
    private LinearLayout mFileUploadDataLl;
    private TextView mFileTitleTextView;

    /**
     * Remote URL of the uploaded file, set only in onPostExecute on success. While it is null,
     * submit is ignored.
     */
    private String path;
    /**
     * Category sent with the submission. It starts at 1, the value onCheckedChanged gives for the
     * first radio button.
     */
    private int type = 1;

    private String[] mimeTypes = {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_upload_data;
    }

    @Override
    protected void initData() {
        initView();
    }

    private void initView() {
        RadioGroup radioGroup = findViewById(R.id.radioGroup_uploadData);
        radioGroup.setOnCheckedChangeListener(this);

        mUploadDataLl = findViewById(R.id.ll_uploadData);
        mUploadDataLl.setOnClickListener(this);
        findViewById(R.id.button_submit_uploadData).setOnClickListener(this);

        mFileUploadDataLl = findViewById(R.id.ll_file_uploadData);
        mFileTitleTextView = findViewById(R.id.textView_fileTitle);
    }

    @Override
    public String setTitle() {
        return "上传资料";
    }

    /**
     * Holds at most the one picked file, since every add follows a clear. It is created in
     * setData, so onClick and onActivityResult depend on setData having run.
     */
    private List<LocalFile> fileList;

    @Override
    protected void setData() {
        fileList = new ArrayList<>();
        // Storage permissions are requested up front because the picked file is later read and
        // uploaded by its filesystem path.
        rxPermissions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_uploadData:
                //添加文件
                if (fileList.size() > 1) {
                    ToastUtils.getInstance().showToast("只能上传一份文件");
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
                break;
            case R.id.button_submit_uploadData:
                //提交
                if (fileList.size() == 0) {
                    ToastUtils.getInstance().showToast("您未选择要上传的文件");
                    return;
                }
                // 文件尚未上传完成
                if (path == null) {
                    return;
                }
                uploadFile();
                break;
            default:
                break;
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // Builds the request from the picked file's name, the remote URL from the async upload and
        // the selected type; a successful response closes the screen.
        UploadFileIn in = new UploadFileIn();
        in.setFileName(fileList.get(0).getName());
        in.setFileURL(path);
        in.setType(type);
        HttpManager.init(this).uploadFile(in, new BaseObserver<Object>() {
            @Override
            protected void onHandleSuccess(Object o) {
                ToastUtils.getInstance().showToast("提交成功");
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio button ids map to type 1 and 2; any other id leaves type unchanged.
        switch (checkedId) {
            case R.id.radioButton1_uploadData:
                type = 1;
                break;
            case R.id.radioButton2_uploadData:
                type = 2;
                break;
        }
    }

    /**
     * Created for each pick and dismissed either on a rejected path or in onPostExecute. It is
     * non-cancelable, so the user waits for the upload to end.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 is handled; a cancelled picker leaves the
        // current selection as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The previous selection is dropped before the new one is checked, so a rejected
                // file also leaves the list empty.
                fileList.clear();
                Uri url = data.getData();
                if (url == null) {
                    return;
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("文件上传中...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(url.getScheme())) {
                    //使用第三方应用打开
                    String path = url.getPath();
                    if (path == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // Only the extension is checked. For example, /sdcard/notes.docx passes, while
                    // notes.pdf gets the "Word files only" toast and the dialog is closed.
                    if (!(path.endsWith(".doc") || path.endsWith(".docx"))) {
                        progressDialog.dismiss();
                        ToastUtils.getInstance().showToast("仅支持word文件进行上传");
                        return;
                    }
                    File file = new File(path);
                    LocalFile localFile = new LocalFile();
                    localFile.setPath(path);
                    // The name is the text after the last slash: /sdcard/Download/plan.doc gives
                    // plan.doc. With no slash, lastIndexOf returns -1 and the whole path is kept.
                    localFile.setName(path.substring(path.lastIndexOf("/") + 1));
                    // The file's byte length, formatted for display; File.length returns 0 for a
                    // file that does not exist.
                    String size = UtilMethod.getInstance().formatFileSize(file.length());
                    localFile.setSize(size);
                    fileList.add(localFile);
                    mUploadDataLl.setVisibility(View.GONE);
                    mFileUploadDataLl.setVisibility(View.VISIBLE);
                    mFileTitleTextView.setText(fileList.get(0).getName());
                    // The upload starts at once, and its outcome decides whether path gets set for
                    // submit.
                    new UploadAsyncTask().execute(path); //文件上传
                } else {
                    String path = FileUtils.getPath(this, url);
                    if (path == null) {
                        progressDialog.dismiss();
                        return;
                    }

                    if (!(path.endsWith(".doc") || path.endsWith(".docx"))) {
                        progressDialog.dismiss();
                        ToastUtils.getInstance().showToast("仅支持word文件进行上传");
                        return;
                    }

                    File file = new File(path);
                    LocalFile localFile = new LocalFile();
                    localFile.setPath(path);
                    localFile.setName(path.substring(path.lastIndexOf("/") + 1));
                    String size = UtilMethod.getInstance().formatFileSize(file.length());
                    localFile.setSize(size);
                    fileList.add(localFile);
                    mUploadDataLl.setVisibility(View.GONE);
                    mFileUploadDataLl.setVisibility(View.VISIBLE);
                    mFileTitleTextView.setText(fileList.get(0).getName());
                    new UploadAsyncTask().execute(path); //文件上传
                }
            }
        }
    }

    /**
     * Uploads one local file off the main thread and reports back on it. As an inner class it
     * writes the activity's path, fileList and views directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadAsyncTask extends AsyncTask<String, Void, UploadResult> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected UploadResult doInBackground(String... filePaths) {
            try {
                String path = filePaths[0];
                return YoniClient.getInstance().upload(null, path, "file/*");
            } catch (Exception e) {
                // Turns an exception into a result with code -1 and a failure message, so
                // onPostExecute handles it like any other non-zero code.
                UploadResult result = new UploadResult();
                result.setCode(-1);
                result.setMessage("上传失败");
                Logger.e(e, e.getMessage());
                return result;
            }
        }

        @Override
        protected void onPostExecute(UploadResult result) {
            progressDialog.dismiss();
            Logger.json(JSON.toJSONString(result));
            // Code 0 means success. The list entry's local path is replaced by the remote URL, and
            // path is set, which lets submit go ahead.
            if (result.getCode() == 0) {
                String url = result.getFile().getUrl();
                fileList.get(0).setPath(url);
                path = url;
            } else {
                ToastUtils.getInstance().showToast(result.getMessage());
                // The failed file is dropped and the picker row comes back, so a file can be
                // chosen again.
                fileList.clear();
                mUploadDataLl.setVisibility(View.VISIBLE);
                mFileUploadDataLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 批量申请读写权限
     */
    private void rxPermissions() {
        // request emits whether all listed permissions were granted. A refusal only shows a toast
        // and the screen stays usable.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean permission) {
                if (!permission) {
                    ToastUtils.getInstance().showToast(getString(R.string.picture_jurisdiction));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
