// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

/** A group system notice with the sender's payload; read-only for the app. */
public class TIMGroupSystemElem extends TIMElem {
    String groupId = "";
    byte[] userData = new byte[0];

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
