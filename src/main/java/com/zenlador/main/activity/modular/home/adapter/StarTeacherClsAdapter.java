/*
 * Fills star_teacher_cls_item cells with teacher category names for a BaseAdapterHelper list.
 * Cells are reused through a holder kept in the view tag. A separator view is hidden at the start
 * of every group of four and on items with an empty description. Only the last cell can show an
 * arrow and the highlight colour, and only when its text is "全部" or "收起".
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;

import java.util.List;

public class StarTeacherClsAdapter extends BaseAdapterHelper<StartTeacherClsBean> {

    public StarTeacherClsAdapter(Context context, List<StartTeacherClsBean> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int pos, View convertView, ViewGroup parent, List<StartTeacherClsBean> data, LayoutInflater inflater) {
        MyViewHolder holder;
        // Inflation and the three findViewById lookups happen only for a new cell; recycled cells
        // take the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.star_teacher_cls_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //每4个一组，组内第一个隐藏分隔view
        if ((pos+1) % 4 == 1) {
            // For example, positions 0, 4 and 8 give (pos+1) % 4 == 1 and hide the separator,
            // while position 5 gives 6 % 4 = 2 and shows it.
            holder.mView.setVisibility(View.GONE);
        } else {
            holder.mView.setVisibility(View.VISIBLE);
        }
        // This check runs after the group rule, so an empty description hides the separator even
        // in the middle of a group.
        if (data.get(pos).getDescription().equals("")) {
            holder.mView.setVisibility(View.GONE);
        }
        //最后一项为“全部”或“收起”时显示箭头
        if ((pos+1) == data.size() && data.get(pos).getDescription().equals("全部")) {
            // Only the final position is checked, so a "全部" or "收起" item anywhere else is drawn as
            // a plain cell.
            holder.mImageViewUpOrDown.setVisibility(View.VISIBLE);
            holder.mImageViewUpOrDown.setBackgroundResource(R.mipmap.sanjiao_icon);
            holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.primss));
        } else if ((pos+1) == data.size() && data.get(pos).getDescription().equals("收起")) {
            holder.mImageViewUpOrDown.setVisibility(View.VISIBLE);
            holder.mImageViewUpOrDown.setBackgroundResource(R.mipmap.sanjiaoup_icon);
            holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.primss));
        } else {
            // A recycled cell may still carry the arrow and highlight from an earlier last item,
            // so both are reset here.
            holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.txt_3));
            holder.mImageViewUpOrDown.setVisibility(View.GONE);
        }
        holder.mTextViewTitle.setText(data.get(pos).getDescription());
        return convertView;
    }

    /**
     * Caches the three child views so getItemView does not look them up again on reuse.
     */
    class MyViewHolder {
        private TextView mTextViewTitle;
        private View mView;
        private ImageView mImageViewUpOrDown;

        public MyViewHolder(View itemView) {
            mTextViewTitle = itemView.findViewById(R.id.tv_star_title_cls);
            mView = itemView.findViewById(R.id.view);
            mImageViewUpOrDown=itemView.findViewById(R.id.iv_up_or_down);
        }
    }
}
