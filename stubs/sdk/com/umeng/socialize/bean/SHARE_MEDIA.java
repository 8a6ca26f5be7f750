// Stand-in for the Umeng share and sign-in SDK (not served): a plain stand-in written from this app's calls; no platform app is ever installed.
package com.umeng.socialize.bean;

/**
 * Only five platforms are listed here; the Umeng enum lists many more.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
