/*
 * Binds course beans to rows showing only a title and a cover image, reusing row views through a
 * ViewHolder kept in each row's tag. One DownLoadImage made in the constructor serves every row.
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

public class HomeKeChengAdapter extends BaseAdapter
{

	Context context;
	List<KeChengBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;
	public HomeKeChengAdapter(Context context,List<KeChengBean> list){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups run only for a new row; a recycled row gets its cached holder
		// back from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.kecheng_item, null);
			viewHolder = new ViewHolder();
			viewHolder.kecheng_name=(TextView)convertView.findViewById(R.id.kecheng_name);
			viewHolder.kecheng_ima=(ImageView)convertView.findViewById(R.id.kecheng_ima);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The cover is requested only while a network connection is present; offline rows get the
		// moren_new background.
		if(CommonUtils.isNetWorkConnected(context)){
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD+list.get(position).getProductImage(), viewHolder.kecheng_ima);
		}else{
			viewHolder.kecheng_ima.setBackgroundResource(R.drawable.moren_new);
		}
		viewHolder.kecheng_name.setText(list.get(position).getProductTitle());
		return convertView;
	}
	private class ViewHolder{
		private ImageView kecheng_ima;
		private TextView kecheng_name;
	}

}
