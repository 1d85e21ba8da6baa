/*
 * Exercises LiveActivity under Robolectric against the server AppTestRunner starts and the IM SDK.
 * open() sets a login token, starts the screen with a key holding course and chapter ids, and
 * waits until the teacher's name has loaded. A message from someone else is made by logging the IM
 * client in as another member, sending to a group, then logging the screen's user back in. rows()
 * lays out the chat or question list of the pager at a fixed size and reads its rows. Steps that
 * wait on the network go through AppTestRunner.waitUntil, which keeps the main looper running.
 */
package com.zalrivo.xuenongwang;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.zalrivo.xuenongwang.adapter.ChatListAdapter;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.viewholder.LiveChatViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live room of k-201's section s-2011 (teacher t-liu): room-s-2011 and question-s-2011. The IM
 * stand-in keeps its members and listeners for the whole run, so the full-screen test, whose
 * landscape screen has no lists laid out, takes k-202's section, where no one writes.
 */
@RunWith(AppTestRunner.class)
public class LiveActivityTest {

    /**
     * Selects course k-201 and chapter s-2011, in the unquoted, single-quoted form the screen is
     * started with.
     */
    private static final String KEY = "{courseId:'k-201', chapterId:'s-2011'}";

    private static LiveActivity open(String token) {
        return open(token, KEY);
    }

