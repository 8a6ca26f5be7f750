// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

/** A group notice (someone joined, left, changed the group). Read-only for the app. */
public class TIMGroupTipsElem extends TIMElem {
    String groupId = "";
    String opUser = "";
    String text = "";

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
