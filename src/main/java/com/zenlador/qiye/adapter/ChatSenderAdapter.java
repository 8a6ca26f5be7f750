package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.qiye.bean.ChatBean;

import java.util.List;

/**
 * Chat lines of a group or live room, one row each: "sender: text".
 */
public class ChatSenderAdapter extends BaseAdapter {
    private List<ChatBean> list;
    private LayoutInflater mInflater;

    public ChatSenderAdapter(List<ChatBean> list, Context context) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ChatBean bean = list.get(position);
        String sender = bean.getChatsender() == null ? "" : bean.getChatsender();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(sender + "：" + bean.getChattext());
        return convertView;
    }
}
