package com.zenlador.main.activity;

import android.app.Activity;

/**
 * Base of the old version's screens. Each screen sets its content in onCreate and then finds its
 * views in initview.
 */
public abstract class BaseAvtivity extends Activity {

    /** Finds the views and sets their listeners; called by the screen after setContentView. */
    public void initview() {
    }
}
