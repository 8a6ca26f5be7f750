/*
 * Drives the phone sign-in screen against a fresh stub server and checks where it leads and what
 * it stores. signIn types a number, asks for a code, waits for the sent toast, copies the code the
 * server issued for that number and presses login. It returns at once, so each test waits for its
 * own outcome. That outcome is the main shell for a known number or a welcome dialog for a new
 * one. The other tests check the refusals for a mismatched number, a wrong code, unchecked terms
 * and a WeChat sign-in with no app. Statics and stored user info are reset where a test needs a
 * first-start state.
 */
package com.zenlador.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Checkable;
import android.widget.EditText;

import com.zenlador.main.bottom.activity.BottomMenuActivity;
import com.zenlador.other.activity.LoginLianHeActivity;
import com.zenlador.utils.ConstantValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest extends FreshServerTest {

    /**
     * The activity is returned right after the login click, before any reply arrives. Waiting for
     * the sent toast first makes sure the send request has reached the server before smsCode is
     * asked for the number's code.
     */
    private LogInActivity signIn(String phone) {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.fasong_yanzheng).performClick();
        assertTrue(waitFor(() -> "动态密码已发送,请查收...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        activity.findViewById(R.id.denglu).performClick();
        return activity;
    }

    @Test
    public void knownNumberSignsInWithTheSmsCodeAndACodeForAnotherNumberIsRefused() throws Exception {
        LogInActivity activity = signIn("13800000001");
        // A successful sign-in finishes the login screen and starts the main shell. The stored
        // user id and nickname come from the server's reply for this number.
        assertTrue(waitFor(activity::isFinishing, 5000));
        assertEquals(BottomMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", ExampleApplication.MySharedPreferences.readUSER_ID());
        assertEquals("学员小王", new JSONObject(ExampleApplication.MySharedPreferences.readUserInfor()).getJSONObject("data").getString("NickName"));
        LogInActivity again = Robolectric.buildActivity(LogInActivity.class).setup().get();
        assertTrue(again.isFinishing()); // signed in: straight on to the shell

        // Clearing the stored user info lets the next login screen stay open instead of passing
        // straight on to the shell.
        ExampleApplication.MySharedPreferences.saveUserInfor("");
        LogInActivity other = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) other.findViewById(R.id.ed_phone)).setText("13800000002");
        ((EditText) other.findViewById(R.id.et_code)).setText("123456");
        // No code was requested on this new screen, and the typed number is not one a code was
        // sent for. The toast is asserted right after the click, with no wait, so the refusal
        // comes from the screen itself.
        other.findViewById(R.id.denglu).performClick();
        assertEquals("请输入与获取验证码相同的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newNumberIsWelcomedThenStartsLearning() {
        LogInActivity activity = signIn("13900007777");
        // String.valueOf turns a missing message into text so contains can be checked on every
        // poll. The dialog appears only after the server's reply to a number it has not seen.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("赠送您10积分"), 5000));
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run its navigation before the started activity
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(BottomMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900007777", ExampleApplication.MySharedPreferences.readUSERPHONE());
    }

    @Test
    public void wrongCodeAndUnacceptedTermsAreRefused() {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("13800000002");
        activity.findViewById(R.id.fasong_yanzheng).performClick();
        assertTrue(waitFor(() -> "动态密码已发送,请查收...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800000002") + "0");
        activity.findViewById(R.id.denglu).performClick();
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800000002"));
        ((Checkable) activity.findViewById(R.id.cb)).setChecked(false);
        activity.findViewById(R.id.denglu).performClick();
        assertEquals("请先选择用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals("", ExampleApplication.MySharedPreferences.readUserInfor());
    }

    /** WeChat is never installed here, so no openid comes back and the phone binding that follows cannot sign in. */
    @Test
    public void weChatSignInStopsWithoutTheWeChatApp() {
        // As in a new process: no WeChat answer has set the ids (another test's sign-in may have).
        ConstantValue.WECHAT_OPENID = "";
        ConstantValue.UNIONID = "";
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // With terms accepted the icon reports the missing app; after unchecking the box the terms
        // toast comes instead.
        activity.findViewById(R.id.im_weixin).performClick();
        assertEquals("请先下载微信客户端", ShadowToast.getTextOfLatestToast());
        ((Checkable) activity.findViewById(R.id.cb)).setChecked(false);
        activity.findViewById(R.id.im_weixin).performClick();
        assertEquals("请先选择用户协议", ShadowToast.getTextOfLatestToast());

        // The phone binding screen is driven directly: same send-code steps, but with no openid
        // its bind click ends in the failure toast, leaves the WeChat flag false and starts no
        // screen.
        LoginLianHeActivity bind = Robolectric.buildActivity(LoginLianHeActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.ed_phone)).setText("13800000002");
        bind.findViewById(R.id.fasong_yanzheng).performClick();
        assertTrue(waitFor(() -> "动态密码已发送,请查收...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.smsCode("13800000002"));
        bind.findViewById(R.id.bt_bangding).performClick();
        assertTrue(waitFor(() -> "登录失败,请重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(false, ExampleApplication.MySharedPreferences.readIsWeChat());
        assertEquals(null, shadowOf(bind).getNextStartedActivity());
    }
}
