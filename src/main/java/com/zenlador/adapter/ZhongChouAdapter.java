/*
 * Binds ZhongChouBean crowdfunding records to item_zhongchou_two rows. Each row shows the product
 * image, a progress bar with its percentage, the supporter count, teacher and course title, days
 * left and amount raised. The nested HX_Product supplies the image and title, so every bean must
 * carry one. addItmes appends beans to the same list the adapter reads, which lets a caller page
 * in more records.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.bean.ZhongChouBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

/**
 * 众筹Adapter
 * 
 */
public class ZhongChouAdapter extends BaseAdapter {
	Context context;
	List<ZhongChouBean> list;
	DownLoadImage downLoadImage;
	LayoutInflater inflater;

	public ZhongChouAdapter(Context context, List<ZhongChouBean> list) {
		this.context = context;
		this.list = list; 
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

	public void addItmes(List<ZhongChouBean> items) {
		// Only appends to the list. Nothing here asks the adapter to redraw, so the shown rows
		// change only after the caller notifies the adapter.
		this.list.addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhongchou_two, null);
			holder = new ViewHolder();
			holder.myprogressBar = (ProgressBar) convertView.findViewById(R.id.myprogressBar_zhongchou_two);
			holder.kecheng_img = (ImageView) convertView.findViewById(R.id.zhongchou_img_two);
			holder.zhongchou_count = (TextView) convertView.findViewById(R.id.zhongchou_count);
			holder.zhongchou_ren = (TextView) convertView.findViewById(R.id.zhongchou_ren);
			holder.zhongchou_teacher_class = (TextView) convertView.findViewById(R.id.zhongchou_teacher_class);
			holder.zhongchou_qian = (TextView) convertView.findViewById(R.id.zhongchou_qian);
			holder.zhongchou_tian = (TextView) convertView.findViewById(R.id.zhongchou_tian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//图片
		if (CommonUtils.isNetWorkConnected(context)) {
			// The image address is USER_HEARD followed by the product's image path. When offline,
			// the default drawable is set as the background instead.
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD
					+ list.get(position).getHX_Product().getProductImage(), holder.kecheng_img);
		} else {
			holder.kecheng_img.setBackgroundResource(R.drawable.moren_new);
		}
		
		// The progress string is parsed as a double and cast to int, which truncates: "37.8" gives
		// 37 for both the bar and the percentage label. A value that is not a number makes
		// parseDouble throw.
		holder.myprogressBar.setProgress((int)Double.parseDouble((list.get(position).getProgress())));
		//进度
		holder.zhongchou_count.setText((int)Double.parseDouble((list.get(position).getProgress()))+"%");
		//人
		holder.zhongchou_ren.setText(list.get(position).getSupporterCount()+"人");
		//课程
		holder.zhongchou_teacher_class.setText(list.get(position).getTeacherName() + ":" + list.get(position).getHX_Product().getProductTitle());
		//天
		holder.zhongchou_tian.setText(list.get(position).getSurplusDay()+"天");
		//钱
		holder.zhongchou_qian.setText(list.get(position).getAlreadyCount());
		return convertView;
	}

	private class ViewHolder {
		private ImageView kecheng_img;
		private TextView zhongchou_count, zhongchou_ren, zhongchou_teacher_class, zhongchou_qian, zhongchou_tian;
		private ProgressBar myprogressBar;
		
	}
}
