// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
