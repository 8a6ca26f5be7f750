// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the logged-in user, the conversations and the message listeners. Callbacks and deliveries
 * run on the main thread.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = -1;
    static final int ERR_INVALID = -2;

    private static final TIMManager INSTANCE = new TIMManager();

    volatile String loginUser;
    private volatile boolean storageDisabled;
    private Handler main;
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMOfflinePushSettings pushSettings;
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushToken offlinePushToken;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    private synchronized void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    /** Makes the user's identifier the current user. The identifier and signature must be present. */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        final String id = user == null ? null : user.getIdentifier();
        // Unlike the Tencent IM SDK, which checks the signature with its service, this only tests
        // that the identifier and signature are non-empty. The sdkAppId is ignored, and a failed
        // login leaves any earlier user logged in.
        final boolean ok = id != null && !id.isEmpty() && userSig != null && !userSig.isEmpty();
        if (ok) {
            loginUser = id;
            startNotices();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(ERR_INVALID, "identifier or user signature missing");
                }
            }
        });
    }

    /** Messages sent after this are delivered but not kept. */
    public void disableStorage() {
        storageDisabled = true;
    }

    /** This stand-in keeps no recent-contact list, so there is nothing to turn off. */
    public void disableRecentContact() {
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        // The listener is kept but never called, since no offline push ever arrives here; the IM
        // SDK calls it for pushed notifications.
        this.offlinePushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.pushSettings = settings;
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                // The IM SDK reads these settings back from its service; here the answer is the
                // last configured object, or a new default one.
                if (pushSettings == null) {
                    pushSettings = new TIMOfflinePushSettings();
                }
                if (callBack != null) {
                    callBack.onSuccess(pushSettings);
                }
            }
        });
    }

    public void setOfflinePushToken(TIMOfflinePushToken token) {
        // The token is only held in memory and never read; the IM SDK reports it to its service
        // for offline pushes.
        this.offlinePushToken = token;
    }

    synchronized TIMUserProfile profile(String user) {
        String id = user == null ? "" : user;
        TIMUserProfile p = profiles.get(id);
        if (p == null) {
            p = new TIMUserProfile();
            profiles.put(id, p);
        }
        return p;
    }

    /** Stores a sent message (unless storage is off), answers the callback, then hands it to the listeners. */
    void send(final TIMConversation conv, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final String user = loginUser;
        if (user == null || conv.getPeer() == null || msg == null || msg.getElementCount() == 0) {
            final int code = user == null ? ERR_NOT_LOGGED_IN : ERR_INVALID;
            final String desc = user == null ? "not logged in" : "no peer or no element";
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                }
            });
            return;
        }
        msg.conversation = conv;
        msg.sender = user;
        msg.timestamp = System.currentTimeMillis() / 1000;
        if (!storageDisabled) {
            conv.store(msg);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
                // Nothing leaves the process: the sender's own listeners get the message. The IM
                // SDK instead sends it to the peer through its service and does not hand one's own
                // sent messages to onNewMessages.
                deliver(msg);
            }
        });
    }

    /** Hands a message to the listeners in turn until one of them takes it (main thread). */
    private void deliver(TIMMessage msg) {
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(Collections.unmodifiableList(list))) {
                break;
            }
        }
    }

    // ---- group system notices -----------------------------------------------------------------
    // The app's server sends them to a group (SendSystemMessageToGroup); the service's side is played
    // by the local server of the zenlador.server setting, asked every 200 ms while someone is logged in.

    private Thread noticeThread;
    private volatile String noticeServer;
    private int noticeAfter;
    private volatile long noticeSince;

    private synchronized void startNotices() {
        noticeServer = null; // a new sign-in gets the notices sent from now on
        noticeSince = System.currentTimeMillis();
        if (noticeThread == null) {
            noticeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pollNotices();
                }
            }, "TIM group notices");
            noticeThread.setDaemon(true);
            noticeThread.start();
        }
    }

    private void pollNotices() {
        while (true) {
            try {
                String server = System.getProperty("zenlador.server", "");
                String user = loginUser;
                if (user != null && (server.startsWith("http://127.0.0.1:") || server.startsWith("http://localhost:"))) {
                    boolean known = server.equals(noticeServer);
                    JSONObject data = fetchNotices(server, user, known ? noticeAfter : -1, noticeSince);
                    JSONArray list = data.getJSONArray("List");
                    for (int i = 0; i < list.length(); i++) {
                        deliverNotice(list.getJSONObject(i).getString("GroupID"), list.getJSONObject(i).getString("Text"));
                    }
                    noticeServer = server;
                    noticeAfter = data.getInt("Last");
                }
            } catch (Exception e) {
                // the server is away or restarting: asked again on the next round
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static JSONObject fetchNotices(String server, String user, int after, long since) throws Exception {
        String url = server + "/api/Im/GroupSystemNotices?userid=" + URLEncoder.encode(user, "UTF-8") + (after < 0 ? "&since=" + since : "&after=" + after);
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private void deliverNotice(String groupId, String text) {
        TIMGroupSystemElem elem = new TIMGroupSystemElem();
        elem.groupId = groupId;
        elem.userData = text.getBytes(StandardCharsets.UTF_8);
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.conversation = getConversation(TIMConversationType.Group, groupId);
        msg.sender = "";
        post(new Runnable() {
            @Override
            public void run() {
                deliver(msg);
            }
        });
    }
}
