/*
 * Binds KeChengBean items to rows of the jiangshikecheng_tem layout and recycles rows through a
 * ViewHolder stored as the tag. When the network is connected, each bind loads the image through
 * DownLoadImage; otherwise it falls back to a default background. It then fills the title, the
 * teacher, the date and a duration-or-address field. Holder names differ from the view ids they
 * hold: kecheng_name holds jiangshi_name, and name holds jiangshi_teacher.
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
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class KechengAdapter extends BaseAdapter {
	Context context;
	List<KeChengBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;

	public KechengAdapter(Context context, List<KeChengBean> list

	) {
		super();
		this.context = context;
		this.list = list;
		// One loader is shared by every row of this adapter.
		this.downLoadImage = new DownLoadImage(context);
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
		// The position is returned as the id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.jiangshikecheng_tem, null);
			holder = new ViewHolder();
			holder.kecheng_name = (TextView) view
					.findViewById(R.id.jiangshi_name);
			// name refers to the jiangshi_teacher view and later gets the teacher label; the title
			// goes to kecheng_name.
			holder.name = (TextView) view.findViewById(R.id.jiangshi_teacher);
			holder.time = (TextView) view.findViewById(R.id.jiangshi_shijian);
		
			holder.tv_video_time=(TextView)view.findViewById(R.id.tv_video_time);
			holder.kecheng_ima = (ImageView) view
					.findViewById(R.id.jiangshi_img);
			
			holder.textView1 = (ImageView)view. findViewById(R.id.textView1);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

		}
		if (CommonUtils.isNetWorkConnected(context)) {
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD
					+ list.get(position).getProductImage(), holder.kecheng_ima);// 下载并显示图像
		} else {
			holder.kecheng_ima.setBackgroundResource(R.drawable.moren_new);
		}
		holder.kecheng_name.setText(list.get(position).getProductTitle());

		// Takes the first ten characters, the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" value.
		// This line is outside the try, so a null or shorter start time throws from getView.
		String time = list.get(position).getProductStartTime().substring(0, 10);
		holder.time.setText("时间:" + time);// yyyy-MM-dd
		holder.name.setText("讲师:" + list.get(position).getTeacherName());
		// Reset to visible before the branch because a recycled row may still be GONE from another
		// item.
		holder.tv_video_time.setVisibility(View.VISIBLE);
		try {//判断时间显示类型，视频/地址
			// Types "0", "2" and "5" show the duration. A null or empty duration hides the field,
			// and the null test comes first so equals is never called on null.
			if (list.get(position).getProductType().equals("0") || list.get(position).getProductType().equals("2")|| list.get(position).getProductType().equals("5")) {
				// 视频标记
				if (list.get(position).getDuration() == null
						|| list.get(position).getDuration().equals("")) {
					holder.tv_video_time.setVisibility(View.GONE);
				} else {
					holder.textView1.setVisibility(View.VISIBLE);
					
					holder.tv_video_time.setText(" "
							+ list.get(position).getDuration());
				}
			} else {	
				
				
				// 地址
				if (list.get(position).getTeachingAddress().equals("")
						|| list.get(position).getTeachingAddress().equals("null")) {
					// Address rows hide the marker image, and an address that is empty or the text
					// "null" leaves only the label.
					holder.textView1.setVisibility(View.GONE);
				
					holder.tv_video_time.setText(
							"地点:");
				} else {
					holder.textView1.setVisibility(View.GONE);
				
					holder.tv_video_time
							.setText("地点:"
									+ list.get(position).getTeachingAddress());
				}
			}

		} catch (Exception e) {
			// A failure such as a null type or address hides this field and leaves the rest of the
			// row as already filled.
			e.printStackTrace();
			holder.tv_video_time.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		private TextView kecheng_name;
		private TextView name;
		private TextView time;
		private TextView tv_video_time;
		private ImageView textView1;
		private ImageView kecheng_ima;

	}
}
