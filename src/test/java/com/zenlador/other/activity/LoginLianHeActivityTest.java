/*
 * Covers phone binding after a WeChat sign-in. The WeChat openid and nickname are set in static
 * fields before the bind screen is built. The test opens the terms page from the bind screen. It
 * then requests an SMS code, fails once with a code guaranteed to differ from it, and binds with
 * the real one. It finishes by confirming the first-login dialog and checking that the app moves
 * to the main screen and stores the phone locally and on the server.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.bottom.activity.BottomMenuActivity;
import com.zenlador.utils.ConstantValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** After a WeChat sign-in the account is bound to a phone checked by SMS code; the terms open from there. */
@RunWith(RobolectricTestRunner.class)
public class LoginLianHeActivityTest extends FreshServerTest {

    @Test
    public void newWeChatUserBindsAPhoneWithTheCodeSentToIt() {
        ConstantValue.WECHAT_OPENID = "wx-openid-h19";
        ConstantValue.WEICHAT_NICKNAME = "wxuser";
        LoginLianHeActivity a = Robolectric.buildActivity(LoginLianHeActivity.class).setup().get();
        a.findViewById(R.id.xieyi).performClick();
        // The terms link's intent is captured and then used to build the terms screen, whose
        // WebView should have loaded the agreement page.
        Intent terms = shadowOf(a).getNextStartedActivity();
        XieYiActivity page = Robolectric.buildActivity(XieYiActivity.class, terms).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_xieyi)).getLastLoadedUrl().endsWith("reg-agreement.html"));

        ((EditText) a.findViewById(R.id.ed_phone)).setText("13900007777");
        a.findViewById(R.id.fasong_yanzheng).performClick();
        assertTrue(waitFor(() -> "动态密码已发送,请查收...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Reads the code the test server issued for this number.
        String code = server.smsCode("13900007777");
        ((EditText) a.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.bt_bangding).performClick();
        // Asserted without waiting, so the mismatch toast is shown during the click itself.
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        a.findViewById(R.id.bt_bangding).performClick();
        // The confirmation dialog mentions first login ("初次登录"). Its positive button closes the
        // bind screen.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("初次登录"), 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(a::isFinishing, 5000));
        assertEquals(BottomMenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900007777", ExampleApplication.MySharedPreferences.readUSERPHONE());
        // The openid is now known to the server, which reports code 0 for it.
        assertEquals(0, call("/api/UserCenter/CheckUserIsExist?openid=wx-openid-h19", null).getIntValue("code"));
    }
}
