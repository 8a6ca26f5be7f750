// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

/** A user's membership in one group; the name card is empty until set. */
public class TIMGroupMemberInfo {
    String nameCard = "";

    protected TIMGroupMemberInfo() {
    }

    public String getNameCard() {
        return nameCard;
    }
}
