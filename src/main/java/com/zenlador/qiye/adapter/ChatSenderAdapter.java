/*
 * Renders each ChatBean in the platform's simple_list_item_1 row, writing into its text1 view.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.qiye.bean.ChatBean;

import java.util.List;

/**
 * Chat lines of a group or live room, one row each: "sender: text".
 */
public class ChatSenderAdapter extends BaseAdapterHelper<ChatBean> {

    public ChatSenderAdapter(List<ChatBean> list, Context context) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<ChatBean> list, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ChatBean bean = list.get(position);
        // A null sender shows as an empty name, so the row reads "：" followed by the text.
        String sender = bean.getChatsender() == null ? "" : bean.getChatsender();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(sender + "：" + bean.getChattext());
        return convertView;
    }
}
