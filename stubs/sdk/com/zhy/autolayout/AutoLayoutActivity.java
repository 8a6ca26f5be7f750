// Stand-in for the AutoLayout library (not served): a plain pass-through written from this app's calls.
package com.zhy.autolayout;

import android.app.Activity;

/** Base activity for screens built with auto-layout; layouts are used as written (no scaling). */
public class AutoLayoutActivity extends Activity {
}
