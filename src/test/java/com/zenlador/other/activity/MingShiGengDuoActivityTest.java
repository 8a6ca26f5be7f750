/*
 * Checks that the teacher grid screen, once it has loaded and shows a count of 3, leaves no
 * receiver registered for the "bian" action after it is paused, stopped and destroyed. The check
 * asks Robolectric's shadow application for receivers matching that action.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The star teachers' grid. */
@RunWith(RobolectricTestRunner.class)
public class MingShiGengDuoActivityTest extends ServerTest {

    @Test
    public void aClosedTeacherListLeavesNoReceiverBehind() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ActivityController<MingShiGengDuoActivity> screen = Robolectric.buildActivity(MingShiGengDuoActivity.class).setup();
        // Waiting for the count makes sure the screen has fully started, receivers included,
        // before it is closed.
        assertTrue(shows(screen.get(), R.id.teacher_count, "3"));
        screen.pause().stop().destroy();
        // A receiver still registered for "bian" after destroy would make this list non-empty.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("bian")).isEmpty());
    }
}
