// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    long timestamp = System.currentTimeMillis() / 1000;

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

    public String getSender() {
        return sender != null ? sender : TIMManager.getInstance().loginUser;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMManager.getInstance().profile(getSender());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    /** Removes the message from its conversation's stored messages. */
    public boolean DeleteFromStorage() {
        return conversation != null && conversation.remove(this);
    }
}
