/*
 * Fills course-management rows from KeChengManageBean items through BaseAdapterHelper, which hands
 * getItemView the list and an inflater. Each row shows the course picture, name and description
 * together with the remaining, assigned and unassigned counts.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.university.model.KeChengManageBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class KeChengManageAdapter extends BaseAdapterHelper<KeChengManageBean> {

    public KeChengManageAdapter(Context context, List<KeChengManageBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<KeChengManageBean> mlist, LayoutInflater mInflater) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the row's layout size attributes.
            // The tag holder lets recycled rows skip the view lookups.
            convertView = mInflater.inflate(R.layout.item_course_manage, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeChengManageBean bean = mlist.get(position);

        // A null item is returned without rebinding, so its row keeps whatever the recycled view
        // last showed.
        if (bean != null) {
            // Both branches set the same text, so a negative remaining count is displayed as it
            // is, for example 课程剩余：-2个.
            if (bean.getOtherNum() >= 0) {
                holder.pernums.setText("课程剩余：" + bean.getOtherNum() + "个");
                holder.pernums1.setText("已分配：" + bean.getAssignNum() + "人");
                holder.pernums2.setText("未分配：" + bean.getNoAssignNum() + "人");
            } else {
                holder.pernums.setText("课程剩余：" + bean.getOtherNum() + "个");
                holder.pernums1.setText("已分配：" + bean.getAssignNum() + "人");
                holder.pernums2.setText("未分配：" + bean.getNoAssignNum() + "人");
            }

            // Appending an empty string turns each value into text, and a null value shows as the
            // word null.
            holder.describ.setText(bean.getTopicRecommend() + "");
            holder.title.setText(bean.getTopicName() + "");
            GlideDownLoadImage.getInstance().loadImage(context, bean.getTopicPic(), holder.iv_pic);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView describ, pernums, pernums1, pernums2, title;

        public ViewHolder(View convertView) {
            iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            describ = (TextView) convertView.findViewById(R.id.describ);
            pernums = (TextView) convertView.findViewById(R.id.pernums);
            pernums1 = (TextView) convertView.findViewById(R.id.pernums1);
            pernums2 = (TextView) convertView.findViewById(R.id.pernums2);
            title = (TextView) convertView.findViewById(R.id.title);
        }
    }
}
