// Stand-in for the AutoLayout library (not served): a plain pass-through written from this app's calls.
package com.zhy.autolayout.config;

import android.content.Context;

/** Auto-layout set-up; layouts are used as written (no scaling), so there is nothing to record. */
public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, while the library's init reads the design size from manifest meta-data
     * and measures the screen.
     */
    public void init(Context context) {
    }
}
