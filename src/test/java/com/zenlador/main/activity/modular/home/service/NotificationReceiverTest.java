/*
 * Gives NotificationReceiver made-up running-task lists through the shadow ActivityManager and
 * checks whether it starts MainActivity. The task helper builds a RunningTaskInfo whose top
 * activity belongs to a given package. The order of the list passed to setTasks decides which task
 * counts as the front one.
 */
package com.zenlador.main.activity.modular.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zenlador.main.activity.activities.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private static ActivityManager.RunningTaskInfo task(String pkg) {
        // Only topActivity is filled in; every other field keeps its default.
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(pkg, pkg + ".Top");
        return info;
    }

    @Test
    public void opensTheHomeScreenOnlyWhenTheAppIsBehindAnotherTask() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = app.getSystemService(ActivityManager.class);

        // With the app's own task as the only entry, the app is in front and no activity is
        // started.
        shadowOf(am).setTasks(Collections.singletonList(task(app.getPackageName())));
        new NotificationReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Another package's task comes first, which puts the app behind it; the receiver then has
        // to start MainActivity.
        shadowOf(am).setTasks(Arrays.asList(task("com.other.app"), task(app.getPackageName())));
        new NotificationReceiver().onReceive(app, new Intent());
        // getNextStartedActivity also removes the intent from the shadow's queue, so each check
        // sees only what followed the previous one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
