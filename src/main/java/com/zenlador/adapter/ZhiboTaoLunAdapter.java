/*
 * Binds TaoLunDTO discussion messages to taolunadapter rows with an avatar, sender name, time and
 * content. The sender name chooses the style: three fixed names are drawn in red. Two of those
 * three show the content as HTML in a WebView, while every other sender shows it in a TextView
 * through Html.fromHtml. The int passed to the constructor matters only when it equals 2, which
 * gives newly inflated rows a dark background.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.bean.TaoLunDTO;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ZsyDownLoadImage;

import java.util.List;

public class ZhiboTaoLunAdapter extends BaseAdapter {
	Context context;
	List<TaoLunDTO> list;
	LayoutInflater inflater;
	ZsyDownLoadImage downLoadImage; 
	/**
	 * Fixed for the adapter's lifetime and read only when a row is inflated.
	 */
	int i;

	public ZhiboTaoLunAdapter(Context context, List<TaoLunDTO> list,int i) {
		this.context = context;
		this.list = list;
		this.i=i;
		inflater = LayoutInflater.from(context);
		downLoadImage = new ZsyDownLoadImage(context);
		 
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
			convertView = inflater.inflate(R.layout.taolunadapter, null);
			holder = new ViewHolder();
			RelativeLayout rl=(RelativeLayout)convertView.findViewById(R.id.rl);
			// Applied only at inflate time. Because i never changes, recycled rows already carry
			// the right background.
			if(i==2){ 
				rl.setBackgroundResource(R.color.black_bj);
			} 
			holder.im_ima = (ImageView) convertView.findViewById(R.id.im_ima);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.wb_content=(WebView)convertView.findViewById(R.id.wb_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// The avatar tag is set to the image path just before it is compared, so the check passes
		// exactly when getIma() is not null.
		holder.im_ima.setTag(list.get(position).getIma());
		holder.tv_content.setTag(list.get(position).getContent());
		if (holder.im_ima.getTag()!=null&&
				holder.im_ima.getTag().equals(list.get(position).getIma())) {
			downLoadImage.DisplayImage(list.get(position).getIma(), holder.im_ima);
		}
	 
		// Every branch sets the name color and the visibility of both content views, so a recycled
		// row never keeps the layout of a different sender. The two WebView branches leave the
		// TextView color unchanged because that view is hidden.
		if(list.get(position).getName().equals("系统提示")){
			 holder.tv_name.setTextColor(Color.RED);  
			 holder.tv_content.setTextColor(Color.RED); 
			 holder.wb_content.setVisibility(View.GONE);
			 holder.tv_content.setVisibility(View.VISIBLE);
		 }else if(list.get(position).getName().equals("系统消息")){
			 holder.tv_name.setTextColor(Color.RED); 
			 holder.tv_content.setVisibility(View.GONE);
			 holder.wb_content.setVisibility(View.VISIBLE);
			 }else if(list.get(position).getName().equals("管理员")){
				 holder.tv_name.setTextColor(Color.RED); 
				 holder.tv_content.setVisibility(View.GONE);
				 holder.wb_content.setVisibility(View.VISIBLE); 
		 }else{
			 holder.tv_name.setTextColor(Color.BLACK); 
			 holder.tv_content.setTextColor(Color.BLACK);
			 holder.tv_content.setVisibility(View.VISIBLE);
			 holder.wb_content.setVisibility(View.GONE);
			 }
		
		holder.tv_name.setText(list.get(position).getName() + ":");
 
		// Content is bound to both views on every pass, whichever one is visible. A recycled row
		// that switches sender type therefore needs no extra loading.
		holder.tv_content.setText(Html.fromHtml(list.get(position).getContent()));  
		holder.wb_content.loadDataWithBaseURL(null,
				list.get(position).getContent(), "text/html", "utf-8", null); 
		// A color value of 0 is fully transparent, so the row background shows through the
		// WebView.
		holder.wb_content.setBackgroundColor(0);


		holder.tv_time.setText(list.get(position).getTime());
		return convertView;
	}

	private class ViewHolder {
		private ImageView im_ima;
		private TextView  tv_name,tv_time,tv_content;
		private WebView wb_content;
	}

}
