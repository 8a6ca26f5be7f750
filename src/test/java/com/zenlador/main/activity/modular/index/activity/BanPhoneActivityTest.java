/*
 * Drives the phone-binding screen that follows a WeChat sign-in with an openid no account knows,
 * against the test server. The first test goes from LoginActivity's authListener through the code
 * request and the bind, then on to MainActivity with a stored user id and token. The second test
 * starts the screen directly with an openid the server never saw, and checks both the local
 * agreement gate and the server's refusal. @Before reuses LoginActivityTest.consent, so the
 * consent flag, the SDKs and the permissions are set up first.
 */
package com.zenlador.main.activity.modular.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BanPhoneActivityTest extends ServerTest {

    /** The state after the splash's consent: stored flag and SDKs started. */
    @Before
    public void consented() {
        LoginActivityTest.consent();
    }

    @Test
    public void newWeChatAccountBindsPhoneThenMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Calls the auth listener directly in place of the share SDK; 2 is passed as the action
        // code, and the map holds only an openid with no account behind it.
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, Collections.singletonMap("openid", "wx-openid-new-1"));
        // peek leaves the intent queued, so the getNextStartedActivity on the next line still
        // returns it.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BanPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The openid travels in the intent so that the bind request can name the WeChat account.
        assertEquals("wx-openid-new-1", bind.getStringExtra("openid"));

        BanPhoneActivity activity = Robolectric.buildActivity(BanPhoneActivity.class, bind).setup().get();
        String phone = "13900000011";
        ((EditText) activity.findViewById(R.id.ed_phonenum)).setText(phone);
        activity.findViewById(R.id.but_getnumber).performClick();
        // The server's stored code for this number is the only way the test can learn it; waiting
        // for it also proves the request arrived.
        assertTrue(waitFor(() -> server.smsCode(phone) != null, 5000));
        ((EditText) activity.findViewById(R.id.ed_sengnumber)).setText(server.smsCode(phone));
        activity.findViewById(R.id.but_ban).performClick();

        // Finishing shows that the bind succeeded and that the screen handed over to MainActivity.
        assertTrue(waitFor(activity::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ExampleApplication.sharedPreferences.readUserId().isEmpty());
        assertFalse(ExampleApplication.sharedPreferences.ReadToken().isEmpty());
    }

    @Test
    public void bindingIsRefusedWithoutAgreementOrForAnUnknownOpenid() {
        // An openid with no earlier sign-in, so the server has nothing to tie a bind to.
        Intent bind = new Intent().putExtra("openid", "wx-openid-never-asked");
        BanPhoneActivity activity = Robolectric.buildActivity(BanPhoneActivity.class, bind).setup().get();
        // The code button still shows its idle label, so no countdown has started.
        assertEquals("获取验证码", text(activity, R.id.but_getnumber));
        ((EditText) activity.findViewById(R.id.ed_phonenum)).setText("13900000012");
        ((EditText) activity.findViewById(R.id.ed_sengnumber)).setText("123456");

        // On this screen the agreement starts checked: one click clears it, so the bind is refused
        // locally before any request is made.
        activity.findViewById(R.id.te_login_xieyill).performClick();
        activity.findViewById(R.id.but_ban).performClick();
        assertEquals("请阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());

        // A second click checks the agreement again, so the bind now reaches the server, which
        // rejects the openid with a toast.
        activity.findViewById(R.id.te_login_xieyill).performClick();
        activity.findViewById(R.id.but_ban).performClick();
        assertTrue(waitFor(() -> "微信授权已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No user id was saved; it reads back as an empty string.
        assertEquals("", ExampleApplication.sharedPreferences.readUserId());
    }
}
