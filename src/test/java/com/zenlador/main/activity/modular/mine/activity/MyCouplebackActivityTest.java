/*
 * Exercises the feedback screen as user 1001 through one helper. The helper types a text, submits
 * it, waits for the expected toast and checks that the field was cleared. Whitespace-only text is
 * held back locally, with no toast. The server refuses a 201-character text and any feedback after
 * three accepted in one day.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouplebackActivityTest extends FreshServerTest {

    private MyCouplebackActivity open() {
        login("1001");
        return Robolectric.buildActivity(MyCouplebackActivity.class).setup().get();
    }

    /** Types the text, submits it and waits for the answer's toast. */
    private static void submit(MyCouplebackActivity a, String text, String expectedToast) {
        // Resetting stops the wait from matching an earlier toast with the same text, such as the
        // three repeated success toasts.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.edit_fankui)).setText(text);
        a.findViewById(R.id.fankui_submit).performClick();
        assertTrue(waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The field is cleared after every answer from the server, whether accepted or refused.
        assertEquals("", ((EditText) a.findViewById(R.id.edit_fankui)).getText().toString());
    }

    @Test
    public void theSubmitShownIsTheOneThatSendsAndTheFieldIsCleared() {
        MyCouplebackActivity a = open();
        // Finds the view showing "提交" and checks it is the same button the tests click, so the
        // visible label sends the feedback.
        assertEquals(R.id.fankui_submit, viewWithText(a.getWindow().getDecorView(), "提交").getId());
        submit(a, "希望增加夜间模式", "反馈成功");
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        MyCouplebackActivity a = open();
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.edit_fankui)).setText("   ");
        a.findViewById(R.id.fankui_submit).performClick();
        // Gives any request 300 ms to produce a toast; with nothing sent, none appears.
        waitFor(() -> false, 300);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Text that was not sent is left in place.
        assertEquals("   ", ((EditText) a.findViewById(R.id.edit_fankui)).getText().toString());
    }

    @Test
    public void theServerRefusesOverlongTextAndAFourthFeedbackADay() {
        MyCouplebackActivity a = open();
        StringBuilder longText = new StringBuilder();
        // 201 characters produce the server's too-long refusal.
        for (int i = 0; i < 201; i++) {
            longText.append('长');
        }
        submit(a, longText.toString(), "反馈内容超出长度");
        // Three more entries are still accepted after the refused long text, so a refusal does not
        // count toward the daily limit; the fourth accepted attempt reaches the limit.
        for (int i = 1; i <= 3; i++) {
            submit(a, "第" + i + "条反馈", "反馈成功");
        }
        submit(a, "第4条反馈", "当日反馈数量超出上限");
    }
}
