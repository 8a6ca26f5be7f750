/*
 * Single-method callback that is handed one View.
 */
package com.zenlador.main.activity.cslistener;

import android.view.View;

public interface OnModelInitListener {
    void onModelInit(View view);
}
