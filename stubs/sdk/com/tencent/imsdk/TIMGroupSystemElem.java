// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

/** A group system notice addressed to the app. Read-only for the app. */
public class TIMGroupSystemElem extends TIMElem {
    String groupId = "";
    String opUser = "";
    byte[] userData = new byte[0];

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public byte[] getUserData() {
        return userData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
