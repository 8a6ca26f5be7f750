/*
 * Binds balance records to three-text rows reused through a ViewHolder tag. The only computation
 * is in getItemView: it turns the amount text into a signed figure with two decimals and falls
 * back to the raw text when parsing fails.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.bean.JiFenBean;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Balance records: the kind of payment, the amount and the date. The amount comes in
 * hundredths, e.g. "250" shows as "2.50元"; a text that is no number is shown as it is.
 */
public class MyBalanceAdapter extends BaseAdapterHelper<JiFenBean> {

    public MyBalanceAdapter(Context context, List<JiFenBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<JiFenBean> list, LayoutInflater inflater) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jifen_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_jifen_name = (TextView) convertView.findViewById(R.id.tv_jifen_name);
            viewHolder.tv_jifen_content = (TextView) convertView.findViewById(R.id.tv_jifen_content);
            viewHolder.tv_jifen_time = (TextView) convertView.findViewById(R.id.tv_jifen_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JiFenBean bean = list.get(position);
        viewHolder.tv_jifen_name.setText(bean.getName());
        // Parses the content and divides by 100. "250" gives 2.5, formatted as "2.50元", and
        // because it is above zero it gets a plus: "+2.50元". "-250" gives "-2.50元" with its own
        // minus, and "0" gives "0.00元" with no sign.
        try {
            double money = Double.parseDouble(bean.getContent()) / 100;
            // The pattern keeps at least one integer digit and always two decimals, so "5" becomes
            // 0.05 and shows "0.05元". With the default half-even rounding, "0.4" gives 0.004,
            // which prints "+0.00元" because it is still above zero.
            String text = new DecimalFormat("##0.00").format(money) + "元";
            viewHolder.tv_jifen_content.setText(money > 0 ? "+" + text : text);
        } catch (Exception e) {
            viewHolder.tv_jifen_content.setText(bean.getContent());
        }
        viewHolder.tv_jifen_time.setText(bean.getTime());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_jifen_name, tv_jifen_content, tv_jifen_time;
    }
}
