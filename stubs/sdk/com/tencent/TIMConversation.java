// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** One chat (a peer or a group) and its stored messages, oldest first. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    /** A conversation with no peer; messages cannot be sent through it. */
    public TIMConversation() {
        this(null, null);
    }

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, msg, callBack);
    }

    synchronized void store(TIMMessage msg) {
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
    }

    synchronized boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }
}
