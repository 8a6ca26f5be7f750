package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.bean.MeassageBean;

import java.util.List;

/**
 * System messages of the message centre: the text and, below it, the time it was sent.
 */
public class MessageCententAdapter extends BaseAdapter {
    Context context;
    List<MeassageBean> list;
    LayoutInflater inflater;

    public MessageCententAdapter(Context context, List<MeassageBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MeassageBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getContent());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getTime());
        return convertView;
    }
}
