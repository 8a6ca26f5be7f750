// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {
    /** Gets null when no frame could be taken. */
    void onFrameCaptured(Bitmap bitmap);
}
