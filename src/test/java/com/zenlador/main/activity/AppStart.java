/*
 * Walks through two cold starts and prints each screen instead of asserting anything. The first
 * start accepts the consent dialog, waits for the splash to finish and skips past the welcome
 * screen; the second starts with a saved user id and prints the screen it leads to. next follows
 * each started intent by building the named activity, and print flattens a view tree into its
 * visible texts.
 */
package com.zenlador.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.index.activity.IndexActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, for a person to watch (README: not part of the test run).
 * It runs the launcher with the manifest's Application against -Dzenlador.server (or an
 * in-process stub server), follows the screens a first-time user and then a signed-in user
 * reach, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends ServerTest {

    @Test
    public void run() throws Exception {
        System.out.println("server: " + System.getProperty("zenlador.server"));
        Activity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
        print(splash);
        Dialog consent = ShadowDialog.getLatestDialog();
        print("consent dialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.right_tv).performClick();
        // Waits up to 15000 ms for the splash to finish itself before its started intent is
        // followed.
        waitFor(splash::isFinishing, 15000);
        print(splash);
        Activity welcome = next(splash);
        clickText(welcome, "跳过");
        next(welcome);

        // Saving a user id makes the second start behave as a signed-in user's.
        ExampleApplication.sharedPreferences.saveUserId("1001");
        Activity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(again::isFinishing, 15000);
        Activity main = next(again);
        // The condition never holds, so this only lets 4000 ms pass for the main screen's delayed
        // work before printing.
        waitFor(() -> false, 4000);
        print(main);
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started the same screen comes back, so a chain of next calls never
        // fails on a screen that stays.
        if (intent == null) {
            return from;
        }
        try {
            // The target class is loaded by name from the intent and built with that intent, so it
            // sees the same extras.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            waitFor(() -> false, 2000);
            print(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clickText(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (TextView view : views) {
            // Only the first exact match is clicked; with no match, nothing happens.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
    }

    private static void print(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        StringBuilder shown = new StringBuilder();
        for (TextView view : views) {
            // Hidden views and empty texts are left out, so the printed line shows only what a
            // user would read.
            if (view.isShown() && view.getText().length() > 0) {
                shown.append(" | ").append(view.getText());
            }
        }
        System.out.println("[" + title + "]" + shown);
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
