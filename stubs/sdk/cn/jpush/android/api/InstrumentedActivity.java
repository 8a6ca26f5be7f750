// Stand-in for the JPush client SDK (not served): a plain stand-in; the base activity adds nothing.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
