package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.bean.CaCheIngBean;

import java.util.List;

/**
 * Cells of the cache pop-up of a course: one per video section, showing its title; the course
 * screen starts the download of the tapped one.
 */
public class PopHuancunItem extends BaseAdapter {
    Context context;
    List<CaCheIngBean> list;
    LayoutInflater inflater;

    public PopHuancunItem(Context context, List<CaCheIngBean> list) {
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getTitle());
        return convertView;
    }
}
