/*
 * Binds MingShiBean items to item_mingchizhuanchang rows, each showing a rounded image and a name.
 * Rows are recycled through a ViewHolder stored as the tag. When connected, the image is loaded
 * through DownLoadImage from ConstantValue.USER_HEARD plus the item's drumbeating image path;
 * otherwise the row gets the default background.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.bean.MingShiBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundedImageView;

import java.util.List;

public class MingShiAdapter extends BaseAdapter {

	Context context;
	List<MingShiBean> list;
	DownLoadImage downLoadImage;

	LayoutInflater inflater;

	public MingShiAdapter(Context context, List<MingShiBean> list) {
		this.context = context;
		this.list = list;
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
		// The list index serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_mingchizhuanchang, null);
			holder = new ViewHolder();
			holder.mingshi_img = (RoundedImageView) view
					.findViewById(R.id.img_mingshi);
			holder.name = (TextView) view.findViewById(R.id.mingshi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The image path is appended to a fixed prefix, and no request is made while offline.
		if (CommonUtils.isNetWorkConnected(context)) {
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD
					+ list.get(position).getDrumbeatingImage(),
					holder.mingshi_img);// 下载并显示图像
		}else {
			holder.mingshi_img.setBackgroundResource(R.drawable.moren_new);
		}
		// The name is set on every bind, so a recycled row shows the current item's name.
		holder.name
				.setText(list.get(position).getTechaerName());

		return view;
	}

	private class ViewHolder {
		private RoundedImageView mingshi_img;
		private TextView name;
	}
}
