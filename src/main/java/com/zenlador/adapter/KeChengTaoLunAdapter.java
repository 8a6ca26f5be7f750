/*
 * Binds discussion entries (KeChengTaoLunBean) to item_kechengtaolun rows that show an avatar, a
 * star rating, a nickname, the date, the assent count and the text. Tapping a row's assent area
 * posts that entry's ID through KeChengHttpUtils. results4 parses the JSON reply, and when its
 * code is "0" it sends a broadcast with action "change". Row views are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.bean.KeChengTaoLunBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeChengTaoLunAdapter extends BaseAdapter {
	Context context;
	List<KeChengTaoLunBean> list;
	LayoutInflater inflater;

	public KeChengTaoLunAdapter(Context context,List<KeChengTaoLunBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
/**
 * Held as a field rather than a local; getView reassigns it on every call, so it refers only to
 * the row currently being bound.
 */
ViewHolder holder;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view==null) {
			view=inflater.inflate(R.layout.item_kechengtaolun, null);
		holder=new ViewHolder();
		
		holder.ratingbar_tast_pop = (RatingBar)view.findViewById(R.id.ratingbar_tast_pop);
		holder.touxiang = (RoundedImageView)view. findViewById(R.id.taolun_touxiang);
		holder.name = (TextView)view. findViewById(R.id.taolun_name);
		holder.time = (TextView) view.findViewById(R.id.taolun_time);
		holder.zan = (TextView)view. findViewById(R.id.zan);
		holder.neirong = (TextView)view. findViewById(R.id.neirong);
		holder.ll_zan  = (RelativeLayout)view. findViewById(R.id.ll_zan);
		
		view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		 // A new loader is created on each getView call here rather than being shared across rows.
		 DownLoadImage dowImage=new DownLoadImage(context);
		if (CommonUtils.isNetWorkConnected(context)) {
			 dowImage.DisplayImage(ConstantValue.USER_HEARD+list.get(position).getHeadImageURL(),holder.touxiang);
		}else {
			holder.touxiang.setBackgroundResource(R.drawable.moren_new);
		}
		
		// The rank must be a numeric string such as "4.5"; null or non-numeric text throws, and
		// nothing in getView catches it.
		holder.ratingbar_tast_pop.setRating(Float.parseFloat(list.get(position).getRank()));
		holder.name.setText(list.get(position).getNickName());
		String time=list.get(position).getCreatedOn();
		// Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd". A
		// value with no space makes indexOf return -1, and substring then throws.
		String substring = time.substring(0, time.indexOf(" "));
		holder.time.setText(substring);
		holder.zan.setText(list.get(position).getAssent());
		holder.neirong.setText(list.get(position).getContext());
		holder.ll_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String id=list.get(position).getID();
				RequestZan( id);
			}
		});
		return view;
	}
	/**
	 * 点赞
	 * 
	 * @param id
	 */
	private void RequestZan(String id) {
		// The comment ID goes in the CommentID query parameter of the assent endpoint, which is
		// appended to HttpUrls.myUrl.
		String url=HttpUrls.myUrl+"api/Product/AssentProduct"+"?CommentID="+id;
		// results4 receives the reply; the request body argument is null.
		new KeChengHttpUtils(context, url, results4, "").postZsyHttp(null);
	}

	
	/**
	 * 点赞
	 */
	Results results4 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// Malformed JSON is printed and dropped, and any code other than "0" does nothing.
				// Nothing in this callback changes the count shown in the list.
				JSONObject obj = new JSONObject(succ);
				String code=obj.getString("code");
				if(code.equals("0")){
					Intent intent =new Intent();
					intent.setAction("change");
					context.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}

		// Failures are ignored: no retry and no message.
		@Override
		public void Error(String error) {

		}
	};
	/**
	 * Caches one row's child views so rebinding skips findViewById.
	 */
	private class ViewHolder{
		private RatingBar ratingbar_tast_pop;
		private RoundedImageView touxiang;
		private TextView name,time,zan,neirong;
		private RelativeLayout ll_zan;

	}
}
