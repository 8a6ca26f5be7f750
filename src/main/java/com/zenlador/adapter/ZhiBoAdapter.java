/*
 * Binds KeChengBean course records to item_zhibo rows. Title, teacher, start time and content are
 * each prefixed with a label, and the product image is loaded alongside them. The product text
 * goes through Html.fromHtml and is then joined to its label, which turns it back into a plain
 * string, so markup is removed and no styling is kept. Row views are inflated once and their
 * children are cached in a ViewHolder tag.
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

public class ZhiBoAdapter extends BaseAdapter {
	Context context;
	List<KeChengBean> list;
	DownLoadImage downLoadImage;

	public ZhiBoAdapter(Context context, List<KeChengBean> list) {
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

	LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row. Otherwise the holder stored in its tag is reused and
		// only the values are refreshed.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhibo, null);
			holder = new ViewHolder();
			holder.zhibo_img = (ImageView) convertView.findViewById(R.id.zhibo_img);
			holder.zhibo_kecheng = (TextView) convertView.findViewById(R.id.zhibo_kecheng);
			holder.zhibo_teacher = (TextView) convertView.findViewById(R.id.zhibo_teacher);
			holder.zhibo_time = (TextView) convertView.findViewById(R.id.zhibo_time);
			holder.zhibo_content = (TextView) convertView.findViewById(R.id.zhibo_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 课程
		holder.zhibo_kecheng.setText("课程:" + list.get(position).getProductTitle());
		// 讲师
		holder.zhibo_teacher.setText("讲师:" + list.get(position).getTeacherName());
		// 时间
		holder.zhibo_time.setText("时间:" + list.get(position).getProductStartTime());
		// 内容
		holder.zhibo_content.setText("内容:" + Html.fromHtml(list.get(position).getProductText()));
		// 图片
		if (CommonUtils.isNetWorkConnected(context)) {
			// With a connection, the image is requested from USER_HEARD plus the product image
			// path. Without one, the default drawable is set as the background.
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position).getProductImage(), holder.zhibo_img);
		} else {
			holder.zhibo_img.setBackgroundResource(R.drawable.moren_new);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so that findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		private TextView zhibo_kecheng, zhibo_teacher, zhibo_time, zhibo_content;
		private ImageView zhibo_img;
	}
}
