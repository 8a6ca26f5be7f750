// Stand-in for the QQ open SDK (not served): a plain stand-in written from this app's calls; QQ is never installed.
package com.tencent.connect.share;

/** Bundle keys for a QQ share; the values are the literal keys the app also uses directly. */
public final class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    private QQShare() {
    }
}
