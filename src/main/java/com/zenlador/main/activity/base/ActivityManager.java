/*
 * A single, lazily created instance holds a list of live activities. The base classes add
 * themselves in onCreate and remove themselves in onDestroy. Closing by class matches the exact
 * runtime class, not its subclasses.
 */
package com.zenlador.main.activity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of the app's own base classes, which register themselves on create and
 * leave on destroy, so a screen can close others by class.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Null and an activity already in the list are ignored, so the list holds no duplicates.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void popActivity(Class<?> cls) {
        // Iterates over a copy because matching entries are removed from the live list inside the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every open activity.
     */
    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here because finished activities remove themselves only later, in onDestroy;
        // removing from an empty list then does nothing.
        activities.clear();
    }
}
