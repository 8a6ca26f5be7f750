/*
 * Binds a list of course beans to recycled rows of a list view, showing the image, title, start
 * date, teacher and either a location or a duration line for each course. Each row's child views
 * are looked up once and cached in a ViewHolder stored as the row's tag. Images are fetched
 * through one shared DownLoadImage only when the network is connected; otherwise a default
 * drawable is shown.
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

public class FenLeiAdapter extends BaseAdapter{

	Context context;
	List<KeChengBean> list;
	LayoutInflater inflater;
	/**
	 * Created once in the constructor and shared by every row, so all image loads for this adapter
	 * go through one instance.
	 */
	DownLoadImage downLoadImage;
	public FenLeiAdapter(Context context,List<KeChengBean> list){
		this.context=context;
		this.list=list;
		downLoadImage=new DownLoadImage(context);
		inflater=LayoutInflater.from(context);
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
		// The row position doubles as the item id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for child views; a recycled row reuses the
		// holder stored in its tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.jiangshikecheng_tem, null);
			viewHolder = new ViewHolder();
			viewHolder.fenlei_item_img=(ImageView)convertView.findViewById(R.id.jiangshi_img);
			
			viewHolder.fenlei_item_name=(TextView)convertView.findViewById(R.id.jiangshi_name);
			viewHolder.fenlei_item_time=(TextView)convertView.findViewById(R.id.jiangshi_shijian);
			viewHolder.fenlei_item_teacher=(TextView)convertView.findViewById(R.id.jiangshi_teacher);
			viewHolder.tv_video_time=(TextView)convertView.findViewById(R.id.tv_video_time);
			
			viewHolder.textView1=(ImageView)convertView.findViewById(R.id.textView1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		if(CommonUtils.isNetWorkConnected(context)){
			// The image URL is the USER_HEARD prefix joined to the course's image path.
			Log.i("FenLeiAdapter", "url=="+ConstantValue.USER_HEARD+list.get(position).getProductImage());
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD+list.get(position).getProductImage(),viewHolder.fenlei_item_img);
		}else{
			viewHolder.fenlei_item_img.setBackgroundResource(R.drawable.moren_new);
		}
		viewHolder.fenlei_item_name.setText(list.get(position).getProductTitle());
		// Set back to visible on every bind because a recycled row may have hidden it in an
		// earlier call.
		viewHolder.tv_video_time.setVisibility(View.VISIBLE);
		try {

			// Product types other than "0", "2" and "5" show a location line and hide textView1;
			// those three types show a duration instead.
			if(!list.get(position).getProductType().equals("0")&&!list.get(position).getProductType().equals("2")&&
					!list.get(position).getProductType().equals("5")){
				// 其他类型显示地点
				if(!list.get(position).getTeachingAddress().equals("")&&!list.get(position).getTeachingAddress().equals("null")){
					viewHolder.textView1.setVisibility(View.GONE);
					viewHolder.tv_video_time.setText("地点:"+list.get(position).getTeachingAddress());
				}else{
					viewHolder.textView1.setVisibility(View.GONE);
					viewHolder.tv_video_time.setText("地点:");
				
				}
			}else{
				
				// With a non-empty duration, textView1 is shown and the duration is prefixed with
				// a space; otherwise the whole time line is hidden.
				if(!list.get(position).getDuration().equals("")&&list.get(position).getDuration()!=null){
					viewHolder.textView1.setVisibility(View.VISIBLE);
					viewHolder.tv_video_time.setText(" "+list.get(position).getDuration());
				}else{
					viewHolder.tv_video_time.setVisibility(View.GONE);
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			viewHolder.tv_video_time.setVisibility(View.GONE);
		}
		// Keeps only the first ten characters of the start time; this call sits outside the try,
		// so a shorter string throws StringIndexOutOfBoundsException.
		viewHolder.fenlei_item_time.setText("时间:"+list.get(position).getProductStartTime().substring(0,10));
		viewHolder.fenlei_item_teacher.setText("讲师:"+list.get(position).getTeacherName());
		return convertView;
	}
	private class ViewHolder{
		private ImageView fenlei_item_img,textView1; 
		
		private TextView fenlei_item_name,fenlei_item_time,tv_video_time,fenlei_item_teacher;
	}
}
