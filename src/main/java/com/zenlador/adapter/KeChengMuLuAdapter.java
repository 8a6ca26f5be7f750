package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.bean.KeChengMuLuBean;

import java.util.List;

/**
 * Table of contents of a course: one row per section, its number and title; the course screen
 * plays the section's URL when a row is tapped.
 */
public class KeChengMuLuAdapter extends BaseAdapter {
    Context context;
    List<KeChengMuLuBean> list;
    LayoutInflater inflater;

    public KeChengMuLuAdapter(Context context, List<KeChengMuLuBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(android.R.id.text1);
        tv_title.setText((position + 1) + ". " + list.get(position).getTitle());
        return convertView;
    }
}
