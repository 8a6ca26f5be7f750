/*
 * Exercises the login screen: the agreement gate, the WeChat button's failure path, the two
 * agreement links, and a WeChat sign-in for an openid the test server already has bound. consent
 * runs before each test and is also reused by BanPhoneActivityTest. It stores the consent flag,
 * starts the app's SDKs and grants storage and camera permissions. start builds a fresh activity
 * for each test.
 */
package com.zenlador.main.activity.modular.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    /** The state after the splash's consent: stored flag and SDKs started. */
    @Before
    public void consented() {
        consent();
    }

    /**
     * Static and package-visible so that BanPhoneActivityTest's setup can call it too; the flag is
     * written before initSDK runs.
     */
    static void consent() {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        // Granting through the shadow application makes the screen's runtime permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void phoneLoginNeedsTheAgreementChecked() {
        LoginActivity activity = start();
        // On this screen the agreement starts unchecked, so the first tap is refused with a toast
        // and nothing is started.
        activity.findViewById(R.id.login_moblie).performClick();
        assertEquals("请阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // te_login_xieyill toggles the agreement; once it is checked, the phone button opens
        // PhoneLoginActivity.
        activity.findViewById(R.id.te_login_xieyill).performClick();
        activity.findViewById(R.id.login_moblie).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatSignInReportsItsFailure() {
        LoginActivity activity = start();
        activity.findViewById(R.id.te_login_xieyill).performClick();
        // With the agreement checked, the WeChat button here ends in the failure toast
        // synchronously and starts nothing.
        activity.findViewById(R.id.login_wx).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheirTexts() {
        LoginActivity activity = start();
        TextView links = activity.findViewById(R.id.te_login_xieyi);
        Spanned text = (Spanned) links.getText();
        // The link text is a Spanned holding exactly two ClickableSpans, returned in text order.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // The expected texttype for each span in that order; the values are only compared, never
        // interpreted.
        int[] types = {9, 15};
        for (int i = 0; i < spans.length; i++) {
            spans[i].onClick(links);
            // Each click's intent is taken off the queue before the next click, so index i is
            // always paired with its own span.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(TextDescriptionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("texttype", 0));
        }
    }

    @Test
    public void boundWeChatAccountSignsInToMain() {
        LoginActivity activity = start();
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-openid-1001");
        // Calling authListener directly skips the WeChat SDK; the server has this openid bound to
        // user 1001, so sign-in completes and "1001" is stored.
        activity.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, profile);

        assertTrue(waitFor(activity::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", ExampleApplication.sharedPreferences.readUserId());
    }
}
