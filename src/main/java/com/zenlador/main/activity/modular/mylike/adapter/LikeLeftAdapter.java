/*
 * Binds the left-hand category list of a ListView, one row per ClassificationLeftBean, showing its
 * description and styling the row as selected or not from the bean's isCheck flag. Each row view
 * is inflated once and then reused, with a MyViewHolder kept in the view's tag so later binds skip
 * the findViewById lookups.
 */
package com.zenlador.main.activity.modular.mylike.adapter;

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

/**
 * 
* 类描述： 我的喜好左侧listview适配器
 */
public class LikeLeftAdapter extends BaseAdapterHelper<ClassificationLeftBean> {

	public LikeLeftAdapter(Context context, List<ClassificationLeftBean> list) {
		super(context, list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, List<ClassificationLeftBean> list,
			LayoutInflater inflater) {
		MyViewHolder holder;
		// A null convertView means no recycled row is offered, so one is inflated and its holder
		// cached in the tag; otherwise the tag already holds the holder built for that view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_left_adapter_item, parent, false);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Both branches set the background, text color and indicator visibility, because a
		// recycled row still carries whatever state its previous item left on it.
		if (list.get(position).isCheck()) {
			holder.mLinearLayout.setBackgroundResource(R.color.white);
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.qianlan));
			holder.linear_left.setVisibility(View.VISIBLE);
		} else {
			holder.mLinearLayout.setBackgroundResource(R.color.filter_bg_1);
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.all_3));
			holder.linear_left.setVisibility(View.GONE);
		}
		holder.mTextView.setText(list.get(position).getDescription());
		return convertView;
	}

	class MyViewHolder {
		private LinearLayout mLinearLayout;
		private TextView mTextView;
		private LinearLayout linear_left;

		public MyViewHolder(View view) {
			mTextView = (TextView) view.findViewById(R.id.textview_cla_item_name);
			mLinearLayout = (LinearLayout) view.findViewById(R.id.cls_linelayout_left);
			linear_left = (LinearLayout) view.findViewById(R.id.linear_left);
		}
	}

}
