/*
 * Draws the option cells for one group of the filter popup's lower list, one ScreenPopDownBean per
 * cell showing its description. A cell's look comes only from the bean's check flag.
 * ScreenPopAdapter changes that flag on taps and then calls notifyDataSetChanged on this adapter,
 * and that refresh is what makes a new selection visible.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.ScreenPopDownBean;

import java.util.List;

/**
 * Description: 筛选窗口下方每组GRID填充的适配器
 */
public class ScreenPopGridAdapter extends BaseAdapterHelper<ScreenPopDownBean> {
    public ScreenPopGridAdapter(Context context, List<ScreenPopDownBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<ScreenPopDownBean> list, LayoutInflater mInflater) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.screen_pop_gridview_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //选中状态
        if (list.get(position).isCheck()) {
            holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTextViewTitle.setBackgroundResource(R.color.primss);
        } else {
            holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.tv_back6));
            holder.mTextViewTitle.setBackgroundResource(R.color.filter_bg_1);
        }
        holder.mTextViewTitle.setText(list.get(position).getDescription());
        return convertView;
    }

    class MyViewHolder {
        private TextView mTextViewTitle;

        public MyViewHolder(View view) {
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_gridview_item_title);
        }
    }
}
