package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.view.View;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

/**
 * A group notice (someone joined, left, the group changed), shown as a centred system line.
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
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
            if (message.getElement(i) instanceof TIMGroupTipsElem) {
                text.append(((TIMGroupTipsElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    @Override
    public void save() {
    }
}
