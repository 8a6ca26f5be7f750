/*
 * Changes the user's phone through the new-phone screen. The test sends a code to the new number,
 * fails once with a code that cannot match, and then submits the code the server issued. It then
 * checks the result handed back to the caller and the server's record.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The new-phone screen: code sent to the new number, checked, then the phone is changed. */
@RunWith(RobolectricTestRunner.class)
public class NewPhoneActivityTest extends FreshServerTest {

    @Test
    public void verifiedCodeChangesThePhone() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        NewPhoneActivity a = Robolectric.buildActivity(NewPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900006666");
        a.findViewById(R.id.bt_yzm).performClick();
        assertTrue(waitFor(() -> "验证码发送成功,请稍后...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The real code comes from the test server. The next line picks a value that can never
        // equal it.
        String code = server.smsCode("13900006666");
        ((EditText) a.findViewById(R.id.et_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.bt_ok).performClick();
        // Unlike the bind screen, this mismatch is reported asynchronously, so the test waits for
        // the toast.
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) a.findViewById(R.id.et_yzm)).setText(code);
        a.findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(a::isFinishing, 5000));
        // The screen returns result code 6 with the new number in the "str" extra, and the server
        // record now holds the same number.
        assertEquals(6, shadowOf(a).getResultCode());
        assertEquals("13900006666", shadowOf(a).getResultIntent().getStringExtra("str"));
        assertEquals("13900006666", call("/api/UserCenter/GetUserInfo?userid=1001", null)
                .getJSONObject("data").getString("Mobile"));
    }
}
