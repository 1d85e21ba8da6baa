/*
 * Builds a small BaseWebActivity subclass that counts retries. It then shows and hides the loading
 * and error views, checking that they are attached to the root layout below the action bar and
 * removed again when hidden. It also checks that the error view's button calls clickButtonRetry.
 */
package com.zalrivo.xuenongwang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class BaseUIActivityTest {

    /** A screen of the app whose retry loads again. */
    public static class RetryActivity extends BaseWebActivity {
        /**
         * Number of retry callbacks, read by the test.
         */
        int retries;

        @Override
        protected void clickButtonRetry() {
            retries++;
        }
    }

    @Test
    public void theLoadingAndErrorViewsLieBelowTheActionBarAndRetryCallsBack() {
        RetryActivity activity = Robolectric.buildActivity(RetryActivity.class).setup().get();
        RelativeLayout root = activity.getMyRootView();

        activity.showLoadingView();
        // A second show must not add the view again, because adding a view that already has a
        // parent throws.
        activity.showLoadingView();
        assertSame(root, activity.getLoadingView().getParent());
        // The RelativeLayout BELOW rule places the loading view under the action bar root.
        assertEquals(R.id.base_activity_action_bar_root_id,
                ((RelativeLayout.LayoutParams) activity.getLoadingView().getLayoutParams()).getRule(RelativeLayout.BELOW));
        activity.hideLoadingView();
        assertNull(activity.getLoadingView().getParent());

        activity.showErrorView();
        Button retry = activity.getErrorView().findViewById(R.id.buttonError);
        assertEquals("重新加载", retry.getText().toString());
        // The click goes to the overridden clickButtonRetry, so retries goes from 0 to 1.
        retry.performClick();
        assertEquals(1, activity.retries);
        activity.hideErrorView();
        assertNull(activity.getErrorView().getParent());
    }
}
