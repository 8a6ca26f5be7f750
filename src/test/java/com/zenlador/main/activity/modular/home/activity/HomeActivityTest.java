package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.others.BottomMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The superseded tab shell and its home screens (L2), started by intent. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends FreshServerTest {

    @Test
    public void shellKeepsTheUserAndHomeShowsItsTabsAndTheUnreadBell() {
        login("1001");
        ExampleApplication.userBean = null;
        BottomMenuActivity shell = shown(Robolectric.buildActivity(BottomMenuActivity.class));
        assertEquals("首页", ((TextView) shell.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(BottomMenuActivity.TAB_TAG_HOME, shell.mHost.getCurrentTabTag());
        // The shell's home tab intent: HomeActivity with its recommended, popular, teacher and topic pages.
        HomeActivity home = shown(Robolectric.buildActivity(HomeActivity.class, new Intent(shell, HomeActivity.class)));
        ImageView bell = home.findViewById(R.id.iv_lingdao);
        assertTrue(waitFor(() -> bell.isSelected() && ExampleApplication.userBean != null
                && ExampleApplication.sharedPreferences.readCourseFenLei().startsWith("["), 10000));
        assertEquals("学员小王", ExampleApplication.userBean.getUserNickName());
        assertEquals("专题", ((TabLayout) home.findViewById(R.id.tab_title)).getTabAt(3).getText());
    }

    @Test
    public void popUpLoadsTheGivenPage() {
        String url = System.getProperty("zenlador.server") + "/main_backstage/ShareCommission/Invite/";
        HomePopUpWebActivity popUp = Robolectric.buildActivity(HomePopUpWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePopUpWebActivity.class).putExtra("URL", url)).setup().get();
        assertEquals(url, shadowOf((WebView) popUp.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
