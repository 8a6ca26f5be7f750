// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = StandInStore.nextSeq();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    TIMConversation conversation;
    String sender;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    boolean read;

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** The sender's id; a message not sent yet belongs to the logged-in user. */
    public String getSender() {
        return sender != null ? sender : StandInStore.loginUser;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(StandInStore.loginUser);
    }

    public TIMUserProfile getSenderProfile() {
        return StandInStore.profile(getSender());
    }

    /** The sender's membership of the group, or null outside a group conversation. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        // This stub always gives a new member info with an empty name card, whereas the real SDK
        // carries the sender's group profile with the message.
        return new TIMGroupMemberInfo();
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }
}
