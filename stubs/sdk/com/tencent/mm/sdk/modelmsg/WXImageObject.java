// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a plain stand-in written from this app's calls; WeChat is never installed.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    private final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        // Only keeps the bitmap; the real constructor compresses it to imageData.
        this.bitmap = bitmap;
    }
}
