// Stand-in for the Umeng share and sign-in SDK (not served): a plain stand-in written from this app's calls; no platform app is ever installed.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** The screen WeChat would return to; subclasses handle the intent themselves. */
public class WXCallbackActivity extends Activity {
}
