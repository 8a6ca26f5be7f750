/*
 * Covers the splash screen's routing: the first-run consent dialog, the ad with its skip label,
 * and where the splash sends the user next. The route depends on the stored flags: KeyBean.pri for
 * consent, KeyBean.yindao for the welcome guide, and a saved user id. The routing tests share
 * skipAdAndGetRoute, which expects no dialog, so callers must store consent first. It waits for
 * the ad reply to fill in the skip label, taps the label and returns the class of the next screen.
 * The last test checks that a relaunch flagged as brought to front finishes without routing
 * anywhere.
 */
package com.zenlador.main.activity.modular.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends ServerTest {

    @Test
    public void firstRunConsentThenAdThenWelcomeGuide() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // With no stored consent, the splash shows its consent dialog straight away; right_tv
        // accepts it.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        consent.findViewById(R.id.right_tv).performClick();

        TextView skip = activity.findViewById(R.id.te_tguangao);
        // The skip text arrives with the ad reply, and the splash then finishes on its own after
        // the ad, without any tap.
        assertTrue(waitFor(() -> skip.getText().toString().startsWith("跳过"), 10000));
        assertTrue(waitFor(activity::isFinishing, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A first run with consent but no guide flag goes to the welcome guide.
        assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void declinedConsentFinishesWithoutGoingOn() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // left_tv declines the consent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_tv).performClick();

        // Declining finishes the splash synchronously, stores no consent and starts nothing.
        assertTrue(activity.isFinishing());
        assertFalse(SharedpUtil.getBoolean(KeyBean.pri, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void seenWelcomeGuideSendsLaterStartsToLogin() {
        // Starts the guide on its own; its skip control stores the guide flag and goes to login.
        WelcomePageActivity guide = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        guide.findViewById(R.id.te_welcome_skip).performClick(); // "跳过"
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedpUtil.getBoolean(KeyBean.yindao, false));

        // With consent and the guide flag both set but no saved user, the splash routes to login.
        SharedpUtil.putBoolean(KeyBean.pri, true);
        assertEquals(LoginActivity.class.getName(), skipAdAndGetRoute());
    }

    @Test
    public void savedUserGoesToMain() {
        // A saved user id plus consent sends the splash to main even though the guide flag was
        // never set.
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.sharedPreferences.saveUserId("1001");
        assertEquals(MainActivity.class.getName(), skipAdAndGetRoute());
    }

    /** Starts the splash after consent, taps the skip label once the ad shows it, returns the next screen. */
    private String skipAdAndGetRoute() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A dialog here would mean the caller did not store KeyBean.pri before starting the
        // splash.
        assertNull(ShadowDialog.getLatestDialog());
        TextView skip = activity.findViewById(R.id.te_tguangao);
        // The label shows by default: its "跳过" text comes only with the ad reply.
        assertTrue(waitFor(() -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().startsWith("跳过"), 5000));
        skip.performClick();
        // Tapping skip ends the ad early, so 3 s is enough for the splash to finish.
        assertTrue(waitFor(activity::isFinishing, 3000));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aRelaunchThatBringsTheAppForwardOpensNoSecondScreen() {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        Intent relaunch = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, relaunch).setup().get();
        // The splash is already finishing when setup returns, before any looper time has passed.
        assertTrue(activity.isFinishing());
        // The splash would move on after its 3 s ad.
        assertFalse(waitFor(() -> shadowOf(activity).getNextStartedActivity() != null, 5000));
    }
}
