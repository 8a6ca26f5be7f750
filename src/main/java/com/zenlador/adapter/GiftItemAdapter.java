/*
 * Fills recycled gift rows with a name, a price and an icon, reading each field from the GiftBean
 * at the row's position. Child views are cached in a ViewHolder kept as the row's tag. The icon is
 * loaded from the network only when a connection is present; otherwise a default drawable is used.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.GiftBean;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.text.DecimalFormat;
import java.util.List;

public class GiftItemAdapter extends BaseAdapter
{
	Context context;
	List<GiftBean> list;
	LayoutInflater inflater;
	
	public GiftItemAdapter(Context context,List<GiftBean> list)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_pop_gift, null);
			viewHolder = new ViewHolder();
			viewHolder.gift_img = (ImageView) convertView.findViewById(R.id.item_pop_img);
			viewHolder.gift_name = (TextView) convertView.findViewById(R.id.item_pop_name);
			viewHolder.gift_price = (TextView) convertView.findViewById(R.id.item_pop_price);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.gift_name.setText(list.get(position).getGiftName());
		String giftType = list.get(position).getGiftType();
		DecimalFormat df2 = new DecimalFormat("##0.00");
		// The price string is parsed as hundredths and divided by 100, then formatted to two
		// decimals, e.g. "1250" gives "12.50" and "5" gives "0.05". Parsing happens before the
		// type check, so a non-numeric price throws even for a free gift.
		String productPrice = df2.format(Double.parseDouble(list.get(position).getPrice())/100);
		// A gift type ending in "0" shows "免费" in place of the computed price.
		if (giftType.endsWith("0"))
			viewHolder.gift_price.setText("免费");
		else
			viewHolder.gift_price.setText(productPrice + "元");
		// A new DownLoadImage is built on each bind here, unlike the adapters that hold one per
		// adapter.
		DownLoadImage dowImage = new DownLoadImage(context);
		if (CommonUtils.isNetWorkConnected(context))
		{
			// The icon URL is the USER_HEARD prefix followed by the gift's icon path.
			dowImage.DisplayImage(ConstantValue.USER_HEARD + list.get(position).getGiftIconPath(), viewHolder.gift_img);
		}else{
			viewHolder.gift_img.setBackgroundResource(R.drawable.moren_new);
		}
		return convertView;
	}
	private class ViewHolder{
		private ImageView gift_img;
		private TextView gift_name,gift_price;
	}

}
