package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.modular.others.BottomMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The superseded tab shell and its home screens (L2): they open when started by intent. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends FreshServerTest {

    @Test
    public void olderHomeScreensOpenWhenStarted() {
        login("1001");
        BottomMenuActivity shell = Robolectric.buildActivity(BottomMenuActivity.class).setup().get();
        // The shell's home tab intent: HomeActivity with its recommended, teacher, album and popular pages.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(shell, HomeActivity.class)).setup().get();
        Intent web = new Intent(RuntimeEnvironment.getApplication(), HomePopUpWebActivity.class)
                .putExtra("URL", System.getProperty("zenlador.server") + "/main_backstage/ShareCommission/Invite/");
        HomePopUpWebActivity popUp = Robolectric.buildActivity(HomePopUpWebActivity.class, web).setup().get();
        waitFor(() -> false, 2000);
        assertFalse(shell.isFinishing());
        assertFalse(home.isFinishing());
        assertFalse(popUp.isFinishing());
    }
}
