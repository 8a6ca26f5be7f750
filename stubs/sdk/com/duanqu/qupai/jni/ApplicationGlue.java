// Stand-in for the Qupai recorder SDK (not served): a plain stand-in written from this app's calls (no native recorder).
package com.duanqu.qupai.jni;

import android.content.Context;

/** Start-up hook of the native recorder; there is no native recorder, so nothing is set up. */
public final class ApplicationGlue {

    private ApplicationGlue() {
    }

    public static void initialize(Context context) {
    }
}