    private static LiveActivity open(String token, String key) {
        // The token is set on App before the activity is built, so it is in place when setup()
        // runs.
        App.getInstance().setToken(token);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("key", key)).setup().get();
        // Waiting for a non-empty name_text lets the load that fills it finish before the test
        // goes on.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.name_text)).length() > 0);
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of the chat (page 0) or question (page 1) list, each "name: text" (the question rows show no name). */
    private static List<String> rows(LiveActivity activity, int page) {
        // Idling first lets queued list updates reach the adapter before the rows are read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.sec_no_scollpager);
        // instantiateItem hands back the fragment the pager already holds for that page, which
        // gives access to its chat_list.
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.chat_list);
        // Measuring and laying the list out at 480 by 800 makes the RecyclerView create its row
        // views, so getChildCount and getChildAt have rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Question rows have no name_text, so they read as the text alone.
            rows.add((row.findViewById(R.id.name_text) == null ? "" : text(row, R.id.name_text) + ": ") + text(row, R.id.text));
        }
        return rows;
    }

    /** Sends a text to a group as the logged-in IM user; answers whether the IM service took it. */
    private static boolean send(String groupId, String text) {
        // The one-element array lets the anonymous callback set the flag. It is read right after
        // the call, so the result is true only if onSuccess has already run by then.
        boolean[] sent = {false};
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMSendCallback<V2TIMMessage>() {
            public void onSuccess(V2TIMMessage message) {
                sent[0] = true;
            }

            public void onError(int code, String desc) {
            }

            public void onProgress(int progress) {
            }
        });
        return sent[0];
    }

    /**
     * The callback for login and joinGroup, whose outcomes the tests do not check.
     */
    private static final V2TIMCallback IGNORED = new V2TIMCallback() {
        public void onSuccess() {
        }

        public void onError(int code, String desc) {
        }
    };

    /** Another member of the group sends a text, then the screen's user (userId) is logged in again. */
    private static void fromOtherMember(String member, String groupId, String text, String userId) {
        // V2TIMManager is a single instance, so logging in as the member switches the whole
        // client, and the screen's user has to log in again afterwards.
        V2TIMManager.getInstance().login(member, "", IGNORED);
        V2TIMManager.getInstance().joinGroup(groupId, "", IGNORED);
        // The send must succeed, so that a failing list check later points at the screen and not
        // at the message.
        assertTrue(send(groupId, text));
        V2TIMManager.getInstance().login(userId, "", IGNORED);
    }

    private static void type(Dialog dialog, String text) {
        // Pending main-thread work runs before the dialog's field is filled and its send button
        // clicked.
        ShadowLooper.idleMainLooper();
        ((TextView) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.send_text).performClick();
    }

    @Test
    public void opensTheSectionOfItsKeyAndJoinsBothRooms() {
        LiveActivity activity = open("tk-li");
        View screen = activity.getWindow().getDecorView();
        assertEquals("刘建农", text(screen, R.id.name_text));
        assertEquals("高级农艺师", text(screen, R.id.hint_text));
        assertEquals("关注课程", text(screen, R.id.gz_text));
        ImageView head = activity.findViewById(R.id.head_image);
        // The head image is loaded from the network, so the test waits until a bitmap is set
        // before it samples the center pixel.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(0xFF4C8C4A, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)); // teacher/t-liu.png
        // the IM user of the section (tk-li's u-1002) is logged in and a member of both rooms
        assertTrue(send("room-s-2011", "老师好") && send("question-s-2011", "怎么疏花？"));
    }

    @Test
    public void theFullScreenButtonTurnsTheScreenAndBackTurnsItBackFirst() {
        // An empty token is enough here, because the test checks only orientation and visibility.
        LiveActivity portrait = open("", "{courseId:'k-202', chapterId:'s-2021'}");
        // The full-screen button only requests landscape, and the layout change is checked on the
        // screen built again.
        portrait.findViewById(R.id.quan_image).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.getRequestedOrientation());

        // the system starts the screen again turned as it was asked
        LiveActivity landscape = relaunch(portrait, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // In landscape the scroll view and the title bar are hidden.
        assertEquals(View.GONE, landscape.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(View.GONE, landscape.findViewById(R.id.title_layout).getVisibility());
        // The first back press in landscape requests portrait and does not finish the screen.
        back(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
        assertFalse(landscape.isFinishing());

        // Back in portrait the scroll view shows again, and the next back press finishes the
        // screen.
        LiveActivity again = relaunch(landscape, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, again.findViewById(R.id.scroll_view).getVisibility());
        back(again);
        assertTrue(again.isFinishing());
    }

    private static LiveActivity relaunch(LiveActivity activity, int requestedOrientation) {
        // The new controller reuses the old intent, key included. The orientation is set before
        // setup, so the screen is already turned when it is created.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, activity.getIntent());
        controller.get().setRequestedOrientation(requestedOrientation);
        return controller.setup().get();
    }

    private static void back(LiveActivity activity) {
        // Both a down and an up event are dispatched, as one press of the back key produces.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void chatAndQuestionsAreSentAndArriveInTheirLists() {
        LiveActivity activity = open("tk-zhang");
        // The send button opens an input dialog, which type() fills and sends.
        activity.findViewById(R.id.send_text).performClick();
        type(ShadowDialog.getLatestDialog(), "樱桃什么时候疏花？");
        // The screen's own message shows under its IM user u-1001, followed by the other member's
        // message, in the order they arrived.
        fromOtherMember("u-2001", "room-s-2011", "我也想知道", "u-1001");
        assertEquals(List.of("u-1001: 樱桃什么时候疏花？", "u-2001: 我也想知道"), rows(activity, 0));

        ((ViewPager) activity.findViewById(R.id.sec_no_scollpager)).setCurrentItem(1);
        // With page 1 selected, the same button sends to the question room, and the row shows only
        // the text.
        activity.findViewById(R.id.send_text).performClick();
        type(ShadowDialog.getLatestDialog(), "花期能打药吗？");
        assertEquals(List.of("花期能打药吗？"), rows(activity, 1));
    }

    @Test
    public void aChatRowWithNoNameKeepsNoNameOfTheRowBefore() {
        ChatUser named = new ChatUser();
        named.setName("u-2001");
        ChatUser unnamed = new ChatUser();
        ChatListAdapter adapter = new ChatListAdapter(RuntimeEnvironment.getApplication(), List.of(named, unnamed));
        // One holder is bound first to a named row, then to an unnamed one, as a recycled view is.
        // Its name must be emptied and not left over from the first bind.
        LiveChatViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.name.getText().toString());
    }

    @Test
    public void aMessageForTheQuestionRoomGoesToTheQuestionList() {
        LiveActivity activity = open("tk-zhang");
        fromOtherMember("u-2002", "question-s-2011", "盛花期怎么授粉？", "u-1001");
        // A message to the question room lands only in the question list, and the chat list stays
        // empty.
        assertEquals(List.of(), rows(activity, 0));
        assertEquals(List.of("盛花期怎么授粉？"), rows(activity, 1));
    }

    @Test
    public void aDestroyedScreenGetsNoMoreMessages() {
        App.getInstance().setToken("tk-zhang");
        // The controller is kept so the screen can later be taken through pause, stop and destroy.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("key", KEY)).setup();
        waitUntil(() -> ((TextView) controller.get().findViewById(R.id.name_text)).length() > 0);
        ViewPager pager = controller.get().findViewById(R.id.sec_no_scollpager);
        // The list is taken before the screen is destroyed, so its adapter can still be checked
        // afterwards.
        RecyclerView chat = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.chat_list);
        controller.pause().stop().destroy();
        fromOtherMember("u-2003", "room-s-2011", "还在吗？", "u-1001");
        // The adapter still has zero items, which shows the destroyed screen did not take the
        // message sent after destroy.
        assertEquals(0, chat.getAdapter().getItemCount());
    }

    @Test
    public void followUnfollowAndShareScoreGoThroughThePresenter() {
        LiveActivity activity = open("tk-sun");
        TextView follow = activity.findViewById(R.id.gz_text);
        // Follow and unfollow each wait for the label to change, because the new label comes only
        // after the server has answered.
        follow.performClick();
        waitUntil(() -> follow.getText().toString().equals("取消关注课程"));
        follow.performClick();
        waitUntil(() -> follow.getText().toString().equals("关注课程"));

        activity.findViewById(R.id.share_image).performClick();
        // The score is read back with the server's profile call and an empty body, polled until
        // customerScope reads 15.
        NetworkStores stores = NetworkClient.getRetrofit().create(NetworkStores.class);
        RequestBody none = RequestBody.create(MediaType.parse("application/json"), "{}");
        waitUntil(() -> "15".equals(stores.getMineInfo(none).blockingFirst().getData().getCustomerScope()));
    }

    /** A section with no live never loads: the follow button then does nothing. */
    @Test
    public void followBeforeTheRoomHasLoadedDoesNothing() {
        // No token is set here, and nothing waits for a load, because this section's never
        // finishes.
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("key", "{courseId:'k-201', chapterId:'s-none'}")).setup().get();
        TextView follow = activity.findViewById(R.id.gz_text);
        String before = follow.getText().toString();
        follow.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, follow.getText().toString());
    }

    @Test
    public void shareSendsTheWeChatRequestThroughTheAppsApi() {
        LiveActivity activity = open("");
        activity.findViewById(R.id.share_image).performClick();
        ShadowLooper.idleMainLooper();
        // The share dialog fragment was added with an empty tag, so it is found under that tag.
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        // The log is cleared, so the search below sees only entries from this click.
        ShadowLog.clear();
        share.getDialog().findViewById(R.id.share_wechat).performClick();
        ShadowLooper.idleMainLooper();
        // the real SDK takes the request and refuses it: no WeChat here
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq failed")));
        // The share dialog is gone after the click, even though the request was refused.
        assertFalse(share.isAdded());
    }

    /** The screen runs only when started with its key: without one, parsing the key fails at create. */
    @Test
    public void withoutAKeyTheScreenDoesNotOpen() {
        // setup() runs create, where the failure happens, so the whole build is expected to throw.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(LiveActivity.class).setup());
    }
}
