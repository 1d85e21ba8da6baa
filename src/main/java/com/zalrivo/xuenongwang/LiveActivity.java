/*
 * Shows a live course: it plays a stream in a video view, shows the teacher's profile with a
 * follow toggle, and runs two message tabs backed by IM groups. On creation it reads the course
 * and chapter ids from the intent and asks the presenter for teacher and live data.
 * getTeacherAndLiveSuccess then fills the header, logs into IM, joins the chat and question
 * groups, creates the two input dialogs, registers a message listener and starts playback. Follow
 * and share taps go to the presenter, and its success and deleteSuccess callbacks update the
 * follow flag and label. onDestroy stops playback and removes the stored listener.
 */
package com.zalrivo.xuenongwang;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.zalrivo.xuenongwang.base.BaseActionBarActivity;
import com.zalrivo.xuenongwang.dialog.LiveShareDialogFragment;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.zalrivo.xuenongwang.entity.TeacherAndLiveEntity;
import com.zalrivo.xuenongwang.entity.TeacherEntity;
import com.zalrivo.xuenongwang.fragment.LiveAnChatFragment;
import com.zalrivo.xuenongwang.fragment.LiveChatFragment;
import com.zalrivo.xuenongwang.presenter.LivePresenter;
import com.zalrivo.xuenongwang.view.LiveView;
import com.zalrivo.xuenongwang.widget.CircleImageView;
import com.zalrivo.xuenongwang.widget.LiveInputDialog;
import com.zalrivo.xuenongwang.widget.ScollViewViewPager;
import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BaseActionBarActivity<LivePresenter> implements LiveView {
    private TabLayout tabLayout;
    private ScollViewViewPager pager;
    private LiveChatFragment liveChatFragment;
    private LiveAnChatFragment liveAnChatFragment;
    /**
     * The tab order fixes page 0 as chat and page 1 as questions, and the send button and the
     * pager adapter both rely on it matching the order of chatFragments.
     */
    private String[] tabTitles = {"聊天", "提问"};
    private List<Fragment> chatFragments = new ArrayList<>();
    private TextView sendText;
    private CircleImageView headImage;
    private TXCloudVideoView txCloudVideoView;
    /**
     * 6 * 1024 * 1024 = 6,291,456 bytes, the raw bitmap size above which getWXThumb scales its
     * quality down.
     */
    public static final int IMAGE_LENGTH_LIMIT = 6 * 1024 * 1024;
    private ImageView shareImage;
    /**
     * Both stay null until getTeacherAndLiveSuccess builds them with the two group ids, so send
     * taps before the data arrives do nothing.
     */
    private LiveInputDialog liveInputDialog, liveAnInputDialog;
    public TXLivePlayer mLivePlayer;
    private TextView name, hintText, gzText, jsJsText;
    /**
     * Set only in getTeacherAndLiveSuccess; the follow button, the message listener and the follow
     * callbacks all read the teacher and section through it.
     */
    private TeacherAndLiveEntity entity;
    private LinearLayout scrollView;
    private ImageView qupImage;
    private RelativeLayout h_view;
    private RelativeLayout fullview;
    /**
     * Kept so onDestroy can remove the same listener instance that was registered.
     */
    private V2TIMSimpleMsgListener msgListener;

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(this, R.layout.lxw_live_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的直播");
        sendText = findViewById(R.id.send_text);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is the chat tab and any other page is the question tab; each dialog is
                // pointed at its fragment before it is shown, so sent text lands in the matching
                // list.
                if (pager.getCurrentItem() == 0) {
                    if (liveInputDialog!=null){
                        liveInputDialog.setSendMessage(liveChatFragment);
                        liveInputDialog.show();
                    }
                } else {
                    if (liveAnInputDialog!=null){
                        liveAnInputDialog.setSendMessage(liveAnChatFragment);
                        liveAnInputDialog.show();
                    }
                }
            }
        });
        gzText = findViewById(R.id.gz_text);
        gzText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until live data has loaded, because the teacher key and the follow flag
                // both come from it.
                if (entity == null) return;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "0");
                    jsonObject.put("attentionCustomerKey", entity.getData().getLiveTeacher().getUniqueKey());
                    // The current flag picks unfollow or follow; the flag and label change only
                    // when the presenter reports back through success or deleteSuccess.
                    if (entity.getData().getLiveTeacher().isAttentionFlag()) {
                        presenter.nogzKC(jsonObject);
                    } else {
                        presenter.gzKC(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txCloudVideoView = findViewById(R.id.video_view);
        tabLayout = findViewById(R.id.sec_tab);
        fullview = findViewById(R.id.view);

        liveChatFragment = new LiveChatFragment();
        chatFragments.add(liveChatFragment);
        liveAnChatFragment = new LiveAnChatFragment();
        chatFragments.add(liveAnChatFragment);
        pager = findViewById(R.id.sec_no_scollpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return chatFragments.get(i);
            }

            @Override
            public int getCount() {
                // The count comes from the titles array, so its length must equal the number of
                // fragments added above, or getItem would index past the list.
                return tabTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        tabLayout.setupWithViewPager(pager);

        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(activity);
        }

//RTMP观中CDN参数推荐
        TXLivePlayConfig config = new TXLivePlayConfig();

        // Lets the player adjust its cache time itself, held between the minimum of 1 and the
        // maximum of 5 set below.
        config.setAutoAdjustCacheTime(true);

        config.setMinAutoAdjustCacheTime(1);

        config.setMaxAutoAdjustCacheTime(5);

        mLivePlayer.setConfig(config);
        mLivePlayer.setPlayerView(txCloudVideoView);
        mLivePlayer.setAutoPlay(true);

        shareImage = findViewById(R.id.share_image);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "https://app.agri-learning.example/#/userCenter/share";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "学农网";
                msg.description = "助飞农业经济发展，科学培养新时代农民";
                // The thumbnail is built from the app logo resource through getWXThumb.
                msg.thumbData = getWXThumb(BitmapFactory.decodeResource(getResources(), R.mipmap.logo)).toByteArray();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // The current time in milliseconds serves as the transaction id of this share
                // request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                LiveShareDialogFragment liveShareDialogFragment = new LiveShareDialogFragment();
                liveShareDialogFragment.setContent(req);
                liveShareDialogFragment.show(getSupportFragmentManager(), "");

                JSONObject jsonObject = new JSONObject();
                try {
                    // The score request goes out on every tap of share, whether or not the share
                    // dialog leads to a send.
                    jsonObject.put("ruleCode", "every_day_share_score_rule");
                    presenter.score(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The extra holds a JSON string whose courseId and chapterId become the request's
        // courceKey and sectionKey; optString yields an empty string for a missing field, and a
        // malformed string lands in the catch, so no request is sent.
        String key = getIntent().getStringExtra("key");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("courceKey", new JSONObject(key).optString("courseId"));
            jsonObject.put("sectionKey", new JSONObject(key).optString("chapterId"));
            presenter.getTeacherAndLive(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        headImage = findViewById(R.id.head_image);
        name = findViewById(R.id.name_text);
        hintText = findViewById(R.id.hint_text);
        jsJsText = findViewById(R.id.jz_js_text);
        scrollView = findViewById(R.id.scroll_view);
        h_view = findViewById(R.id.h_view);
        qupImage = findViewById(R.id.quan_image);
        qupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden scroll view means the landscape layout is showing, so the button
                // switches to portrait; otherwise it switches to landscape.
                if (scrollView.getVisibility() == View.GONE) {
                    LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // In landscape the details panel and the title are hidden so the video has the screen; in
        // portrait they are shown along with the full view.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            scrollView.setVisibility(View.GONE);
            setTitleGone();
        } else {
            scrollView.setVisibility(View.VISIBLE);
            setTitleVisible();
            fullview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the full view is hidden, a key press requests portrait and returns false without
        // calling the superclass, so the key's default handling is skipped.
        if (fullview.getVisibility() == View.GONE) {
            LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a stream of PNG bytes used as the share thumbnail; the quality for the given bitmap
     * comes from its raw ARGB size measured against IMAGE_LENGTH_LIMIT.
     */
    private ByteArrayOutputStream getWXThumb(Bitmap bitmap) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int bitmapSizeInBytes = Util.getBitmapByteSize(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The raw size is width times height times 4. For 2000 by 1000 that is 8,000,000 bytes,
        // which is over the limit, so quality = 6,291,456 / 8,000,000 * 100 = 78. Anything at or
        // under the limit gets 90, and results below 75 are raised to 75.
        int quality = IMAGE_LENGTH_LIMIT < bitmapSizeInBytes ? (int) ((float) IMAGE_LENGTH_LIMIT / bitmapSizeInBytes * 100) : 90;
        if (quality < 75) {
            quality = 75;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
        stream.reset();
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 85, stream);
        return stream;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stream and detaches the stored message listener, so the IM SDK no longer calls
        // into this destroyed activity.
        mLivePlayer.stopPlay(true);
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
    }

    @Override
    public void getTeacherSuccess(TeacherEntity entity) {
        if (entity == null) return;

        V2TIMManager.getInstance().joinGroup("", "", new V2TIMCallback() {
            public void onSuccess() {
            }

            public void onError(int code, String desc) {
            }
        });

        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                super.onRecvC2CTextMessage(msgID, sender, text);
            }
        });
    }

    @Override
    public void getTeacherAndLiveSuccess(TeacherAndLiveEntity entity) {
        if (entity == null) return;
        // Stored first so the follow button, the message listener and the follow callbacks can
        // read it.
        this.entity = entity;
        Glide.with(this).load(entity.getData().getLiveTeacher().getUrl()).error(R.mipmap.ic_launcher).into(headImage);
        name.setText(entity.getData().getLiveTeacher().getName());
        hintText.setText(entity.getData().getLiveTeacher().getRank());
        jsJsText.setText(entity.getData().getLiveTeacher().getDescroption());

        // The label reflects the follow flag as loaded from the server.
        if (entity.getData().getLiveTeacher().isAttentionFlag()) {
            gzText.setText("取消关注");
        } else {
            gzText.setText("关注课程");
        }

        // Both groups are joined only after login succeeds; if login fails neither group is joined
        // and the error is ignored.
        V2TIMManager.getInstance().login(entity.getData().getLiveSection().getUserId(), entity.getData().getLiveSection().getUserSig(), new V2TIMCallback() {
            public void onSuccess() {
                V2TIMManager.getInstance().joinGroup(entity.getData().getLiveSection().getRoomId(), "", new V2TIMCallback() {
                    public void onSuccess() {
                    }

                    public void onError(int code, String desc) {
                    }
                });
                V2TIMManager.getInstance().joinGroup(entity.getData().getLiveSection().getQuestionRoomId(), "", new V2TIMCallback() {
                    public void onSuccess() {
                    }

                    public void onError(int code, String desc) {
                    }
                });
            }

            public void onError(int code, String desc) {
            }
        });
        // The listener is registered right away rather than after login, and it is saved in
        // msgListener so onDestroy can remove it.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                super.onRecvC2CTextMessage(msgID, sender, text);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                super.onRecvC2CCustomMessage(msgID, sender, customData);
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                // Messages from the live room go to the chat tab, all others to the question tab
                if (groupID.equals(entity.getData().getLiveSection().getRoomId())) {
                    // Each message becomes a ChatUser built from the sender's face URL and
                    // nickname plus the text; a message from any group other than the live room
                    // goes to the question tab.
                    ChatUser chatUser = new ChatUser();
                    chatUser.setHead(sender.getFaceUrl());
                    chatUser.setName(sender.getNickName());
                    chatUser.setText(text);
                    liveChatFragment.addChat(chatUser);
                } else {
                    ChatUser chatUser = new ChatUser();
                    chatUser.setHead(sender.getFaceUrl());
                    chatUser.setName(sender.getNickName());
                    chatUser.setText(text);
                    liveAnChatFragment.addChat(chatUser);
                }
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            }
        });
        // Each dialog is bound to the group it sends to: the live room for chat, the question room
        // for questions.
        liveInputDialog = new LiveInputDialog(this, entity.getData().getLiveSection().getRoomId());
        liveAnInputDialog = new LiveInputDialog(this, entity.getData().getLiveSection().getQuestionRoomId());
        try {
            // Any exception from startPlay is caught and printed, so a failure here does not
            // escape the callback.
            mLivePlayer.startPlay(entity.getData().getLiveSection().getUrl(),
                    1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void success() {
        // Runs after a follow succeeds; entity is always set by then, because the follow button
        // does nothing until the data has loaded.
        entity.getData().getLiveTeacher().setAttentionFlag(true);
        gzText.setText("取消关注课程");
    }

    @Override
    public void deleteSuccess() {
        // Runs after an unfollow succeeds, clearing the flag and restoring the follow label.
        entity.getData().getLiveTeacher().setAttentionFlag(false);
        gzText.setText("关注课程");
    }
}
