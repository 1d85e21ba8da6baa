/*
 * Runs MainActivity under Robolectric, idling the main looper after each step so that posted work
 * such as fragment transactions has finished before the assertions run. Intents the app starts are
 * read back one at a time from the shadow application. For the update check, the MainDao held by
 * HttpManager is swapped for a Proxy that reroutes only checkUpdate. That Proxy either rewrites
 * the version in the outgoing JSON or answers a prepared result. The original DAO is put back once
 * the screen is open.
 */
package com.zalrivo.xuenongwang.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrivo.aframework.component.webview.WebViewActivity;
import com.zalrivo.aframework.yoni.bean.ServiceResult;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.http.MainDao;
import com.zalrivo.xuenongwang.model.CheckUpdateResult;
import com.zalrivo.xuenongwang.ui.activity.center.QuestionAndAnswerActivity;
import com.zalrivo.xuenongwang.ui.fragment.HomeFragment;
import com.zalrivo.xuenongwang.ui.fragment.MineFragment;
import com.zalrivo.xuenongwang.widget.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/** The main screen: its tabs, the question button, the update check, pushes and leaving. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application; its shadow records each activity the screen starts, and the
     * tests read those intents back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start and resume; idling the looper then runs
     * whatever those steps posted.
     */
    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The tab fragments that the main screen has added (Glide adds one of its own). */
    private static List<Fragment> tabs(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment || f instanceof MineFragment) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    @Test
    public void tabsAddMineOnItsFirstVisitThenHideAndShowAndTheMiddleButtonOpensQuestions() {
        MainActivity main = open(null);
        RadioGroup bar = main.findViewById(R.id.rg_main);
        assertEquals(1, tabs(main).size());
        Fragment home = tabs(main).get(0);
        assertTrue(home instanceof HomeFragment);

        // Children 0 and 2 of the bar are the two tabs. Switching hides the current fragment
        // instead of removing it, so the count stays at two when home is shown again.
        bar.getChildAt(2).performClick();
        // Tab changes go through posted fragment transactions, so the looper must be idled before
        // the fragment list changes.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, tabs(main).size());
        Fragment mine = tabs(main).get(1);
        assertTrue(mine instanceof MineFragment);
        assertTrue(home.isHidden());
        assertFalse(mine.isHidden());

        bar.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, tabs(main).size());
        assertFalse(home.isHidden());
        assertTrue(mine.isHidden());

        // The middle button starts the question screen at once; its intent is the next one the
        // shadow application recorded.
        main.findViewById(R.id.rb_main_add).performClick();
        assertEquals(QuestionAndAnswerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenStartsAgainFromHomeAlone() {
        // The controller is kept so the same activity can be recreated after the mine tab has been
        // visited.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.rg_main)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        // After recreate, only the home fragment is present and shown, with the first button
        // checked; the mine fragment from before is not restored.
        MainActivity main = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        List<Fragment> tabs = tabs(main);
        assertEquals(1, tabs.size());
        assertTrue(tabs.get(0) instanceof HomeFragment);
        assertFalse(tabs.get(0).isHidden());
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(0)).isChecked());
    }

    /** Opens the main screen while the app's update check (006) goes through {@code checkUpdate} instead. */
    private void openWhileTheUpdateCheckGoesTo(BiFunction<MainDao, String, Object> checkUpdate) throws Exception {
        // HttpManager keeps its MainDao in the private field request; reflection reads it so the
        // proxy can forward calls to the original.
        Field request = HttpManager.class.getDeclaredField("request");
        request.setAccessible(true);
        HttpManager http = HttpManager.init(app);
        MainDao dao = (MainDao) request.get(http);
        // checkUpdate goes to the given function with the original DAO and the JSON argument;
        // every other method is invoked on the original DAO unchanged.
        request.set(http, Proxy.newProxyInstance(MainDao.class.getClassLoader(), new Class<?>[]{MainDao.class},
                (proxy, method, args) -> method.getName().equals("checkUpdate")
                        ? checkUpdate.apply(dao, (String) args[0]) : method.invoke(dao, args)));
        // The proxy exists only while open runs, so the screen must call checkUpdate during
        // opening. The finally block restores the original DAO even when opening fails.
        try {
            open(null);
        } finally {
            request.set(http, dao);
        }
    }

    /**
     * The app asks 006 with its own version, 11, which is the stand-in's latest: no update. To see
     * what an older build is answered, the version that the app sends is replaced on its way out.
     */
    private ConfirmDialog updateOfferedTo(String version) throws Exception {
        // The replacement matches the exact text "appVerCode":"11", so it only takes effect when
        // the app writes that pair with no spaces.
        openWhileTheUpdateCheckGoesTo((dao, json) ->
                dao.checkUpdate(json.replace("\"appVerCode\":\"11\"", "\"appVerCode\":\"" + version + "\"")));
        // The answer arrives asynchronously, so the dialog is awaited instead of read at once.
        AppTestRunner.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndForcesItBelowTheLowestStillServed() throws Exception {
        String url = "http://resources.learnapp.example/learnapp-resource/files/update.html";
        // Version 10 gets an optional offer: the cancel button is shown, and pressing it closes
        // the dialog without starting anything.
        ConfirmDialog offer = updateOfferedTo("10");
        assertTrue(offer.isShowing());
        assertEquals("检测到新版本是否更新？", ((TextView) offer.findViewById(R.id.tv_title_confirm)).getText().toString());
        assertEquals("1.1.0：课程详情支持评论、收藏和学农币购买", ((TextView) offer.findViewById(R.id.tv_content_confirm)).getText().toString());
        assertTrue(offer.findViewById(R.id.tv_cancel_confirm).isShown());
        offer.findViewById(R.id.tv_cancel_confirm).performClick();
        assertFalse(offer.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A fresh screen is opened to try the sure button, because the first offer was dismissed;
        // sure opens the update URL with ACTION_VIEW.
        offer = updateOfferedTo("10");
        offer.findViewById(R.id.tv_sure_confirm).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // Version 8 gets the forced offer: a different title, no cancel button, the dialog can't
        // be cancelled, and sure still opens the same URL.
        ConfirmDialog force = updateOfferedTo("8");
        assertEquals("检测到新版本请更新", ((TextView) force.findViewById(R.id.tv_title_confirm)).getText().toString());
        assertEquals(View.GONE, force.findViewById(R.id.tv_cancel_confirm).getVisibility());
        assertFalse(shadowOf(force).isCancelable());
        force.findViewById(R.id.tv_sure_confirm).performClick();
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Answers the update check with what the stand-in never answers, to reach the screen's other branches. */
    private void openAnsweredWith(int force, String url) throws Exception {
        // Builds a result with needUpdate 1 and the given force and url, wrapped in a
        // ServiceResult that checkUpdate returns without sending a request.
        CheckUpdateResult update = new CheckUpdateResult();
        update.setNeedUpdate(1);
        update.setForce(force);
        update.setUrl(url);
        ServiceResult<CheckUpdateResult> answer = new ServiceResult<>();
        answer.setResult(update);
        openWhileTheUpdateCheckGoesTo((dao, json) -> Observable.just(answer));
    }

    @Test
    public void updateOfAnotherForceShowsNoDialogAndAnEmptyUrlItsToast() throws Exception {
        // With force 2 and a URL, no ConfirmDialog is shown.
        openAnsweredWith(2, "http://resources.learnapp.example/learnapp-resource/files/update.html");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // With force 0 and an empty URL, the screen shows a toast and no dialog.
        openAnsweredWith(0, "");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("更新地址为空", toastText());
    }

    @Test
    public void openedNotificationOfUserTypeOneOpensItsPageAndOthersNothing() {
        // Each case pairs a userType with the page path expected for it, or null when no page
        // should open.
        String[][] cases = {{"1", "/pages/ask/myQuestion/index.html"}, {"3", null}};
        for (String[] c : cases) {
            // Delivers an opened-notification broadcast whose extras carry only the userType; the
            // app answers by starting MainActivity, which must be the next intent.
            JPushInterface.push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, null, "{\"userType\":\"" + c[0] + "\"}");
            shadowOf(getMainLooper()).idle();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Opening the screen with that intent decides the page. Type 1 starts WebViewActivity
            // with the service base plus the path in _url; type 3 starts nothing.
            open(main);
            Intent page = shadowOf(app).getNextStartedActivity();
            if (c[1] == null) {
                assertNull(page);
            } else {
                assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
                assertEquals("http://service.example/app-service/app" + c[1], page.getStringExtra("_url"));
            }
        }
    }

    @Test
    public void pushedMessageShowsAsAToastWhileTheScreenIsInFront() {
        // The controller is kept so the screen can be paused after the first message.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        JPushInterface.push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "明天降温，注意防冻", "{\"id\":7}");
        shadowOf(getMainLooper()).idle();
        // The toast shows the message and the extras, each on its own labelled line ending in a
        // newline.
        assertEquals("message : 明天降温，注意防冻\nextras : {\"id\":7}\n", toastText());

        // Once the screen is paused, a new message shows no toast, so the latest toast is still
        // the first one.
        main.pause();
        JPushInterface.push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "不再显示", null);
        shadowOf(getMainLooper()).idle();
        assertEquals("message : 明天降温，注意防冻\nextras : {\"id\":7}\n", toastText());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity main = open(null);
        // The same key event is sent twice in immediate succession, well inside the two-second
        // window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the exit hint; the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", toastText());
        // The second press finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }
}
