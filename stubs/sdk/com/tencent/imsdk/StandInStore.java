// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The shared state behind the stand-in classes: the logged-in user, the conversations with their
 * messages (oldest first), user profiles and message listeners. Callbacks and deliveries run on
 * the main thread. Public only so the ext packages can reach it; the app does not call it.
 */
public final class StandInStore {
    public static final int ERR_NOT_LOGGED_IN = -1;
    public static final int ERR_INVALID = -2;

    private static final Object LOCK = new Object();
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());
    private static Handler main;

    static String loginUser;
    static TIMUserConfig userConfig;
    static TIMOfflinePushSettings pushSettings;
    private static final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    static final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    private StandInStore() {
    }

    static long nextSeq() {
        return SEQ.incrementAndGet();
    }

    public static void post(Runnable r) {
        synchronized (LOCK) {
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
        }
        main.post(r);
    }

    static TIMConversation conversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        synchronized (LOCK) {
            TIMConversation c = conversations.get(key);
            if (c == null) {
                c = new TIMConversation(type, peer);
                conversations.put(key, c);
            }
            return c;
        }
    }

    static TIMUserProfile profile(String user) {
        String id = user == null ? "" : user;
        synchronized (LOCK) {
            TIMUserProfile p = profiles.get(id);
            if (p == null) {
                p = new TIMUserProfile(id);
                profiles.put(id, p);
            }
            return p;
        }
    }

    /** Stores a sent message, answers the callback and hands it to the listeners. */
    static void send(final TIMConversation conv, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String user = loginUser;
        if (user == null || msg == null || msg.getElementCount() == 0) {
            final int code = user == null ? ERR_NOT_LOGGED_IN : ERR_INVALID;
            final String desc = user == null ? "not logged in" : "message has no element";
            if (msg != null) {
                msg.status = TIMMessageStatus.SendFail;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onError(code, desc);
                    }
                }
            });
            return;
        }
        synchronized (LOCK) {
            msg.conversation = conv;
            msg.sender = user;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.status = TIMMessageStatus.Sending;
            msg.read = true;
            if (!conv.messages.contains(msg)) {
                conv.messages.add(msg);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The status becomes SendSucc on the main thread with no network step, and only
                // this process's listeners get the message, unlike the IM SDK, which sends it
                // through its service.
                msg.status = TIMMessageStatus.SendSucc;
                if (cb != null) {
                    cb.onSuccess(msg);
                }
                deliver(msg);
            }
        });
    }

    private static void deliver(TIMMessage msg) {
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(Collections.unmodifiableList(list))) {
                break;
            }
        }
    }

    /** Up to count messages of the conversation, newest first. */
    public static List<TIMMessage> lastMessages(TIMConversation conv, long count) {
        return olderThan(conv, null, count);
    }

    /** Up to count messages sent before last (all when last is null), newest first. */
    public static List<TIMMessage> olderThan(TIMConversation conv, TIMMessage last, long count) {
        List<TIMMessage> out = new ArrayList<>();
        if (conv == null) {
            return out;
        }
        synchronized (LOCK) {
            int end = last == null ? conv.messages.size() : conv.messages.indexOf(last);
            if (end < 0) {
                end = conv.messages.size();
            }
            for (int i = end - 1; i >= 0 && out.size() < count; i--) {
                out.add(conv.messages.get(i));
            }
        }
        return out;
    }

    public static long unreadCount(TIMConversation conv) {
        long n = 0;
        if (conv == null) {
            return 0;
        }
        synchronized (LOCK) {
            for (TIMMessage m : conv.messages) {
                if (!m.read) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Marks the messages up to and including upTo as read (all of them when upTo is null). */
    public static void setRead(TIMConversation conv, TIMMessage upTo) {
        if (conv == null) {
            return;
        }
        synchronized (LOCK) {
            int end = upTo == null ? conv.messages.size() - 1 : conv.messages.indexOf(upTo);
            for (int i = 0; i <= end; i++) {
                conv.messages.get(i).read = true;
            }
        }
    }

    public static boolean isRead(TIMMessage msg) {
        return msg != null && msg.read;
    }

    public static boolean remove(TIMMessage msg) {
        if (msg == null) {
            return false;
        }
        synchronized (LOCK) {
            msg.status = TIMMessageStatus.HasDeleted;
            return msg.conversation != null && msg.conversation.messages.remove(msg);
        }
    }

    public static TIMMessageDraft draft(TIMConversation conv) {
        return conv == null ? null : conv.draft;
    }

    public static void setDraft(TIMConversation conv, TIMMessageDraft draft) {
        if (conv != null) {
            conv.draft = draft;
        }
    }
}
