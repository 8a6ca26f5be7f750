/*
 * Has user 1003 on a fresh server enter an email address and confirm it, then checks both the
 * result handed back and the address stored on the server. enter logs in, builds the activity,
 * types the address and taps confirm, in that order. It returns the activity, so each test picks
 * up right after the confirm tap.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeEmailActivityTest extends FreshServerTest {

    private ChangeEmailActivity enter(String address) {
        login("1003");
        ChangeEmailActivity a = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed_put_email)).setText(address);
        a.findViewById(R.id.te_put_ok).performClick();
        return a;
    }

    @Test
    public void savesAValidAddressAndHandsItBack() {
        // The leading and trailing spaces are trimmed before saving, since neither the returned
        // extra nor the stored UserEmail has them.
        ChangeEmailActivity a = enter(" chen.gang@example.com ");
        assertTrue(waitFor(a::isFinishing, 10000));
        // Result code 5, with the address in the "str" extra, is what this screen hands back to
        // its caller.
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("chen.gang@example.com", shadowOf(a).getResultIntent().getStringExtra("str"));
        assertEquals("chen.gang@example.com", ((JSONObject) serverResult("/userAction/getUserInfo/1003")).getString("UserEmail"));
    }

    @Test
    public void aMalformedAddressIsRefusedBeforeSending() {
        ChangeEmailActivity a = enter("chen@example");
        // "chen@example" fails the format check and is refused at once with a toast.
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        // 300 ms is only a short check that the screen stays open.
        assertFalse(waitFor(a::isFinishing, 300));
        assertEquals("chen@example.com", ((JSONObject) serverResult("/userAction/getUserInfo/1003")).getString("UserEmail"));
    }
}
