// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
