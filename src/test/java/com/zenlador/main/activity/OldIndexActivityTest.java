/*
 * Checks where the old splash screen leads on the first and on later starts. route clears the
 * header address static, starts the splash and waits until it has set that static to the server
 * URL. It then runs two seconds of looper time for the splash delay and returns the class of the
 * screen started. The first call goes to the welcome pages and clears the first-start flag, so the
 * second goes to login.
 */
package com.zenlador.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenlador.utils.ConstantValue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old version's splash (com.zenlador.main.activity.IndexActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldIndexActivityTest extends ServerTest {

    private String route() {
        ConstantValue.USER_HEARD = ""; // a static the previous start (or another test) left set
        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Clearing USER_HEARD beforehand keeps a value left from an earlier start from satisfying
        // this wait.
        assertTrue(waitFor(() -> ConstantValue.USER_HEARD.equals(server.url() + "/"), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsWelcomeThenLaterStartsGoToLogin() {
        assertEquals(WelcomePageActivity.class.getName(), route());
        assertTrue(ConstantValue.WEBSOCKETSERVER.startsWith("ws://127.0.0.1:"));
        assertEquals(LogInActivity.class.getName(), route());
        assertEquals(false, RuntimeEnvironment.getApplication().getSharedPreferences("isFirstStart", Context.MODE_PRIVATE)
                .getBoolean("isFirstCome", true));
    }
}
