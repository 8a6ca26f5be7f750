/*
 * Binds KeChengBean live-course records to zhibo_list_item rows, showing the teaching address, the
 * start day, an HTML-formatted title and the product image. Child views are cached in a ViewHolder
 * tag. A network check decides between requesting the image and showing a default drawable.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.KeChengBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

/**
 * 直播列表的adapter
 * 
 */
public class ZhiBoListAdapter extends BaseAdapter {
	Context context;
	List<KeChengBean> list;
	DownLoadImage downLoadImage;
	LayoutInflater inflater;
	public ZhiBoListAdapter(Context context, List<KeChengBean> list) {
		this.context = context;
		this.list = list;
		downLoadImage = new DownLoadImage(context);
		inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhibo_list_item, null);
			holder = new ViewHolder();
			holder.zhibo_item_img = (ImageView) convertView.findViewById(R.id.zhibo_item_img);
			holder.zhibo_item_place = (TextView) convertView.findViewById(R.id.zhibo_item_place);
			holder.zhibo_item_time = (TextView) convertView.findViewById(R.id.zhibo_item_time);
			holder.zhibo_item_title = (TextView) convertView.findViewById(R.id.zhibo_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//地点
		holder.zhibo_item_place.setText(list.get(position).getTeachingAddress());
		//时间
		String start = list.get(position).getProductStartTime();
		// A null or empty start time leaves the time field untouched. Otherwise only the text
		// before the first space is shown, so "day time" becomes "day". A non-empty start time
		// must therefore contain a space, because substring is called with the index that indexOf
		// returns for it.
		if(start!=null && !("").equals(start)){
			holder.zhibo_item_time.setText(start.substring(0, start.indexOf(" ")));
		}
		//titile
		holder.zhibo_item_title.setText(Html.fromHtml(list.get(position).getProductTitle()));
		//图片
		if (CommonUtils.isNetWorkConnected(context)) {
			// The image address is USER_HEARD followed by the product image path. When offline,
			// the default drawable is set as the background instead.
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position).getProductImage(), holder.zhibo_item_img);
		}else{
			holder.zhibo_item_img.setBackgroundResource(R.drawable.moren_new);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView zhibo_item_img;
		private TextView zhibo_item_place,zhibo_item_time,zhibo_item_title;
	}
	
	
}
