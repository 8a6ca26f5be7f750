/*
 * Thin static wrapper over one private SharedPreferences file named by NAME, opened through
 * ExampleApplication's context on every call; reads take a default for missing keys.
 */
package com.zenlador.main.activity.csutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlador.main.activity.base.ExampleApplication;

/**
 * Static access to the app's key/value store (the keys are in KeyBean).
 */
public class SharedpUtil {

    private static final String NAME = "cs_config";

    private SharedpUtil() {
    }

    private static SharedPreferences sp() {
        return ExampleApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value, but a crash right after may lose it.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
