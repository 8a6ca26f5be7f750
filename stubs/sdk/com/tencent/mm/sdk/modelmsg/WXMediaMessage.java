// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a plain stand-in written from this app's calls; WeChat is never installed.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;
    private Bitmap thumb;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        // Keeps the bitmap; the real method compresses it to thumbData.
        this.thumb = bitmap;
    }

    /** What a message carries: a web page, an image. */
    public interface IMediaObject {
    }
}
