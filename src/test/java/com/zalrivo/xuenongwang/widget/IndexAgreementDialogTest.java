/*
 * Tests IndexAgreementDialog shown over a bare Activity, which show() builds and opens again
 * before each test. Agreeing stores "isAgreement" as true through PrefUtils and closes the dialog.
 * Disagreeing turns the same dialog into a tips view with relabelled buttons, and its agree button
 * then restores the agreement text without storing anything. The last test finds the two bracketed
 * link phrases in the content and checks that each phrase's ClickableSpan starts BaseWebActivity
 * with the right "url" extra.
 */
package com.zalrivo.xuenongwang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class IndexAgreementDialogTest {

    private Activity activity;
    private IndexAgreementDialog dialog;

    @Before
    public void show() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new IndexAgreementDialog(activity);
        dialog.show();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void agreeingIsRecordedAndCloses() {
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrefUtils.getBoolean(activity, "isAgreement"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeingShowsTheTipsAndSeeAgainBringsTheAgreementBack() {
        dialog.findViewById(R.id.tv_do_not_agree).performClick();
        // The same three views are reused for the tips view: the content text and both button
        // labels change while the dialog stays open.
        assertEquals(activity.getString(R.string.do_no_agree_tips), text(R.id.tv_content));
        assertEquals("退出应用", text(R.id.tv_do_not_agree));
        assertEquals("再次查看", text(R.id.tv_agree));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(dialog.isShowing());
        // In the tips view the agree button only brings back the agreement text, so the flag must
        // still be false here.
        assertFalse(PrefUtils.getBoolean(activity, "isAgreement"));
        assertEquals(activity.getString(R.string.index_dialog_agreement), text(R.id.tv_content));
        assertEquals("同意并继续", text(R.id.tv_agree));
    }

    @Test
    public void theTwoLinksOpenTheirPages() {
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        String[] pages = {"https://app.agri-learn.example/#/login/agreement", "https://app.agri-learn.example/#/login/privacy"};
        String[] links = {"《注册协议》", "《隐私协议》"};
        for (int i = 0; i < 2; i++) {
            int at = text.toString().indexOf(links[i]);
            // The query range sits strictly inside the phrase, which keeps out a span that merely
            // ends where the phrase starts. For example, with the phrase at index 10, spans
            // covering 11 to 12 are asked for.
            ClickableSpan[] spans = text.getSpans(at + 1, at + 2, ClickableSpan.class);
            // The span's onClick is called directly, with the content view as its widget, in place
            // of a touch on the text.
            spans[0].onClick(content);
            // Each span click should start exactly one activity, which this call consumes so the
            // next loop pass sees only its own.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(BaseWebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(pages[i], opened.getStringExtra("url"));
        }
    }
}
