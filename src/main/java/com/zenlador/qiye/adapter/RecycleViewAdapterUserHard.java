/*
 * Feeds a RecyclerView with user head images from a list of LiveDeatilsBean, each loaded by Glide
 * from ConstantValue.USER_HEARD plus the bean's path and rounded by GlideRoundTransform with 8.
 * The list is supplied later through setList; until then the adapter reports no items.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.LiveDeatilsBean;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.GlideRoundTransform;

import java.util.List;

public class RecycleViewAdapterUserHard extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private Context mContext ;
	private LayoutInflater mInflater;
	private List<LiveDeatilsBean> list;
	
	
	public RecycleViewAdapterUserHard(Context context) {
		mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<LiveDeatilsBean> getList() {
		return list;
	}

	/**
	 * Stores the list and logs each head image path, but does not notify the RecyclerView, so
	 * callers must call notifyDataSetChanged or set the list before attaching the adapter.
	 */
	public void setList(List<LiveDeatilsBean> list2) {
		this.list = list2;
		for (int i = 0; i < list2.size(); i++) {
			String HeadImg = list2.get(i).getHeadImg();
			Log.i("-->>", "setList: "+HeadImg);
		}
	}

	@Override
	public int getItemCount() {
		// A null list means no data yet and yields zero items.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent for its layout params but not attached, because RecyclerView
		// attaches item views itself.
		View view = mInflater.inflate(R.layout.recycle_item_userhard, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder mHolder = (MyViewHolder) holder;
		Glide.with(mContext).
        load(ConstantValue.USER_HEARD+list.get(position).getHeadImg()).
        transform(new GlideRoundTransform(mContext, 8)).
        into(mHolder.mImageViewUserHard);
		
		Log.i("asdasd", "---->>>>onBindViewHolder: "+ConstantValue.USER_HEARD+list.get(position).getHeadImg());
	}
	
	class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView mImageViewUserHard ;

		public MyViewHolder(View itemView) {
			super(itemView);
			
			mImageViewUserHard = (ImageView) itemView.findViewById(R.id.imageview_recycle_item_userhard);
		}
		
	}

}
