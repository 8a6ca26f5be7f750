/*
 * Supplies a list widget with one row per group member, each showing the member's nickname and a
 * circular head picture loaded through GlideDownLoadImage. The adapter keeps the list reference it
 * was given, so its count, items and rows follow later changes to that list once the widget is
 * told to refresh.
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
import com.zenlador.main.activity.modular.university.model.GroupInfoBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class GroupInfoPersonAdapter extends BaseAdapter {

    List<GroupInfoBean.ResultBean.GroupMemberBean> GroupMemberBeans;
    Context mContext;

    public GroupInfoPersonAdapter(List<GroupInfoBean.ResultBean.GroupMemberBean> groupMemberBeans, Context context) {
        GroupMemberBeans = groupMemberBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return GroupMemberBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return GroupMemberBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id stays tied to a member only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MyViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered, and its holder is stored as
        // the tag so reused rows skip the view lookups.
        if (view == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_groupinfo_person, null);
            holder.imag = (ImageView) view.findViewById(R.id.imag_groupinfo);
            holder.tvname = (TextView) view.findViewById(R.id.tv_groupinfo);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        holder.tvname.setText(GroupMemberBeans.get(i).getNickName());
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, GroupMemberBeans.get(i).getUserHeadPic(), holder.imag);

        return view;
    }

    public class MyViewHolder {
        ImageView imag;
        TextView tvname;
    }
}
