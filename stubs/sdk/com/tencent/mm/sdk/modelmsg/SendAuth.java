// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a plain stand-in written from this app's calls; WeChat is never installed.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
