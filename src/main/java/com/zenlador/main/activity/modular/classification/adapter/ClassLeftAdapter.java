/*
 * Renders the left-hand category list, one row per ClassificationLeftBean, showing its
 * description. The bean's isCheck flag chooses the look. A selected row gets a white background,
 * the qianlan text color and a visible linear_left marker. Any other row gets the filter_bg_1
 * background, black text and a hidden marker.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;

import java.util.List;

public class ClassLeftAdapter extends BaseAdapterHelper<ClassificationLeftBean> {

    public ClassLeftAdapter(Context context, List<ClassificationLeftBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<ClassificationLeftBean> data, LayoutInflater mInflater) {
        MyViewHolder viewHolder;
        // Rows are reused: a new one is inflated and its holder stored in the tag only when
        // convertView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.class_left_adapter_item, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Both branches set background, text color and marker visibility, because a reused row may
        // still carry the other state's look.
        if (data.get(position).isCheck()) {
            viewHolder.mLinearLayout.setBackgroundResource(R.color.white);
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.qianlan));
            viewHolder.linear_left.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLinearLayout.setBackgroundResource(R.color.filter_bg_1);
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.linear_left.setVisibility(View.GONE);
        }
        viewHolder.mTextView.setText(data.get(position).getDescription());
        return convertView;
    }

    /**
     * Caches the name text, the row background layout and the linear_left marker.
     */
    class MyViewHolder {
        private TextView mTextView;
        private LinearLayout mLinearLayout;
        private LinearLayout linear_left;

        public MyViewHolder(View itemView) {
            mTextView = (TextView) itemView.findViewById(R.id.textview_cla_item_name);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.cls_linelayout_left);
            linear_left = (LinearLayout) itemView.findViewById(R.id.linear_left);

        }
    }
}
