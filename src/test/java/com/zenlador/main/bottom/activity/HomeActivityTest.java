/*
 * Checks where the home tab's lists, grids and buttons lead once the server's home data has
 * loaded. It also checks that an unknown user id closes the screen and returns to LogInActivity.
 * The tap helper waits for a list's adapter to hold the wanted position before clicking, since
 * each list is filled from an asynchronous reply.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.LogInActivity;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.JiangShiKeChengActivity;
import com.zenlador.other.activity.LuyanKeChengDetatilsActivity;
import com.zenlador.other.activity.YinPinMainActivity;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.other.activity.ZhongchouDetatileActivity;
import com.zenlador.qiye.activity.QiYeModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old home tab: what its tiles, lists and buttons open. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    /**
     * Waits until the adapter has more than position items, clicks that row with the position also
     * used as the row id, and returns the intent the click started (null if none).
     */
    private static Intent tap(Activity a, int id, int position) {
        AdapterView<?> list = a.findViewById(id);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000));
        // A null view is passed because the check concerns the item listener, not a row view.
        list.performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachSectionOpensItsItem() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent teacher = tap(home, R.id.grid_mingshi, 0);
        assertEquals(JiangShiKeChengActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher id depends on the server's data, so only its presence is checked.
        assertTrue(teacher.getStringExtra("teacherid").length() > 0);
        Intent chips = tap(home, R.id.list_remen, 0);
        assertEquals(ZhongchouDetatileActivity.class.getName(), chips.getComponent().getClassName());
        // The first popular item is expected to carry id "7", the same crowdfunding id the
        // ZhongChou tests open.
        assertEquals("7", chips.getStringExtra("id"));
        Intent roadShow = tap(home, R.id.grid_luyan, 0);
        assertEquals(LuyanKeChengDetatilsActivity.class.getName(), roadShow.getComponent().getClassName());
        assertEquals("5", roadShow.getStringExtra("id"));
        Intent audio = tap(home, R.id.grid_weiketang, 0);
        assertEquals(YinPinMainActivity.class.getName(), audio.getComponent().getClassName());
        // The audio item is passed on by its "subject" text rather than by an id.
        assertEquals("三分钟读懂财报", audio.getStringExtra("subject"));

        // The live banner opens course "4" on the live course page.
        home.findViewById(R.id.home_zhibo).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(ZhiBoKeChengActicvity.class.getName(), live.getComponent().getClassName());
        assertEquals("4", live.getStringExtra("id"));
        home.findViewById(R.id.rl_qiye_bt).performClick();
        assertEquals(QiYeModuleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownUserIsSentBackToSignIn() {
        // 987654 is an id the test server does not know, so the profile request fails.
        ExampleApplication.MySharedPreferences.saveUSER_ID("987654");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A failed profile finishes the screen, shows the sign-in-again toast and starts
        // LogInActivity.
        assertTrue(waitFor(home::isFinishing, 5000));
        assertEquals("获取个人信息失败,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home data is asked for after the profile. Its reply is taken here, so that it can't
        // land while the next test's app is being set up.
        AdapterView<?> free = home.findViewById(R.id.grid_mianfei);
        assertTrue(waitFor(() -> free.getAdapter() != null, 5000));
    }
}
