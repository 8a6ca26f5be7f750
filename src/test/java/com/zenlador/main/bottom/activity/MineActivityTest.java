/*
 * Covers the "mine" tab for a plain user. The balance, the hidden membership expiry and the
 * nickname must all come from the user reply. The settings page must then receive the name and
 * avatar from that reply, and the membership entry opens the upgrade page. An unknown user id is
 * sent back to sign-in.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.LogInActivity;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.SetActivity;
import com.zenlador.other.activity.ShengJiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old "mine" tab: the user's balance and membership, and the pages it hands them to. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends ServerTest {

    @Test
    public void showsBalanceAndNoExpiryForAPlainUserAndPassesThemOn() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView balance = mine.findViewById(R.id.tv_my_yue);
        // The balance text is built from the reply's amount, so a zero balance shows as "0.0".
        assertTrue(waitFor(() -> "余额:0.0元".equals(balance.getText().toString()), 5000));
        // The expiry view is made INVISIBLE rather than GONE for a user with no membership, which
        // keeps its space in the layout.
        assertTrue(waitFor(() -> mine.findViewById(R.id.tv_time_vip).getVisibility() == View.INVISIBLE, 5000));
        // The name can already show from a static an earlier screen left: wait for the user reply (imaheard).
        assertTrue(waitFor(() -> !mine.imaheard.isEmpty() && "学员小王".equals(((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString()), 5000));

        mine.findViewById(R.id.mine_shezhi).performClick();
        Intent settings = shadowOf(mine).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());
        // Settings gets the name and avatar from the user reply, so these extras are only right
        // after the wait above.
        assertEquals("学员小王", settings.getStringExtra("name"));
        // Only the end of the avatar address is fixed; its start depends on the server's address.
        assertTrue(settings.getStringExtra("imaheard").endsWith("files/img/avatar1001.png"));
        mine.findViewById(R.id.tv_member).performClick();
        assertEquals(ShengJiActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownUserIsSentBackToSignIn() {
        // An id unknown to the test server, so the user request fails and the screen must close.
        ExampleApplication.MySharedPreferences.saveUSER_ID("987655");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertTrue(waitFor(mine::isFinishing, 5000));
        assertEquals(LogInActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
