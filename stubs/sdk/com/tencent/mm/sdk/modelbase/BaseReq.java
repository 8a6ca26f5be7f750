// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a plain stand-in written from this app's calls; WeChat is never installed.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
