// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Reading side of a conversation: stored messages (newest first), unread count, read mark, draft. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public List<TIMMessage> getLastMsgs(long count) {
        return StandInStore.lastMessages(conversation, count);
    }

    /** Up to count messages older than lastMsg (the newest when lastMsg is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        // This stub reads only the in-process store, whereas the real SDK can also fetch older
        // messages from the server.
        final List<TIMMessage> result = StandInStore.olderThan(conversation, lastMsg, count);
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }
        });
    }

    public long getUnreadMessageNum() {
        return StandInStore.unreadCount(conversation);
    }

    /** Marks messages up to and including msg as read; all of them when msg is null. */
    public void setReadMessage(TIMMessage msg, final TIMCallBack callBack) {
        StandInStore.setRead(conversation, msg);
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public void setDraft(TIMMessageDraft draft) {
        StandInStore.setDraft(conversation, draft);
    }

    public TIMMessageDraft getDraft() {
        return StandInStore.draft(conversation);
    }
}
