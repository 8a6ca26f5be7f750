/*
 * Tests SMS-code login on PhoneLoginActivity against the test server. Each test calls start first,
 * because start keeps the built activity in the field that type and click act on. requestCode
 * types a number, taps send, waits for the success toast and then reads the issued code from the
 * server. That lets a test log in with the real code or choose a wrong one. The @Before stores
 * consent and starts the SDKs, but unlike LoginActivityTest.consent it grants no permissions.
 */
package com.zenlador.main.activity.modular.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest extends ServerTest {

    /** The state after the splash's consent: stored flag and SDKs started. */
    @Before
    public void consented() {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
    }

    /**
     * Set by start and null before it, so type and click can only run after start.
     */
    private PhoneLoginActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Types the phone, asks for a code (signed request) and returns the code the server issued. */
    private String requestCode(String phone) {
        type(R.id.ed_phonenum, phone);
        click(R.id.rl_sendnumber);
        // The success toast confirms that the server issued a code before the code is read.
        assertTrue(waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        return server.smsCode(phone);
    }

    @Test
    public void smsCodeLoginSavesUserAndOpensMain() {
        start();
        // The number 13800000002 belongs to user 1002 on the test server, so a correct code must
        // store "1002" and a non-empty token.
        type(R.id.ed_sendnum, requestCode("13800000002"));
        click(R.id.but_login);

        assertTrue(waitFor(activity::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1002", ExampleApplication.sharedPreferences.readUserId());
        assertFalse(ExampleApplication.sharedPreferences.ReadToken().isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() {
        start();
        String code = requestCode("13800000001");
        // Picks a code that cannot match the issued one: if the server issued 000000, then 111111
        // is typed instead.
        type(R.id.ed_sendnum, code.equals("000000") ? "111111" : "000000");
        click(R.id.but_login);

        assertTrue(waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(activity.isFinishing());
        // A refused login leaves no user id, which reads back as empty.
        assertEquals("", ExampleApplication.sharedPreferences.readUserId());
    }

    @Test
    public void emptyOrMalformedInputAndClearedAgreementAreRefusedBeforeAnyRequest() {
        start();
        click(R.id.rl_sendnumber);
        // Every refusal in this test is an immediate toast, checked in this order: empty phone,
        // short phone, empty code, cleared agreement.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.ed_phonenum, "1380000");
        click(R.id.rl_sendnumber);
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, and the server has recorded no code for that number,
        // so no request went out.
        assertNull(server.smsCode("1380000"));

        click(R.id.but_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.ed_sendnum, "123456");
        // Here the agreement starts checked and one click clears it, so the agreement toast is the
        // one shown even though the malformed number is still entered.
        click(R.id.te_login_xieyill);
        click(R.id.but_login);
        assertEquals("请阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
