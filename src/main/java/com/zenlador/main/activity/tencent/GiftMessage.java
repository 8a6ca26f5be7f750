/*
 * Wraps a received gift message. Drawing does nothing, and its summary is a fixed label.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.tencent.imsdk.TIMMessage;

/**
 * A "Gift" custom message of a live room. The chat room leaves it out of the list, so it has
 * nothing to draw.
 */
public class GiftMessage extends ElemMessage {

    public GiftMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Overrides the default system line with nothing.
     */
    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
    }

    @Override
    public String getSummary() {
        return "[礼物]";
    }
}
