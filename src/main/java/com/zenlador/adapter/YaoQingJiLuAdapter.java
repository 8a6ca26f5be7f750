package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.bean.YaoQingBean;

import java.util.List;

/**
 * Users the current user invited: the name (real name, else nickname, else nothing) with the
 * phone, and the date of the invitation.
 */
public class YaoQingJiLuAdapter extends BaseAdapter {
    Context context;
    List<YaoQingBean> list;
    LayoutInflater inflater;

    public YaoQingJiLuAdapter(Context context, List<YaoQingBean> list) {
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
        YaoQingBean bean = list.get(position);
        String name = bean.getRealName();
        if (empty(name)) {
            name = empty(bean.getNickname()) ? "" : bean.getNickname();
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name + "  " + bean.getPhone());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getTime());
        return convertView;
    }

    private static boolean empty(String s) {
        return s == null || s.equals("") || s.equals("null");
    }
}
