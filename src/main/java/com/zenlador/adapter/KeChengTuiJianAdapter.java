/*
 * Binds recommended KeChengBean items to item_kechengtuijian rows and recycles rows through a
 * ViewHolder kept in the row tag. The image is requested through DownLoadImage on every bind, with
 * no connectivity check. Each row shows the title, the teacher and the date part of the start
 * time. It also shows either a duration with a marker image or a teaching address, depending on
 * product type.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.KeChengBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class KeChengTuiJianAdapter extends BaseAdapter {
	Context context;
	List<KeChengBean> list;
	DownLoadImage downLoadImage;

	public KeChengTuiJianAdapter(Context context,List<KeChengBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.downLoadImage = new DownLoadImage(context);
		this.inflater = LayoutInflater.from(context);
	}

	LayoutInflater inflater;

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
	 * A shared field that each getView call reassigns, so it refers only to the row being bound.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_kechengtuijian, null);
			holder = new ViewHolder();
			holder.time = (TextView) view.findViewById(R.id.tuijian_time);
			holder.name = (TextView) view.findViewById(R.id.tuijian_name);
			holder.im_titile = (ImageView) view.findViewById(R.id.im_titile);
			holder.teacher = (TextView) view.findViewById(R.id.tuijian_teacher);
			holder.videotime=(TextView)view.findViewById(R.id.tuijian_video_time);
			view.setTag(holder);
			
			// Assigned after setTag, which still works because the tag holds this same holder
			// object.
			holder.textView1 = (ImageView)view. findViewById(R.id.textView1);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		downLoadImage.DisplayImage(ConstantValue.USER_HEARD
				+ list.get(position).getProductImage(), holder.im_titile);
		// A null start time shows a fixed literal. Otherwise the text before the first space is
		// kept, and a value with no space throws from substring outside the try block.
		if (list.get(position).getProductStartTime() != null) {
			String time = list.get(position).getProductStartTime();
			holder.time.setText(time.substring(0, time.indexOf(" ")));// yyyy-MM-dd
		} else {
			holder.time.setText("2016-01-25");
		}
		holder.name.setText(list.get(position).getProductTitle());
		holder.teacher.setText("讲师:" + list.get(position).getTeacherName());

		try {
			holder.videotime.setVisibility(View.VISIBLE);
			// Only types "0" and "2" take the duration branch. There the marker image is shown
			// even when the duration is empty or the text "null", while the duration text is
			// hidden.
			if (list.get(position).getProductType().equals("0")||list.get(position).getProductType().equals("2")) {
					//视频标记
					if (list.get(position).getDuration().equals("")||list.get(position).getDuration().equals("null")||list.get(position).getDuration()==null) {	
						holder.textView1.setVisibility(View.VISIBLE);
						holder.videotime.setVisibility(View.GONE);
					}else{
					holder.textView1.setVisibility(View.VISIBLE);
					holder.videotime.setText(" "+list.get(position).getDuration());}
				}else {
					// Every other type hides the marker and shows the address label, which stays
					// bare when the address is empty or "null".
					holder.textView1.setVisibility(View.GONE);
					//地址
					if(list.get(position).getTeachingAddress().equals("")||list.get(position).getTeachingAddress().equals("null")){	holder.videotime
						.setText("地点:");
					}else {holder.videotime
						.setText("地点:"+list.get(position).getTeachingAddress());}
				}
		} catch (Exception e) {
			// Any exception in this block, such as from a null product type, hides the
			// duration/address field.
			e.printStackTrace();
			holder.videotime.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		private ImageView im_titile;
		private TextView name;
		private TextView time;
		private TextView teacher;
		private TextView videotime;
		private ImageView textView1;
	}
}
