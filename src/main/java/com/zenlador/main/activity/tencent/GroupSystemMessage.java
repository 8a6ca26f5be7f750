package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.view.View;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;

import java.io.UnsupportedEncodingException;

/**
 * A group system notice, shown as a centred system line. Its summary is the notice's data (for a
 * removal it names the removed user ids, which the chat room checks against the own id).
 */
public class GroupSystemMessage extends Message {

    public GroupSystemMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMGroupSystemElem) {
                try {
                    text.append(new String(((TIMGroupSystemElem) message.getElement(i)).getUserData(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    @Override
    public void save() {
    }
}
