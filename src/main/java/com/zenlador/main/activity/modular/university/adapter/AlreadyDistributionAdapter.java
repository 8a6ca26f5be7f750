package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.AlreadyDistribution;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * People a course is already assigned to: avatar, nickname and phone. Nothing here is selectable.
 */
public class AlreadyDistributionAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AlreadyDistribution.ResultBean> mDate;

    public AlreadyDistributionAdapter(Context context, List<AlreadyDistribution.ResultBean> list) {
        mContext = context;
        // The server may answer without a result list; it then shows as empty.
        mDate = list != null ? list : new ArrayList<AlreadyDistribution.ResultBean>();
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_lv_item_head);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_lv_item_jop);
            holder.tag.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlreadyDistribution.ResultBean bean = mDate.get(position);
        holder.name.setText(bean.getUserNickName() == null ? "" : bean.getUserNickName());
        holder.phone.setText(bean.getUserPhone() == null ? "" : bean.getUserPhone());
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, bean.getUserHeadPic(), holder.head);
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        TextView tag;
        ImageView head;
        CheckBox checkBox;
        TextView phone;
    }
}
