/*
 * Binds a list of PhoneAddressBookBean search results to rows showing a name, a phone number and
 * one of two check marks chosen by istrue(). Rows are recycled through a MyViewHolder stored in
 * the view tag, and the list is kept by reference, so each getView reads the caller's current
 * contents.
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

public class AddSearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhonePersonBean.PhoneAddressBookBean> list;

    public AddSearchAdapter(Context context, List<PhonePersonBean.PhoneAddressBookBean> phoneAddressBookBeen) {
        this.mContext = context;
        this.list = phoneAddressBookBeen;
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
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        if (view == null) {
            holder = new MyViewHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params to the row root, while the ListView itself still attaches the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_serachperson, viewGroup, false);
            holder.duigou_one = (ImageView) view.findViewById(R.id.duigou_one);
            holder.duigou_two = (ImageView) view.findViewById(R.id.duigou_two);
            holder.name = (TextView) view.findViewById(R.id.tv_item_list_name);
            holder.phonenumber = (TextView) view.findViewById(R.id.tv_item_list_number);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        // Both marks are set in both cases on every bind so a recycled row never keeps the
        // previous row's mark: unselected shows the first check mark, selected the second.
        if (!list.get(position).istrue()) {
            holder.duigou_one.setVisibility(View.VISIBLE);
            holder.duigou_two.setVisibility(View.GONE);
        }

        if (list.get(position).istrue()) {
            holder.duigou_one.setVisibility(View.GONE);
            holder.duigou_two.setVisibility(View.VISIBLE);
        }

        holder.phonenumber.setText(list.get(position).getPhoneNum());
        holder.name.setText(list.get(position).getName());
        return view;
    }

    /**
     * Holds the looked-up child views so findViewById runs only when a row is first inflated.
     */
    class MyViewHolder {

        private ImageView duigou_one;//第一个对勾
        private ImageView duigou_two;//第二个对勾
        private TextView name;//名字
        private TextView phonenumber; //手机号

    }


}
