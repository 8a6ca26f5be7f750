/*
 * Exercises the phone-change screen as user 1001, whose bound number arrives in the "phonenum"
 * extra and is shown masked. A shared helper requests an SMS code for a new number, reads the code
 * the test server issued, and enters it exactly or altered so the server rejects it. The tests
 * check that a correct code moves the profile to the new number and a wrong one leaves it
 * unchanged. They also check that an empty or malformed number, or a missing code, is caught
 * locally before any request goes out.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest extends FreshServerTest {

    /**
     * An eleven-digit number that passes the screen's format check, so requesting a code for it
     * reaches the server.
     */
    private static final String NEW_PHONE = "13900000009";

    /** Opened from the account screen, which passes the bound number. */
    private ChangePhoneActivity open() {
        login("1001");
        Intent intent = new Intent().putExtra("phonenum", "13800000001");
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        // The bound number appears only in masked form, with its middle four digits hidden, at the
        // end of the label.
        assertTrue(((TextView) a.findViewById(R.id.te_ban_phonenum)).getText().toString().endsWith("+138****0001"));
        return a;
    }

    /** Asks for a code for the new number and answers the code the server sent, changed by delta. */
    private static void requestAndEnterCode(ChangePhoneActivity a, int delta) {
        ((EditText) a.findViewById(R.id.ed_phonenum)).setText(NEW_PHONE);
        a.findViewById(R.id.but_getnumber).performClick();
        // A code stored on the server for the new number proves the request was sent; only then
        // can the code be read.
        assertTrue(waitFor(() -> server.smsCode(NEW_PHONE) != null, 10000));
        // The delta alters the issued code but keeps it six digits. For example, "123456" with
        // delta 1 becomes "123457", and "999999" plus 1 wraps through % 1000000 to 0, which
        // formats as "000000". A code with leading zeros, such as "000123", is parsed to 123 and
        // padded back.
        String code = String.format("%06d", (Integer.parseInt(server.smsCode(NEW_PHONE)) + delta) % 1000000);
        ((EditText) a.findViewById(R.id.ed_sengnumber)).setText(code);
        a.findViewById(R.id.but_ok).performClick();
    }

    @Test
    public void theCodeSentToTheNewNumberChangesIt() {
        ChangePhoneActivity a = open();
        requestAndEnterCode(a, 0);
        assertTrue(waitFor(a::isFinishing, 10000));
        // A correct code produces a success toast before the screen closes.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PHONE, ((JSONObject) serverResult("/userAction/getUserInfo/1001")).getString("UserPhone"));
    }

    @Test
    public void aWrongCodeIsShownAsAnError() {
        ChangePhoneActivity a = open();
        requestAndEnterCode(a, 1);
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A wrong code is shown twice: as the server's toast and as the inline error line under
        // the field.
        assertEquals(View.VISIBLE, a.findViewById(R.id.te_put_error).getVisibility());
        assertEquals("验证码输入不正确", text(a, R.id.te_put_error));
        assertFalse(a.isFinishing());
        // After the refusal the profile still holds the original number.
        assertEquals("13800000001", ((JSONObject) serverResult("/userAction/getUserInfo/1001")).getString("UserPhone"));
    }

    @Test
    public void numberAndCodeAreCheckedBeforeAnythingIsSent() {
        ChangePhoneActivity a = open();
        // The starting state has the request button labelled and no inline error shown.
        assertEquals("获取验证码", text(a, R.id.but_getnumber));
        assertEquals(View.GONE, a.findViewById(R.id.te_put_error).getVisibility());
        // Requesting with an empty number only shows a toast.
        a.findViewById(R.id.but_getnumber).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_phonenum)).setText("1390000");
        a.findViewById(R.id.but_getnumber).performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        // Confirming without a code shows the inline error.
        a.findViewById(R.id.but_ok).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.te_put_error).getVisibility());
        // For 300 ms, neither a code for the short number nor a finish may appear; false means the
        // condition never held.
        assertFalse(waitFor(() -> server.smsCode("1390000") != null || a.isFinishing(), 300));
        // No code was requested for the valid new number either, because it was never entered in
        // this test.
        assertNull(server.smsCode(NEW_PHONE));
    }
}
