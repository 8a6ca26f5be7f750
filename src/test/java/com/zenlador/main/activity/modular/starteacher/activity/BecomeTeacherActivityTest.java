/*
 * Checks the teacher application form against the test server. open() stores a user id before
 * building the activity, and submit() fills the name and phone fields and clicks commit. A valid
 * submission toasts success, finishes the form and starts the result screen. The server keeps the
 * open application, so a second one from the same user is refused. Invalid input is rejected
 * locally with a toast and sends nothing.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BecomeTeacherActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // Runs before each test so that sharedPreferences exists when open() saves the user id.
        ExampleApplication.getInstance().initSDK();
    }

    private BecomeTeacherActivity open(String userId) {
        // The id must be stored before setup runs the activity's creation, which reads it.
        ExampleApplication.sharedPreferences.saveUserId(userId);
        return Robolectric.buildActivity(BecomeTeacherActivity.class, new Intent()).setup().get();
    }

    private static void submit(BecomeTeacherActivity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        activity.findViewById(R.id.bt_commit).performClick();
    }

    @Test
    public void applicationIsSubmittedOnceThenTheResultScreenCloses() {
        BecomeTeacherActivity form = open("1002");
        submit(form, "李小龙", "13912345678");
        // The form finishes only after the server replies, so this is polled.
        assertTrue(waitFor(form::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(CommitResultActivity.class.getName(), next.getComponent().getClassName());

        CommitResultActivity result = Robolectric.buildActivity(CommitResultActivity.class, next).setup().get();
        result.findViewById(R.id.bt_ok).performClick();
        assertTrue(result.isFinishing());

        // The server keeps the open application: a second one is refused.
        BecomeTeacherActivity again = open("1002");
        submit(again, "李小龙", "13912345678");
        assertTrue(waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void nameAndPhoneAreCheckedBeforeAnythingIsSent() {
        BecomeTeacherActivity form = open("1001");
        submit(form, "", "13912345678");
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        submit(form, "王五", "");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the count at the end covers only the last invalid submission.
        ShadowToast.reset();
        // Ten digits starting with 2 are still rejected as a phone number.
        submit(form, "王五", "2391234567");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A condition that never holds turns waitFor into a 300 pause. This gives any request that
        // was wrongly sent time to answer before the test asserts that nothing happened.
        waitFor(() -> false, 300);
        assertFalse(form.isFinishing());
        // Exactly one toast since the reset means no server reply added a second one.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
