/*
 * Uses BaseAdapterHelper, which supplies the list and the inflater, and fills one row per gift
 * through a cached ViewHolder. Each row shows the gift's name, its formatted price and its icon,
 * which Glide loads from ConstantValue.USER_HEARD plus the icon path.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlador.bean.GiftBean;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.utils.ConstantValue;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Gifts of the live room's gift pop-up: icon, name and price. The price comes in hundredths,
 * e.g. "1250" shows as "12.50元"; a text that is no number is shown as it is.
 */
public class Adapter_Gift_PopUpWindow extends BaseAdapterHelper<GiftBean> {

    public Adapter_Gift_PopUpWindow(Context context, List<GiftBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<GiftBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        // The holder is created once per inflated row and read back from the tag on reuse, which
        // saves the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_gift, null);
            holder = new ViewHolder();
            holder.gift_img = (ImageView) convertView.findViewById(R.id.item_pop_img);
            holder.gift_name = (TextView) convertView.findViewById(R.id.item_pop_name);
            holder.gift_price = (TextView) convertView.findViewById(R.id.item_pop_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftBean bean = list.get(position);
        holder.gift_name.setText(bean.getGiftName());
        try {
            // "##0.00" keeps at least one integer digit and exactly two decimals, so "5" gives
            // "0.05元". Rounding is half-even, so "12.5" becomes 0.125 and shows "0.12元".
            holder.gift_price.setText(new DecimalFormat("##0.00").format(Double.parseDouble(bean.getPrice()) / 100) + "元");
        } catch (Exception e) {
            // A null price (NullPointerException) or a non-number (NumberFormatException) falls
            // through to here and is shown unformatted.
            holder.gift_price.setText(bean.getPrice());
        }
        Glide.with(context).load(ConstantValue.USER_HEARD + bean.getGiftIconPath()).into(holder.gift_img);
        return convertView;
    }

    private class ViewHolder {
        ImageView gift_img;
        TextView gift_name, gift_price;
    }
}
