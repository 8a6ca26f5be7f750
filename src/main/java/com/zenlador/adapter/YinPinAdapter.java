/*
 * Binds YinPinBean audio records to yinpin_item rows: an optional cover image, the subject, a
 * date, the teacher and, when present, a duration. Each row view is inflated once and its child
 * views are cached in a ViewHolder tag, so later binds only reset text and visibility.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.bean.YinPinBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

/**
 * 音频adapter
 * 
 */
public class YinPinAdapter extends BaseAdapter {
	Context context;
	List<YinPinBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;

	public YinPinAdapter(Context context, List<YinPinBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		downLoadImage = new DownLoadImage(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row must be inflated. Otherwise the holder saved in its
		// tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yinpin_item, null);
			holder = new ViewHolder();
			holder.yinpin_item_img = (ImageView) convertView.findViewById(R.id.yinpin_item_img);
			holder.yinpin_item_name = (TextView) convertView.findViewById(R.id.yinpin_item_name);
			holder.yinpin_item_time = (TextView) convertView.findViewById(R.id.yinpin_item_time);
			holder.yinpin_item_teacher = (TextView) convertView.findViewById(R.id.yinpin_item_teacher);
			holder.yinpin_item_time_left = (TextView) convertView.findViewById(R.id.yinpin_item_time_left);
			holder.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested only when the bean has an image URL. The full address is
		// USER_HEARD followed by that path.
		if(list.get(position).getImageURL()!=null){
			Log.i("xiaoqiang", "url=="+ConstantValue.USER_HEARD + list.get(position).getImageURL());
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position).getImageURL(),
					holder.yinpin_item_img);
			}
		holder.yinpin_item_name.setText(list.get(position).getSubject());
		// Only the first ten characters of the audio date are shown, so substring needs the value
		// to be at least ten characters long.
		holder.yinpin_item_time.setText("时间:"+list.get(position).getAudioDate().substring(0, 10));
		holder.yinpin_item_teacher.setText("讲师:"+list.get(position).getTeacherName());
		// An empty duration hides the whole line1 block. The duration is compared with the empty
		// string by calling equals on it, so it must not be null.
		if(!list.get(position).getDuration().equals("")){
			holder.yinpin_item_time_left.setText(list.get(position).getDuration());
			holder.line1.setVisibility(View.VISIBLE);
		}else{
			holder.line1.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView yinpin_item_img;
		private TextView yinpin_item_name, yinpin_item_time, yinpin_item_teacher, yinpin_item_time_left;
		private LinearLayout line1;
	}

}
