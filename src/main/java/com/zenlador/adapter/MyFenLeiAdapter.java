/*
 * Binds a List<KeChengBean> to fenlei_item rows, each showing a product image, title, start date,
 * teacher and duration. Rows are recycled through a ViewHolder kept in the view tag, and the image
 * download runs only while the network check passes.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.util.Log;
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

public class MyFenLeiAdapter extends BaseAdapter {
	List<KeChengBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;
	Context context;

	public MyFenLeiAdapter(Context context, List<KeChengBean> list) {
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
		// The position doubles as the id, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; otherwise the tagged
		// ViewHolder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fenlei_item, null);
			holder = new ViewHolder();
			holder.fenlei_item_img = (ImageView) convertView
					.findViewById(R.id.fenlei_item_img);
			holder.fenlei_item_name = (TextView) convertView
					.findViewById(R.id.fenlei_item_name);
			holder.fenlei_item_time = (TextView) convertView
					.findViewById(R.id.fenlei_item_time);
			holder.fenlei_item_teacher = (TextView) convertView
					.findViewById(R.id.fenlei_item_teacher);
			holder.fenlei_item_time_left = (TextView) convertView
					.findViewById(R.id.fenlei_item_time_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Offline, no download starts and moren_new is set as the background.
		if (CommonUtils.isNetWorkConnected(context)) {
			Log.i("xiaoqiang", "url=="+ConstantValue.USER_HEARD+list.get(position).getProductImage());
			// The URL is ConstantValue.USER_HEARD followed by the bean's getProductImage value.
			downLoadImage.DisplayImage( ConstantValue.USER_HEARD
					+ list.get(position).getProductImage(),
					holder.fenlei_item_img);
		} else {
			holder.fenlei_item_img.setBackgroundResource(R.drawable.moren_new);
		}
		holder.fenlei_item_name.setText(list.get(position).getProductTitle());
		// substring(0, 10) keeps the first ten characters, for example "yyyy-MM-dd" out of
		// "yyyy-MM-dd HH:mm:ss". A start time shorter than ten characters throws
		// StringIndexOutOfBoundsException, and a null one throws NullPointerException.
		holder.fenlei_item_time.setText("时间:"
				+ list.get(position).getProductStartTime().substring(0, 10));
		holder.fenlei_item_teacher.setText("讲师:"
				+ list.get(position).getTeacherName());
		// The duration string is shown as returned, with no label.
		holder.fenlei_item_time_left.setText(list.get(position).getDuration());
		return convertView;
	}

	private class ViewHolder {
		private ImageView fenlei_item_img;
		private TextView fenlei_item_name;
		private TextView fenlei_item_time;
		private TextView fenlei_item_teacher;
		private TextView fenlei_item_time_left;
	}
}
