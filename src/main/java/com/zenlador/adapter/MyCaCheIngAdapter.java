/*
 * Binds a List<CaCheIngBean> to mycacheing_item rows, each showing an image, three text fields and
 * a progress bar with a percent label. The progress comes from getJindu read as a fraction. When a
 * row's percent equals 1, the adapter posts a message to the Handler given to the constructor.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.bean.CaCheIngBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

public class MyCaCheIngAdapter extends BaseAdapter {
	List<CaCheIngBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;
	Context context;
	Handler handler;

	/**
	 * handler receives the message sent from getView, so it must not be null if any row can reach
	 * exactly 1%.
	 */
	public MyCaCheIngAdapter(Context context, List<CaCheIngBean> list,
			Handler handler) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		downLoadImage = new DownLoadImage(context);
		this.handler = handler;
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
			convertView = inflater.inflate(R.layout.mycacheing_item, null);
			holder = new ViewHolder();
			holder.im_name = (TextView) convertView.findViewById(R.id.im_name);
			holder.im_people = (TextView) convertView
					.findViewById(R.id.im_people);
			holder.im_content = (TextView) convertView
					.findViewById(R.id.im_content);
			holder.myprogressBar = (ProgressBar) convertView
					.findViewById(R.id.myprogressBar);
			holder.tv_baifenbi = (TextView) convertView
					.findViewById(R.id.tv_baifenbi);
			holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("zsy", "http=" + ConstantValue.USER_HEARD + list.get(position).getDownWangLuo());
		// Loads without checking the network; the URL is ConstantValue.USER_HEARD plus
		// getDownWangLuo.
		downLoadImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position).getDownWangLuo(), holder.im_head);
		holder.im_name.setText(list.get(position).getName());
		// im_people shows getTime and im_content shows getPeople.
		holder.im_people.setText(list.get(position).getTime());
		holder.im_content.setText(list.get(position).getPeople());

		// getJindu is parsed as a double fraction, scaled by 100 and truncated: "0.456" gives
		// 45.6, then 45, shown as "45%". A null or non-numeric string throws here.
		int baifenbi = Integer.valueOf((int) (Double.valueOf(list.get(position)
				.getJindu()) * 100.0));
		holder.myprogressBar.setProgress(baifenbi);
		holder.tv_baifenbi.setText(baifenbi + "%");
		// Only a result of exactly 1 sends the message, meaning a fraction from 0.01 up to but not
		// including 0.02. It is sent again on every bind while the row stays there, with what and
		// arg2 both 0.
		if (baifenbi == 1) {
			Message msg = Message.obtain();
			msg.arg2 = 0;
			handler.sendMessage(msg);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView im_name;
		private TextView im_people;
		private TextView im_content;
		private ImageView im_head;
		private ProgressBar myprogressBar;
		private TextView tv_baifenbi;
	}
}
