/*
 * Exercises the settings screen and the profile editors against a fresh server, with user 1001 and
 * a phone number signed in before each test. Each editor is driven through edit, which builds the
 * screen, types into one field and presses its ok button. The saved value is then read back from
 * the server through user, so a check passes only if the edit reached the server. Other tests
 * cover the profile screen's masked phone and how it takes back an edited name as a result. The
 * last covers a phone change that needs the SMS code sent to the new number.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings and the profile pages it leads to (nickname, e-mail, ID card, real name, phone). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends FreshServerTest {

    /**
     * Runs before each test, so every screen built afterwards finds user 1001 and that phone in
     * the shared preferences.
     */
    @Before
    public void signedIn() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ExampleApplication.MySharedPreferences.saveUSERPHONE("13800000001");
    }

    /**
     * The activity is returned still alive so the caller can wait for it to finish or read its
     * toast. The field id must name an EditText on that screen or the cast fails.
     */
    private static <T extends android.app.Activity> T edit(Class<T> screen, int field, String text) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ((EditText) a.findViewById(field)).setText(text);
        a.findViewById(R.id.bt_ok).performClick();
        return a;
    }

    /**
     * Queries the server on each call, so it reflects the latest save rather than anything kept on
     * the device.
     */
    private static String user(String field) {
        return call("/api/UserCenter/GetUserInfo?userid=1001", null).getJSONObject("data").getString(field);
    }

    @Test
    public void settingsShowTheUserAndTheEditsAreSaved() {
        // The static nickname and the name extra are given the same value, so the shown name is
        // expected whichever of the two the screen reads.
        com.zenlador.utils.ConstantValue.USER_NICKNAME = "学员小王"; // as the Mine tab read it
        SetActivity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class).putExtra("name", "学员小王").putExtra("imaheard", "")).setup().get();
        assertTrue(shows(set, R.id.tv_name, "学员小王"));
        set.findViewById(R.id.re_chageinformation).performClick();
        assertEquals(ChageInforMationActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        ChageNameActivity name = edit(ChageNameActivity.class, R.id.et_name, "王小明");
        assertTrue(waitFor(name::isFinishing, 5000));
        assertEquals("王小明", user("NickName"));

        // The empty address is checked on the device: its toast is read at once without waiting.
        // The malformed address goes to the server, so its failure toast is waited for.
        edit(ChageEmailActivity.class, R.id.et_name, "");
        assertEquals("邮箱不可为空", ShadowToast.getTextOfLatestToast());
        edit(ChageEmailActivity.class, R.id.et_name, "not-an-address");
        assertTrue(waitFor(() -> "修改邮箱失败,请重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ChageEmailActivity email = edit(ChageEmailActivity.class, R.id.et_name, "xm@example.com");
        assertTrue(waitFor(email::isFinishing, 5000));
        assertEquals("xm@example.com", user("Email"));

        ChageUserName real = edit(ChageUserName.class, R.id.et_username, "王小明");
        assertTrue(waitFor(real::isFinishing, 5000));
        ChageIDCard card = edit(ChageIDCard.class, R.id.et_ID, "33010619900101123x");
        assertTrue(waitFor(card::isFinishing, 5000));
        // The card was typed ending in a lowercase x, and the stored value must end in an
        // uppercase X.
        assertEquals("33010619900101123X", user("IDCard"));
        assertEquals("王小明", user("RealName"));
    }

    @Test
    public void savingTheRealNameLeavesTheNicknameShown() {
        com.zenlador.utils.ConstantValue.USER_NICKNAME = "学员小王"; // as the Mine tab read it
        ChageUserName real = edit(ChageUserName.class, R.id.et_username, "王小明");
        assertTrue(waitFor(real::isFinishing, 5000));
        SetActivity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class).putExtra("name", "学员小王").putExtra("imaheard", "")).setup().get();
        // The real name was just saved as a different value, yet the settings screen must still
        // show the nickname, so the two fields stay apart.
        assertEquals("学员小王", text(set, R.id.tv_name));
    }

    @Test
    public void profileShowsTheSignedInUserAndTakesBackAnEdit() {
        // The profile screen is built after this save, so it finds the GetUserInfo reply in the
        // preferences. The phone then shows with its middle four digits starred, e.g. 13800000001
        // as 138****0001.
        ExampleApplication.MySharedPreferences.saveUserInfor( // as the login screen saves the reply
                call("/api/UserCenter/GetUserInfo?userid=1001", null).toJSONString());
        ChageInforMationActivity a = Robolectric.buildActivity(ChageInforMationActivity.class).setup().get();
        assertEquals("学员小王", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
        a.findViewById(R.id.re_name).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("学员小王", edit.getStringExtra("name"));
        // receiveResult hands the edit screen's answer back as RESULT_OK with the new name in
        // "str", and the name view must show it.
        shadowOf(a).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent().putExtra("str", "王小明"));
        assertEquals("王小明", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void phoneChangesWithTheCodeSentToTheNewNumber() {
        ChagePhoneActivity phone = Robolectric.buildActivity(ChagePhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_new_phone)).setText("13900005555");
        phone.findViewById(R.id.bt_yzm).performClick();
        assertTrue(waitFor(() -> "验证码发送成功,请稍后...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, phone.findViewById(R.id.tv_tishi).getVisibility());
        // The code actually sent is read from the test server. The first attempt uses a different
        // six-digit code, 111111 if the real one is 000000 and 000000 otherwise, so the wrong-code
        // toast is certain.
        String code = server.smsCode("13900005555");
        ((EditText) phone.findViewById(R.id.et_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) phone.findViewById(R.id.et_yzm)).setText(code);
        phone.findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(phone::isFinishing, 5000));
        // The new number must land both in the local preferences and on the server.
        assertEquals("13900005555", ExampleApplication.MySharedPreferences.readUSERPHONE());
        assertEquals("13900005555", user("Mobile"));
    }
}
