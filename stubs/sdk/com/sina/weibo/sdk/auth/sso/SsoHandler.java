// Stand-in for the Sina Weibo SDK 3.x (not served): a plain stand-in written from this app's calls; Weibo is never installed.
package com.sina.weibo.sdk.auth.sso;

/** Weibo sign-in handler; the app only declares a field of this type. */
public class SsoHandler {
}
