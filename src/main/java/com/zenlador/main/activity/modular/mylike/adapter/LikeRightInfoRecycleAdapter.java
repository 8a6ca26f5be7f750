/*
 * Binds the tag cells of a nested grid, one cell per DictionarysBean, showing its description in a
 * checked or unchecked style. Each bind attaches a click listener to the cell, which reports the
 * view and its bound position through the onItemClickListener interface to whichever outer adapter
 * registered it.
 */
package com.zenlador.main.activity.modular.mylike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseRecyclerViewAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;

import java.util.List;

public class LikeRightInfoRecycleAdapter extends BaseRecyclerViewAdapterHelper<DictionarysBean>{

	public LikeRightInfoRecycleAdapter(Context mContext, List<DictionarysBean> rightInfoBeanList) {
		super(mContext, rightInfoBeanList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.class_right_recycler_adapter_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {	
		// The listener is reattached on every bind so that a recycled cell reports the position it
		// now shows, and setOnItemClickListener must have been called before any tap.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClickListener.onItemClick(v, position);
			}
		});
		MyViewHolder mViewHolder = (MyViewHolder) holder;
		// Checked beans get the shape_radiu_qianlan background with white text, and others get the
		// grey shape with all_6 text; both branches set both properties because cells are
		// recycled.
		if(list.get(position).isCheck()) {
			mViewHolder.mTextViewTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radiu_qianlan));
			mViewHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			mViewHolder.mTextViewTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radiu_grey));
			mViewHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.all_6));
		}
		mViewHolder.mTextViewTitle.setText(list.get(position).getDescription());
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout mLineLayoutMain;
		private TextView mTextViewTitle;

		public MyViewHolder(View view) {
			super(view);
			mLineLayoutMain = (RelativeLayout) view.findViewById(R.id.linelayout_recycle_main);
			mTextViewTitle = (TextView) view.findViewById(R.id.textview_item_title);
		}
	}
	
	/**
	 * Set by the outer adapters so they learn which cell was tapped.
	 */
	private onItemClickListener onItemClickListener;
	public void setOnItemClickListener(onItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	public interface onItemClickListener {
		void onItemClick(View view, int position);
	}
}
