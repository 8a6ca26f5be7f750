// Stand-in for the Umeng share and sign-in SDK (not served): a plain stand-in written from this app's calls; no platform app is ever installed.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** An image to share: a URL, a file, a bitmap or a drawable resource. */
public class UMImage {
    public CompressStyle compressStyle;
    private final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    /**
     * Only SCALE exists here; Umeng also offers QUALITY.
     */
    public enum CompressStyle {
        SCALE
    }
}
