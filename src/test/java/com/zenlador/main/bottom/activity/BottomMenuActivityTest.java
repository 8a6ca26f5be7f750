/*
 * Exercises the four-tab shell. It checks that the radio buttons switch the TabHost's current tab
 * and recolour the chosen button. It then builds each tab's screen from the intent stored in that
 * tab's spec and checks what the screen loads from the test server. The tab helper also asserts
 * that a spec's intent targets the expected activity, so a wrong tag-to-screen wiring fails before
 * that screen is built.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlador.fenlei.activity.GuanLiListActivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** The old tab shell; each tab's screen is started by the tab's own intent, as the TabHost starts it. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuActivityTest extends ServerTest {

    @Before
    public void signedIn() {
        // Every tab screen starts as user 1001; the minimal user-info JSON saved next carries only
        // a code of 0.
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ExampleApplication.MySharedPreferences.saveUserInfor("{\"code\":0}");
    }

    @Test
    public void radioButtonsSwitchTheFourTabsAndEachTabShowsItsScreen() {
        BottomMenuActivity shell = Robolectric.buildActivity(BottomMenuActivity.class).setup().get();
        // The shadow gives access to the tab specs and their content intents, which the real
        // TabHost does not expose.
        ShadowTabHost tabs = Shadow.extract(shell.getTabHost());
        // The shell opens on tab 0.
        assertEquals(0, shell.getTabHost().getCurrentTab());
        ((RadioButton) shell.findViewById(R.id.rBtn_Set)).setChecked(true);
        // Checking the Set button selects the tab registered under "setTag".
        assertEquals("setTag", shell.getTabHost().getCurrentTabTag());
        // The checked button's text takes this colour, so a change to the selected-state colour
        // must be made here too.
        assertEquals(0xffe61019, ((RadioButton) shell.findViewById(R.id.rBtn_Set)).getCurrentTextColor());
        ((RadioButton) shell.findViewById(R.id.rBtn_Fre)).setChecked(true);
        // Checking Fre moves to tab index 1 and, as the next line checks, unchecks Set: the
        // buttons behave as one exclusive group.
        assertEquals(1, shell.getTabHost().getCurrentTab());
        assertTrue(!((RadioButton) shell.findViewById(R.id.rBtn_Set)).isChecked());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab(tabs, "msgTag", HomeActivity.class)).setup().get();
        GridView free = home.findViewById(R.id.grid_mianfei);
        // The home grids fill from a server reply, so the test waits until the free grid has its
        // two items; the member grid is read only afterwards and must hold 1.
        assertTrue(waitFor(() -> free.getAdapter() != null && free.getAdapter().getCount() == 2, 5000));
        assertEquals(1, ((GridView) home.findViewById(R.id.grid_huiyuan)).getAdapter().getCount());
        assertEquals("管理者沟通直播课", ((TextView) home.findViewById(R.id.home_zhibo_title)).getText().toString());

        FenLeiActivity categories = Robolectric.buildActivity(FenLeiActivity.class, tab(tabs, "freTag", FenLeiActivity.class)).setup().get();
        // The management entry's check lives here rather than in FenLeiActivityTest, as its class
        // comment notes.
        categories.findViewById(R.id.fenlei_guanli).performClick();
        assertEquals(GuanLiListActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());

        FindActivity find = Robolectric.buildActivity(FindActivity.class, tab(tabs, "pluTag", FindActivity.class)).setup().get();
        TextView sign = find.findViewById(R.id.name_qiandao);
        // The sign-in tile's label comes from the server's menu, hence the wait.
        assertTrue(waitFor(() -> "每日签到".equals(sign.getText().toString()), 5000));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class, tab(tabs, "setTag", MineActivity.class)).setup().get();
        TextView name = mine.findViewById(R.id.tv_nickname);
        // The name can already show from a static an earlier screen left: wait for the user reply (imaheard).
        assertTrue(waitFor(() -> !mine.imaheard.isEmpty() && "学员小王".equals(name.getText().toString()), 5000));
        TextView rank = mine.findViewById(R.id.tv_vip);
        // A plain member's rank text appears only once the user reply has been handled.
        assertTrue(waitFor(() -> "普通会员".equals(rank.getText().toString()), 5000));
    }

    /**
     * Looks up the spec by tag, takes its content intent and asserts the intent's component before
     * returning it, so a caller always builds the screen the tag is wired to.
     */
    private static Intent tab(ShadowTabHost tabs, String tag, Class<?> screen) {
        Intent intent = Shadow.<ShadowTabHost.ShadowTabSpec>extract(tabs.getSpecByTag(tag)).getContentAsIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
