/*
 * Binds KeChengBean items to luyan_list_item rows that show an image, a title and a date, and
 * recycles rows through a ViewHolder kept in the tag. The title is rendered as HTML. The image is
 * loaded only while the network is connected; otherwise the row gets the default background.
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

public class LuYanAdapter extends BaseAdapter {

	Context context;
	List<KeChengBean> list;
	DownLoadImage downLoadImage;

	public LuYanAdapter(Context context, List<KeChengBean> list) {
		super();
		this.context = context;
		this.list = list;
		// One loader is shared by all rows.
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
		// The list index serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.luyan_list_item, null);
			holder = new ViewHolder();
			holder.luyan_item_img = (ImageView) view.findViewById(R.id.luyan_item_img);
			holder.luyan_item_title = (TextView) view.findViewById(R.id.luyan_item_title);
			holder.luyan_item_time = (TextView) view.findViewById(R.id.luyan_item_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null or empty start time skips the time label, so the view keeps whatever text it
		// already had. Otherwise the part before the first space is shown, which needs the value
		// to contain a space.
		String time = list.get(position).getProductStartTime();
		
		if (time != null && !time.equals("")) {
			holder.luyan_item_time
			.setText(
			"时间:"+
			time.substring(0, time.indexOf(" ")));
		}
		
			// Html.fromHtml turns markup in the title into styled text, so tags such as <b> render
			// instead of appearing literally.
			holder.luyan_item_title.setText(Html.fromHtml((list.get(position).getProductTitle())));
		
		// When offline, only the default background is set and no image is requested.
		if (CommonUtils.isNetWorkConnected(context)) {
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD
					+ list.get(position).getProductImage(), holder.luyan_item_img);// 下载并显示图像
		}else {
			holder.luyan_item_img.setBackgroundResource(R.drawable.moren_new);
		}
		return view;

	}

	/**
	 * Caches the three child views of one row.
	 */
	private class ViewHolder {
		private ImageView luyan_item_img;
		private TextView luyan_item_title;
		private TextView luyan_item_time;

	}

}
