/*
 * Checks RechargeIntegralActivity: the balance and the three packages it lists, refusing to pay
 * with no package chosen, the chosen row's highlight after another row is rebound, and an Alipay
 * payment whose SDK does not answer with success. Each test logs in a new phone, and then opens
 * the screen through open. open waits until the balance text is filled, so the screen's data has
 * arrived before any tap. The popup is reached through the activity's mPopupWindow field.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import static android.os.Looper.getMainLooper;
import static com.zalrivo.xuenongwang.AppTestRunner.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.http.HttpManagerTest;
import com.zalrivo.xuenongwang.util.SharedpfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The coin recharge (707, 506_1): packages, choosing one, and paying through Alipay's real SDK, which answers unpaid here. */
@RunWith(AppTestRunner.class)
public class RechargeIntegralActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private RechargeIntegralActivity open() {
        RechargeIntegralActivity recharge = Robolectric.buildActivity(RechargeIntegralActivity.class).setup().get();
        // The balance label stays empty until the server's answer is shown, so its length tells
        // that loading is done.
        AppTestRunner.waitUntil(() -> ((TextView) recharge.findViewById(R.id.tv_balance_coin)).length() > 0);
        return recharge;
    }

    /**
     * Child indexes match adapter positions here because all three rows are laid out on screen.
     */
    private static String coin(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_coin_item_rv_coin)).getText().toString();
    }

    @Test
    public void listsTheBalanceAndPackagesAndAsksForOneBeforePaying() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        RechargeIntegralActivity recharge = open();
        // The balance and the package texts come from the server stub's answers for a new account.
        assertEquals("100学农币", ((TextView) recharge.findViewById(R.id.tv_balance_coin)).getText());
        RecyclerView list = recharge.findViewById(R.id.rv_charge_coin);
        assertEquals(3, list.getChildCount());
        assertEquals("60学农币", coin(list, 0));
        assertEquals("30元", ((TextView) list.getChildAt(1).findViewById(R.id.tv_money_item_rv_coin)).getText());

        // Pay with no package chosen shows the choose-type toast and does not show the payment
        // popup.
        recharge.findViewById(R.id.btn_pay_coin).performClick();
        assertEquals("请选择充值类型", toastText());
        shadowOf(getMainLooper()).idle();
        assertFalse(recharge.mPopupWindow.isShowing());

        // Tapping a row turns its coin label white, and the other rows keep another colour.
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        TextView chosen = list.getChildAt(1).findViewById(R.id.tv_coin_item_rv_coin);
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        assertTrue(Color.WHITE != ((TextView) list.getChildAt(0).findViewById(R.id.tv_coin_item_rv_coin)).getCurrentTextColor());
    }

    @Test
    public void aPackageBoundAgainStillAnswersItsOwnTap() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        RecyclerView list = open().findViewById(R.id.rv_charge_coin);
        // A payload rebind of row 0 must not break taps on other rows; each idle lets the rebind
        // and then the click take effect.
        list.getAdapter().notifyItemChanged(0, "again"); // the first package alone is bound again
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 2 becomes the chosen one even after row 0 was bound again.
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(2).findViewById(R.id.tv_coin_item_rv_coin)).getCurrentTextColor());
    }

    @Test
    public void anUnpaidAlipayAnswerFailsAndLeavesTheBalance() {
        HttpManagerTest.login(app, HttpManagerTest.newPhone());
        RechargeIntegralActivity recharge = open();
        ((RecyclerView) recharge.findViewById(R.id.rv_charge_coin)).getChildAt(2).performClick();
        // With a package chosen, Pay shows the payment popup.
        recharge.findViewById(R.id.btn_pay_coin).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(recharge.mPopupWindow.isShowing());
        // the user takes a few seconds over it while the clock runs on as a device's does (then the
        // SDK's pay goes through its RSA step)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // step 1 makes the order; PayTask runs on its own thread (under a second here) and answers not 9000
        recharge.mPopupWindow.getContentView().findViewById(R.id.btn_pay_al).performClick();
        // Each poll advances the main looper by 100 ms, so the answer PayTask posts back from its
        // own thread gets to run.
        AppTestRunner.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return "充值失败".equals(toastText());
        });
        // The failed payment closes the popup.
        assertFalse(recharge.mPopupWindow.isShowing());
        // The order step has already stored trade type 3 and a trade number starting with XNW,
        // even though the payment failed.
        assertEquals(3, SharedpfUtils.getInstance(app).getTradeType());
        assertTrue(SharedpfUtils.getInstance(app).getTradeNo().startsWith("XNW"));
        // Reopening the screen shows the balance unchanged.
        assertEquals("100学农币", ((TextView) open().findViewById(R.id.tv_balance_coin)).getText());
    }
}
