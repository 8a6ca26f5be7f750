// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserConfig(TIMUserConfig config) {
        StandInStore.userConfig = config;
    }

    /** Makes identifier the current user. Both the identifier and the signature must be present. */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        final boolean ok = identifier != null && !identifier.isEmpty() && userSig != null && !userSig.isEmpty();
        if (ok) {
            StandInStore.loginUser = identifier;
        }
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    if (callBack != null) {
                        callBack.onError(StandInStore.ERR_INVALID, "identifier or user signature missing");
                    }
                    return;
                }
                TIMUserConfig config = StandInStore.userConfig;
                if (config != null && config.connectionListener != null) {
                    config.connectionListener.onConnected();
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        StandInStore.loginUser = null;
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public String getLoginUser() {
        return StandInStore.loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return StandInStore.conversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !StandInStore.listeners.contains(listener)) {
            StandInStore.listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        StandInStore.listeners.remove(listener);
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> callBack) {
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (StandInStore.pushSettings == null) {
                    StandInStore.pushSettings = new TIMOfflinePushSettings();
                }
                if (callBack != null) {
                    callBack.onSuccess(StandInStore.pushSettings);
                }
            }
        });
    }

    /**
     * Only keeps the object for later getOfflinePushSettings calls; the real SDK uploads the
     * settings to the server.
     */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        StandInStore.pushSettings = settings;
    }
}
