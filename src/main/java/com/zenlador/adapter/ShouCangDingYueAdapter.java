/*
 * Binds a List<SCDYBean> to one of two row layouts, chosen by the constructor's flag. When flag is
 * false it uses shoucangdingyue_item, showing image, name, content and an optional episode count.
 * When true it uses shoucangdingyueteacher_item, showing name, date, teacher and a line holding
 * either a place or a duration. Since flag never changes after construction, every recycled view
 * comes from the same layout, and its tagged ViewHolder has the matching fields filled.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.SCDYBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class ShouCangDingYueAdapter extends BaseAdapter {
	List<SCDYBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;
	Context context;
	boolean flag;

	/**
	 * flag is unboxed on assignment, so passing a null Boolean throws NullPointerException.
	 */
	public ShouCangDingYueAdapter(Context context, List<SCDYBean> list, Boolean flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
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
		if (!flag) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shoucangdingyue_item, null);
				holder = new ViewHolder();

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_scdy_name);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_scdy_jishu = (TextView) convertView
						.findViewById(R.id.tv_scdy_jishu);

				holder.im_ima = (ImageView) convertView
						.findViewById(R.id.im_ima);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Offline, no download starts and moren_new is set as the background.
			if (CommonUtils.isNetWorkConnected(context)) {
				downLoadImage.DisplayImage( ConstantValue.USER_HEARD+ list.get(position).getIma(), holder.im_ima);
			} else {
				holder.im_ima.setBackgroundResource(R.drawable.moren_new);
			}
			holder.tv_name.setText(list.get(position).getName());

			holder.tv_content.setText(list.get(position).getContent());
			// A null jishu hides the count line; any other value, including "", shows "课程集数: "
			// followed by it. Setting both states keeps recycled rows correct.
			if (list.get(position).getJishu() != null) {

				holder.tv_scdy_jishu.setVisibility(View.VISIBLE);
				holder.tv_scdy_jishu.setText("课程集数: "
						+ list.get(position).getJishu());
			} else {
				holder.tv_scdy_jishu.setVisibility(View.GONE);
			}

		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shoucangdingyueteacher_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_people = (TextView) convertView
						.findViewById(R.id.tv_people);
				holder.tv_video_time = (TextView) convertView
						.findViewById(R.id.tv_video_time);
				holder.im_ima = (ImageView) convertView
						.findViewById(R.id.im_ima);
				holder.textView1 = (ImageView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(list.get(position).getName());

			// Needs at least ten characters. This line is outside the try, so a shorter or null
			// time throws out of getView.
			String time = list.get(position).getTime().substring(0, 10);
			holder.tv_time.setText("时间:" + time);
			holder.tv_people.setText("讲师:" + list.get(position).getPeople());
			// A null product type, address or duration throws inside this block; the catch prints
			// it and hides the time line.
			try {
				// Made visible on every bind, because later branches may have hidden it on a
				// recycled row.
				holder.tv_video_time.setVisibility(View.VISIBLE);
				// Types other than "0", "2" and "5" show a place: "地点:" plus getTeachingAddress,
				// or "地点:" alone when the address is "" or the literal string "null". textView1 is
				// hidden in both cases.
				if (!list.get(position).getProductType().equals("0")
						&& !list.get(position).getProductType().equals("2")
						&& !list.get(position).getProductType().equals("5")) {
					if (!list.get(position).getTeachingAddress().equals("")
							&& !list.get(position).getTeachingAddress().equals("null")) {
						
						holder.textView1.setVisibility(View.GONE);
						holder.tv_video_time.setText("地点:" + list.get(position).getTeachingAddress());
					} else 
						{
							holder.textView1.setVisibility(View.GONE);
							holder.tv_video_time.setText("地点:" );
						}

					

				} else if (!list.get(position).getDuration().equals("")
						&& list.get(position).getDuration() != null) {
					
					// Reached for types "0", "2" and "5" with a non-empty duration: the textView1
					// icon appears and the duration follows a leading space.
					holder.textView1.setVisibility(View.VISIBLE);
					holder.tv_video_time.setText(" " + list.get(position).getDuration());
				} else {
					// Types "0", "2" and "5" with an empty duration hide the line altogether.
					holder.tv_video_time.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.tv_video_time.setVisibility(View.GONE);
			}
			// This layout downloads the image without the network check used for the other one.
			downLoadImage.DisplayImage( ConstantValue.USER_HEARD
					+ list.get(position).getIma(), holder.im_ima);

		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_people;
		private TextView tv_content;
		private ImageView im_ima;
		private TextView tv_video_time;
		private TextView tv_scdy_jishu;
		private ImageView textView1;
		private TextView tv_scdy_time;
	}
}
