/*
 * Binds a list of KeChengBean items to rows of the jiangshikecheng_tem layout, one row per list
 * element in list order. getView reuses a recycled row when it is given one and reads the cached
 * ViewHolder from the row's tag; otherwise it inflates a new row and stores a new holder on it.
 * Each row shows an image, which DownLoadImage loads only while the network is connected, along
 * with the title, the date part of the start time and the teacher. It also shows either a duration
 * or a teaching address, chosen by product type.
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

public class JiangShiKeChengAdapter extends BaseAdapter {

	
	Context context;
	List<KeChengBean> list;
	DownLoadImage downLoadImage;

	public JiangShiKeChengAdapter(Context context, List<KeChengBean> list) {
		this.context = context;
		this.list = list;
		// One image loader is created per adapter and shared by all of its rows.
		downLoadImage = new DownLoadImage(context);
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
		// The row index doubles as the item id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			Log.i("xiaoqiang","convertView=null");
			view = inflater.inflate(R.layout.jiangshikecheng_tem, null);
			holder = new ViewHolder();
			holder.jiangshi_img = (ImageView) view.findViewById(R.id.jiangshi_img);
			holder.name = (TextView) view.findViewById(R.id.jiangshi_name);
			holder.time = (TextView) view.findViewById(R.id.jiangshi_shijian);
			holder.teacher = (TextView) view.findViewById(R.id.jiangshi_teacher);
			
			holder.tv_video_time=(TextView)view.findViewById(R.id.tv_video_time);
			holder.textView1 = (ImageView)view. findViewById(R.id.textView1);
			
			view.setTag(holder);
		} else {
			Log.i("xiaoqiang","convertView!!!!=null");
			holder = (ViewHolder) view.getTag();

		}
		// When offline, no image is requested and the view's background is set to the default
		// drawable instead.
		if (CommonUtils.isNetWorkConnected(context)) {
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD
					+ list.get(position).getProductImage(), holder.jiangshi_img);// 下载并显示图像
		}else {
			holder.jiangshi_img.setBackgroundResource(R.drawable.moren_new);
		}
		holder.name.setText(list.get(position).getProductTitle());
		// Keeps the first ten characters, the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" value.
		// This line is outside the try block, so the start time must be non-null and at least ten
		// characters long.
		String	 time=list.get(position).getProductStartTime().substring(0, 10);
		holder.time.setText("时间:"+time);// yyyy-MM-dd
		holder.teacher.setText("讲师:"+list.get(position).getTeacherName());
		try {
			// Made visible first because a recycled row may still have this field hidden from an
			// earlier position.
			holder.tv_video_time.setVisibility(View.VISIBLE);
	

			// Types "0", "2" and "5" show the duration. Any other type shows the teaching address,
			// and both an empty string and the text "null" there leave only the bare label.
			if(list.get(position).getProductType().equals("0")||list.get(position).getProductType().equals("2")||list.get(position).getProductType().equals("5")){
				//视频标记
				if (list.get(position).getDuration().equals("")||list.get(position).getDuration()==null) {	
					holder.tv_video_time.setVisibility(View.GONE);
				}else{
				holder.textView1.setVisibility(View.VISIBLE);
			
				
				holder.tv_video_time
				.setText(" "+list.get(position).getDuration());}
			}else {
				
				//地址
				if(list.get(position).getTeachingAddress().equals("")||list.get(position).getTeachingAddress().equals("null")){
					holder.textView1.setVisibility(View.GONE);
				
					holder.tv_video_time
					.setText("地点:");
				}else {
					holder.textView1.setVisibility(View.GONE);
				
					holder.tv_video_time
					.setText("地点:"+list.get(position).getTeachingAddress());}}
				
			
		} catch (Exception e) {
			// Any exception while filling this part, such as from a null type, duration or
			// address, hides the duration/address field and leaves the rest of the row filled.
			e.printStackTrace();
			holder.tv_video_time.setVisibility(View.GONE);
		}
	
		return view;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView jiangshi_img;
		private TextView name;
		private TextView time;
		private TextView teacher;
		private TextView tv_video_time;
		private ImageView textView1;
	}
}
