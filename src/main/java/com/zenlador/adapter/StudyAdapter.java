/*
 * Binds a list of StudyBean records to study_item rows, showing name, people, a head image and
 * three record times. The edit flag set through setBianJi decides whether each row's im_bianji
 * marker is shown, and each bean's isIschoose value picks the marker's selected or unselected
 * drawable. Taps on a row's ll_bianji area are not handled here; they are forwarded to the Handler
 * given to the constructor, along with the row position.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.bean.StudyBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
	/**
	 * This flag is read only inside getView. A change made through setBianJi appears on visible
	 * rows only after the list redraws them.
	 */
	boolean istrue=false;
	Context context;
	List<StudyBean> list;
	DownLoadImage downLoadImage;
	Handler handler;
	public StudyAdapter(Context context,List<StudyBean> list,Handler handler){
		this.context=context;
		this.list=list;
		downLoadImage=new DownLoadImage(context);
		this.handler=handler;
		inflater=LayoutInflater.from(context);
	}
	
	public void setBianJi(boolean istrue){
		this.istrue=istrue;
	}
	
	public boolean getBianJi(){
		return istrue;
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

	LayoutInflater inflater;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the view's tag. Recycled
		// rows reuse that holder, so every field below must be set again for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.study_item, null);
			holder = new ViewHolder();
			holder.im_name=(TextView)convertView.findViewById(R.id.im_name);
			holder.im_people=(TextView)convertView.findViewById(R.id.im_people);
			holder.im_content=(TextView)convertView.findViewById(R.id.im_content); 
			holder.ll_bianji=(LinearLayout)convertView.findViewById(R.id.ll_bianji);
			holder.im_bianji=(ImageView)convertView.findViewById(R.id.im_bianji);
			holder.im_head=(ImageView)convertView.findViewById(R.id.im_head);
			holder.tv_kaishi_time=(TextView)convertView.findViewById(R.id.tv_kaishi_time);
			holder.tv_xuexi_time=(TextView)convertView.findViewById(R.id.tv_xuexi_time);
			holder.tv_guankan_time=(TextView)convertView.findViewById(R.id.tv_guankan_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	 // Visibility is set in both branches because a recycled row may still carry the state of the
	 // item it showed before.
	 if(istrue){
		 holder.im_bianji.setVisibility(View.VISIBLE); 
	 }else{
		 holder.im_bianji.setVisibility(View.GONE);
	 }  
	 if(list.get(position).isIschoose()){
		 holder.im_bianji.setBackgroundResource(R.drawable.select2_ok); 
	 }else{
		 holder.im_bianji.setBackgroundResource(R.drawable.select2_no);
		 }  
				// A new listener is attached on every bind, so a recycled row reports its current
				// position rather than the one it was inflated for.
				holder.ll_bianji.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Message msg=Message.obtain();
						// arg1 is always 0 and arg2 carries the row index. Changing the selection
						// is left to whoever handles the message.
						msg.arg1=0;
						msg.arg2=position;
				            handler.sendMessage(msg);  
					}
				});
	holder.im_name.setText(list.get(position).getName());
	holder.im_people.setText(list.get(position).getPeople());
	
	//图片
	if (CommonUtils.isNetWorkConnected(context)) {
		downLoadImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position).getIma(),holder.im_head);
	} else {
		holder.im_head.setBackgroundResource(R.drawable.moren_new);
	}
	
	holder.tv_kaishi_time.setText(list.get(position).getRecordStart());
	holder.tv_xuexi_time.setText(list.get(position).getRecordOver());
	holder.tv_guankan_time.setText(list.get(position).getRecondtime());
	
		return convertView;
	}
	
	private class ViewHolder {
		private TextView im_name,im_people,im_content,tv_kaishi_time,tv_xuexi_time,tv_guankan_time;
		private ImageView im_head,im_bianji;
		private LinearLayout ll_bianji;
	}

}
