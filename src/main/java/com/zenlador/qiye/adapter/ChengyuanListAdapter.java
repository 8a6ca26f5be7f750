/*
 * Lists department members and, while istrue is set, lets rows be checked. Check marks live in the
 * static state map keyed by row position, not by member, so the map outlasts the adapter and means
 * nothing once the list order changes. getView rewires each recycled check box to its new position
 * before restoring its mark from the map.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.ChengYuan;
import com.zenlador.utils.ConstantValue;

import java.util.HashMap;
import java.util.List;

/**
 * Members of a department: head image, name (the mobile when there is none) and mobile. While
 * selection is on, each row shows a check box; checked rows are kept in the static state map by
 * position.
 */
public class ChengyuanListAdapter extends BaseAdapter {
    /** Checked positions only; the screen clears it on every way out. */
    public static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    private Context mContext;
    private List<ChengYuan> mList;
    private LayoutInflater mInflater;
    /**
     * Turns the row check boxes on or off. After setIstrue, rows change only once the list
     * redraws, e.g. after notifyDataSetChanged.
     */
    private boolean istrue = false;

    public ChengyuanListAdapter(Context mContext, List<ChengYuan> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public boolean getisIstrue() {
        return istrue;
    }

    public void setIstrue(boolean b) {
        this.istrue = b;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.qiye_qunchengyuan_list, null);
            holder = new ViewHolder();
            holder.iv_select = (CheckBox) convertView.findViewById(R.id.iv_select);
            holder.qcb = (ImageView) convertView.findViewById(R.id.qcb);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name1 = (TextView) convertView.findViewById(R.id.name1);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The letter header is always hidden in this list.
        holder.alpha.setVisibility(View.GONE);
        holder.iv_select.setVisibility(istrue ? View.VISIBLE : View.GONE);
        ChengYuan member = mList.get(position);
        String head = member.getHeadImg();
        // A missing head image falls back to a default path under the same prefix.
        if (head == null || head.equals("") || head.equals("null")) {
            head = "/HeadImg/HeadSculpture.png";
        }
        Glide.with(mContext).load(ConstantValue.USER_HEARD + head).into(holder.qcb);
        String name = member.getName();
        // A name that is null, empty or "null" shows the mobile instead.
        holder.name1.setText(name == null || name.equals("") || name.equals("null") ? member.getMobile() : name);
        holder.number.setText(member.getMobile());
        // Attached before setChecked: a recycled box still carries the listener of its old
        // position, and setting its mark first would change the old position's entry in the map.
        holder.iv_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only checked positions are stored, so state.size() equals the number of
                    // checked rows.
                    state.put(position, true);
                } else {
                    state.remove(position);
                }
            }
        });
        // A position absent from the map shows unchecked.
        holder.iv_select.setChecked(state.get(position) != null);
        return convertView;
    }

    private static class ViewHolder {
        CheckBox iv_select;
        ImageView qcb;
        TextView alpha, name1, number;
    }
}
