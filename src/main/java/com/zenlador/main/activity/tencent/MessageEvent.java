/*
 * Turns the chat service's message callback into Observable notifications. The constructor
 * registers the instance as a listener, so messages arrive only after the first getInstance call.
 * Each message of a batch goes out as its own notification.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * Hub for incoming chat messages: the one instance listens to the chat service from its creation
 * and hands every new message to its observers.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    /**
     * Returns the configuration unchanged; messages reach this hub through its listener.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage message : msgs) {
            // setChanged is needed for every message because notifyObservers clears the changed
            // flag; without it, only the first message of a batch would reach observers.
            setChanged();
            notifyObservers(message);
        }
        return false;
    }
}
