/*
 * Binds a List<OrderBean> to myorder_item rows showing order number, name, time, count, points, an
 * image, and balance and total amounts converted from hundredths. The product type decides which
 * one of three action views is visible, and the mingdan view opens AddPeopleActivity for that
 * order. Rows are recycled through a ViewHolder in the view tag, so every bind resets visibility
 * and the click listener.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.OrderBean;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.AddPeopleActivity;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	List<OrderBean> list;
	LayoutInflater inflater;
	DownLoadImage downLoadImage;
	Context context;

	public MyOrderAdapter(Context context, List<OrderBean> list) {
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
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myorder_item, null);
			holder = new ViewHolder();
			holder.tv_orderitem_ordernum = (TextView) convertView
					.findViewById(R.id.tv_orderitem_ordernum);

			holder.tv_orderitem_time = (TextView) convertView
					.findViewById(R.id.tv_orderitem_time);
			holder.tv_orderitem_name = (TextView) convertView
					.findViewById(R.id.tv_orderitem_name);
			holder.tv_orderitem_yue = (TextView) convertView
					.findViewById(R.id.tv_orderitem_yue);
			holder.tv_orderitem_jfien = (TextView) convertView
					.findViewById(R.id.tv_orderitem_jfien);
			holder.tv_orderitem_money = (TextView) convertView
					.findViewById(R.id.tv_orderitem_money);
			holder.im_orderitem_ima = (ImageView) convertView
					.findViewById(R.id.im_orderitem_ima);
			holder.bt_orderitem_look = (TextView) convertView
					.findViewById(R.id.bt_orderitem_look);
			holder.tv_orderitem_num = (TextView) convertView.findViewById(R.id.tv_orderitem_num);
			holder.tv_orderitem_mingdan = (TextView) convertView
					.findViewById(R.id.tv_orderitem_mingdan);
			holder.bt_bofang_kecheng = (TextView) convertView
					.findViewById(R.id.bt_bofang_kecheng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_orderitem_ordernum.setText(list.get(position).getOrdernum());
		holder.tv_orderitem_name.setText(list.get(position).getName());
		// The pattern "##0.00" keeps at least one integer digit and exactly two decimals, rounding
		// in DecimalFormat's default half-even mode.
		DecimalFormat df2 = new DecimalFormat("##0.00");
		// getYuepay is read as a count of hundredths: "12345" gives 123.45, and "5" gives "0.05".
		// A null string throws NullPointerException, and a non-numeric one throws
		// NumberFormatException.
		String Price = df2.format(Double.parseDouble(list.get(position)
				.getYuepay()) / 100);
		holder.tv_orderitem_yue.setText(Price + "");
		// Points are shown as the raw string, with no conversion.
		holder.tv_orderitem_jfien.setText(list.get(position).getJifenpay());
		// The same hundredths conversion is applied to getMoney, then prefixed with "￥": "9900"
		// shows "￥99.00".
		String productPrice = df2.format(Double.parseDouble(list.get(position)
				.getMoney()) / 100);
		holder.tv_orderitem_money.setText("￥"+productPrice);
		holder.tv_orderitem_time.setText(list.get(position).getTime());
		holder.tv_orderitem_num.setText(list.get(position).getNumber());
		// Offline, no download starts and moren_new is set as the background.
		if (CommonUtils.isNetWorkConnected(context)) {
			downLoadImage.DisplayImage( ConstantValue.USER_HEARD + list.get(position).getIma(), holder.im_orderitem_ima);
		} else {
			holder.im_orderitem_ima.setBackgroundResource(R.drawable.moren_new);

		}
		// Logs whether the type equals "3"; a null getProductType throws here, before any branch
		// runs.
		Log.i("xiaoqiang", "type="+list.get(position).getProductType().equals("3") );
		// Each branch sets all three action views, so a recycled row never keeps the previous
		// order's visibility. Types "1" and "2" show only mingdan, "3" shows only look, and any
		// other value, including "", shows only bofang.
		if (list.get(position).getProductType().equals("2")) {
			holder.tv_orderitem_mingdan.setVisibility(View.VISIBLE);
			holder.bt_bofang_kecheng.setVisibility(View.GONE);
			holder.bt_orderitem_look.setVisibility(View.GONE);
		} else if(list.get(position).getProductType().equals("3")){
			holder.tv_orderitem_mingdan.setVisibility(View.GONE);
			holder.bt_orderitem_look.setVisibility(View.VISIBLE);
			holder.bt_bofang_kecheng.setVisibility(View.GONE);
			Log.i("xiaoqiang", "jinlai ");
		}
		
		
		else if (list.get(position).getProductType().equals("1")) {
			holder.tv_orderitem_mingdan.setVisibility(View.VISIBLE);
			holder.bt_orderitem_look.setVisibility(View.GONE);
			holder.bt_bofang_kecheng.setVisibility(View.GONE);
		} else {
			holder.tv_orderitem_mingdan.setVisibility(View.GONE);
			holder.bt_orderitem_look.setVisibility(View.GONE);
			holder.bt_bofang_kecheng.setVisibility(View.VISIBLE);
		}
		// A new listener replaces the old one on each bind. It captures the final position, so a
		// recycled view opens the order it now shows. It is attached even when mingdan is GONE,
		// where it receives no clicks.
		holder.tv_orderitem_mingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the order id as "orderid" and getNumber as "num".
				context.startActivity(new Intent(context,
						AddPeopleActivity.class)
						.putExtra("orderid", list.get(position).getId())
						.putExtra("num", list.get(position).getNumber()));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_orderitem_ordernum;
		private TextView tv_orderitem_time;
		private TextView tv_orderitem_name;
		private TextView tv_orderitem_yue;
		private TextView tv_orderitem_jfien;
		private TextView tv_orderitem_money;
		private ImageView im_orderitem_ima;
		private TextView bt_orderitem_look;
		private TextView tv_orderitem_num;
		private TextView tv_orderitem_mingdan;
		private TextView bt_bofang_kecheng;
		
		
	}
}
