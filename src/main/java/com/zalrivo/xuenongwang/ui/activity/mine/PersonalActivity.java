/*
 * Shows and edits the signed-in user's profile: setData loads it from the server, and the rows
 * open an image picker for the avatar, EditNameActivity for the nickname, or a two-item dialog for
 * sex. The confirm button sends everything in one update. describe and sex are read from the views
 * at send time, while nickName and imagePath are fields filled by the server load, the nickname
 * result and UploadAsyncTask. A picked image is compressed and uploaded in the background, and the
 * returned URL becomes imagePath. On a successful update it posts an EventBus event and closes.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.UserInfoIn;
import com.zalrivo.xuenongwang.model.UserInfoOut;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.ImageUtils;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class PersonalActivity extends BaseTitleActivity implements View.OnClickListener {


    private ImageView mHeadimgPersonalIv;
    private TextView mNicknamePersonalTv;
    private TextView mSexPersonalTv;
    private EditText mSummaryPersonalEt;
    /**
     * Created in onActivityResult just before an upload and dismissed by UploadAsyncTask; null
     * until the first image is picked.
     */
    private ProgressDialog progressDialog;
    /**
     * URL of the avatar uploaded on this screen; stays null unless an upload succeeds, so
     * updateUserInfo otherwise passes null for the head image.
     */
    private String imagePath;
    /**
     * Nickname sent on update: the server's nickname, which may be null, or the one returned by
     * EditNameActivity, never the name or phone fallback shown on screen.
     */
    private String nickName;

    /**
     * 初始化组件
     */
    private void initView() {

        mHeadimgPersonalIv = findViewById(R.id.iv_headimg_personal);
        RelativeLayout rlHeadImg = findViewById(R.id.rl_headimg_personal);
        rlHeadImg.setOnClickListener(this);

        mNicknamePersonalTv = findViewById(R.id.tv_nickname_personal);
        RelativeLayout rlNickname = findViewById(R.id.rl_nickname_personal);
        rlNickname.setOnClickListener(this);

        mSexPersonalTv = findViewById(R.id.tv_sex_personal);
        RelativeLayout rlSex = findViewById(R.id.rl_sex_personal);
        rlSex.setOnClickListener(this);

        mSummaryPersonalEt = findViewById(R.id.et_summary_personal);
        //右上角按钮
        TextView tvSure = findViewById(R.id.tv_sure_topbar);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(this);
        mSummaryPersonalEt.setSelection(UtilMethod.getInstance().getTextViewText(mSummaryPersonalEt).length());
    }

    @Override
    protected void initData() {
        initView();
        rxPermission();
    }

    @Override
    protected void setData() {
        getUserInfo();
    }

    /**
     * 查询用户信息
     */
    private void getUserInfo() {
        // The views change only in onHandleSuccess, so until the response arrives they keep their
        // layout text.
        HttpManager.init(this).getUserInfo(null, new BaseObserver<UserInfoOut>() {
            @Override
            protected void onHandleSuccess(UserInfoOut data) {
                if (data != null) {
                    if (data.getHeadimg() != null) {
                        ImageUtils.loadHead(PersonalActivity.this, data.getHeadimg(), mHeadimgPersonalIv);
                    }
                    // The display falls back from nickname to name to phone; only a real or
                    // edited nickname is saved as the nickname.
                    nickName = data.getNickname();
                    if (data.getNickname() != null) {
                        mNicknamePersonalTv.setText(data.getNickname());
                    } else if (data.getName() != null) {
                        mNicknamePersonalTv.setText(data.getName());
                    } else if (data.getPhone() != null) {
                        mNicknamePersonalTv.setText(data.getPhone());
                    }
                    if (data.getDescribe() != null) {
                        mSummaryPersonalEt.setText(data.getDescribe());
                        // setText resets the cursor, so it is moved back to the end of the loaded
                        // description.
                        mSummaryPersonalEt.setSelection(UtilMethod.getInstance().getTextViewText(mSummaryPersonalEt).length());
                    }
                    if (data.getSex() != null) {
                        mSexPersonalTv.setText(data.getSex());
                    }
                }
            }
        });
    }

    /**
     * 授权
     */
    private void rxPermission() {
        RxPermissions permissions = new RxPermissions(this);
        // request emits true only when the permission is granted; the picker's cache directory is
        // then cleared, otherwise a toast asks for the permission.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // 授权成功
                            PictureFileUtils.deleteCacheDirFile(PersonalActivity.this);
                        } else {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a single-image picker with camera, compression and a free-style crop with a
            // circular dimmed layer; the choice comes back to onActivityResult under
            // PictureConfig.CHOOSE_REQUEST.
            case R.id.rl_headimg_personal://头像
                //单选模式下裁剪，拍照，预览，缩放
                PictureSelector.create(PersonalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .openClickSound(true)
                        .selectionMedia(null)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .scaleEnabled(true)
                        .previewEggs(true)
                        .enableCrop(true)
                        .rotateEnabled(true)  // 裁剪是否可旋转图片
                        .hideBottomControls(false)
                        .isDragFrame(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.rl_nickname_personal://昵称
                Intent intent = new Intent(PersonalActivity.this, EditNameActivity.class);
                // The shown text may be the name or phone fallback; EditNameActivity returns
                // nothing longer than 6 characters, so an 11-digit phone, for example, must be
                // shortened before it can be confirmed.
                intent.putExtra("name", UtilMethod.getInstance().getTextViewText(mNicknamePersonalTv));
                // Request code 1 is the one onActivityResult matches for the nickname result.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_sex_personal://性别
                final String[] sex = {"男", "女"};
                new AlertDialog.Builder(this)
                        .setItems(sex, (dialog, which) -> mSexPersonalTv.setText(sex[which])).show();
                break;
            case R.id.tv_sure_topbar:
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void updateUserInfo() {
        UserInfoIn userInfoIn = new UserInfoIn();
        // Summary and sex come from the views at confirm time, so an untouched sex label sends
        // whatever text it currently holds.
        userInfoIn.setDescribe(UtilMethod.getInstance().getTextViewText(mSummaryPersonalEt));
        userInfoIn.setSex(UtilMethod.getInstance().getTextViewText(mSexPersonalTv));
        userInfoIn.setHeadimg(imagePath);
        userInfoIn.setNickName(nickName);
        // The user id comes from shared preferences, not from the getUserInfo response.
        userInfoIn.setUserId(SharedpfUtils.getInstance(PersonalActivity.this).getUserId());

        HttpManager.init(this).updateUserInfo(userInfoIn, new BaseObserver<Object>() {
            @Override
            protected void onHandleSuccess(Object data) {
                ToastUtils.getInstance().showToast("修改成功");
                // Posts a plain String event on the default bus, so any subscriber for String
                // events receives it.
                EventBus.getDefault().post("修改资料成功");
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or backing out of EditNameActivity gives a different result code and
        // leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String editName = data.getStringExtra("editName");
                        if (editName != null) {
                            // The field is updated along with the label so updateUserInfo sends
                            // the edited name.
                            nickName = editName;
                            mNicknamePersonalTv.setText(editName);
                        }
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // maxSelectNum(1) limits the picker to one image, so only the first entry is
                    // read.
                    LocalMedia media = selectList.get(0);
                    if (media == null) {
                        // No media resets the avatar to the default icon and clears any URL from
                        // an earlier upload.
                        imagePath = null;
                        ImageUtils.loadImage(this, R.mipmap.ic_head, mHeadimgPersonalIv);
                    } else {
                        try {
                            String path = "";
                            // compress(true) in the picker may already have produced a smaller
                            // file; its path is used when present.
                            if (media.isCompressed()) {
                                path = media.getCompressPath();//压缩后的路径
                            } else {
                                path = media.getPath();//原图路径
                            }
                            File file = new File(path);
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage("图片上传中...");
                            // Not cancelable, so the dialog stays up until onPostExecute dismisses
                            // it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // The file is compressed again here on the main thread, and
                            // UploadAsyncTask compresses the result once more with Luban before
                            // uploading.
                            File newFile = CompressHelper.getDefault(this).compressToFile(file);
                            new UploadAsyncTask().execute(newFile.toString());
                        } catch (Exception e) {
                            // progressDialog may still be null if the exception came before it was
                            // created.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Any failure also drops the URL of an earlier successful upload.
                            imagePath = null;
                            Logger.e(e, e.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public String setTitle() {
        return "个人资料";
    }

    /**
     * Non-static inner class so it can write imagePath, progressDialog and the avatar view of the
     * enclosing activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadAsyncTask extends AsyncTask<String, Void, UploadResult> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected UploadResult doInBackground(String... params) {
            String path = params[0];
            try {
                // Luban's get() compresses synchronously, which is why it runs here off the main
                // thread; its first output file is uploaded.
                List<File> file = Luban.with(PersonalActivity.this).load(path).get();
                // The upload result, success or error code, is passed straight to onPostExecute.
                return YoniClient.getInstance().upload(null, file.get(0).getAbsolutePath(),
                        "image/*");
            } catch (Exception e) {
                // Any exception is turned into a result with code -1, so onPostExecute takes the
                // toast branch instead of reading a file URL.
                UploadResult result = new UploadResult();
                result.setCode(-1);
                result.setMessage("上传失败");
                Logger.e(e, e.getMessage());
                return result;
            }
        }

        @Override
        protected void onPostExecute(UploadResult result) {
            // Dismissed before the code check, so the dialog closes on success and failure alike.
            progressDialog.dismiss();
            Logger.json(JSON.toJSONString(result));
            // Code 0 means success; other codes show the server's message, or the one given to
            // the -1 made above.
            if (result.getCode() == 0) {
                try {
                    // If a code 0 result has no file data, the exception lands in the catch before
                    // the assignment, leaving imagePath unchanged.
                    imagePath = result.getFile().getUrl();
                    ImageUtils.loadHead(PersonalActivity.this, imagePath, mHeadimgPersonalIv);
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            } else {
                ToastUtils.getInstance().showToast(result.getMessage());
            }
        }
    }
}
