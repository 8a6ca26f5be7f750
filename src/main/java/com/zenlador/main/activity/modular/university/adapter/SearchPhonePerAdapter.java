/*
 * Shows phone contacts as rows of name, number and a two-state check mark, one
 * PhonePersonBean.PhoneAddressBookBean per position. The adapter holds the caller's list itself,
 * so getCount and getView read whatever the list holds when the list view asks, and changes show
 * after the caller refreshes the view. Each row's check state comes from the item's istrue flag.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;

import java.util.List;

public class SearchPhonePerAdapter extends BaseAdapter {

    private List<PhonePersonBean.PhoneAddressBookBean> list;

    private Context context;

    public SearchPhonePerAdapter(Context context, List<PhonePersonBean.PhoneAddressBookBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        if (view == null) {
            myViewHolder = new MyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_searchpon, viewGroup, false);
                myViewHolder.duigou_one = (ImageView) view.findViewById(R.id.duigou_one);
                myViewHolder.duigou_two = (ImageView) view.findViewById(R.id.duigou_two);
                myViewHolder.name = (TextView) view.findViewById(R.id.tv_item_list_name);
                myViewHolder.phonenumber = (TextView) view.findViewById(R.id.tv_item_list_number);
                view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // When istrue is false, duigou_one is shown and duigou_two hidden; when it is true, the
        // reverse. Both states are set on every bind because the row view may be recycled from an
        // item in the other state.
        if (!list.get(i).istrue()) {
                myViewHolder.duigou_one.setVisibility(View.VISIBLE);
                myViewHolder.duigou_two.setVisibility(View.GONE);
        }
        if (list.get(i).istrue()) {
                myViewHolder.duigou_one.setVisibility(View.GONE);
                myViewHolder.duigou_two.setVisibility(View.VISIBLE);
        }
            myViewHolder.phonenumber.setText(list.get(i).getPhoneNum());
            myViewHolder.name.setText(list.get(i).getName());
        return view;
    }

    class MyViewHolder {

        private ImageView duigou_two, duigou_one;
        private TextView name, phonenumber;

    }
}
