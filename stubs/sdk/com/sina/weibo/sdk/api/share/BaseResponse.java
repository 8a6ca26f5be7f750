// Stand-in for the Sina Weibo SDK 3.x (not served): a plain stand-in written from this app's calls; Weibo is never installed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
