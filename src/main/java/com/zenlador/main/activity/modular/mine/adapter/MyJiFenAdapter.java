/*
 * Binds points history rows, each showing the entry's description, its creation date formatted as
 * year-month-day, and the signed change in points.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyJiFenBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

public class MyJiFenAdapter extends BaseAdapterHelper<MyJiFenBean> {

    public MyJiFenAdapter(Context context, List<MyJiFenBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup container, List<MyJiFenBean> list, LayoutInflater layoutInflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_jifen_detail, container, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.te_jifen_type.setText(list.get(position).getDescription());
        // Passes getCreatedOn to CommonUtils.getDateToString with the pattern "yyyy-MM-dd".
        String date = CommonUtils.getDateToString(list.get(position).getCreatedOn(), "yyyy-MM-dd");
        holder.te_jifen_date.setText(date);
        // Positive amounts get an explicit "+": 5 shows as "+5", while -3 keeps its own minus sign
        // and 0 shows as "0".
        if (list.get(position).getScoreNum() > 0) {
            holder.te_jifen_num.setText("+" + list.get(position).getScoreNum() + "");
        } else {
            // Adding the empty string makes setText receive text rather than an int, which
            // TextView would treat as a resource id.
            holder.te_jifen_num.setText(list.get(position).getScoreNum() + "");
        }

        return convertView;
    }

    /**
     * Holds the three text views so findViewById runs only when a row view is first inflated.
     */
    class ViewHolder {
        private TextView te_jifen_type;
        private TextView te_jifen_date;
        private TextView te_jifen_num;

        public ViewHolder(View itemView) {
            te_jifen_type = (TextView) itemView.findViewById(R.id.te_jifen_type);
            te_jifen_date = (TextView) itemView.findViewById(R.id.te_jifen_date);
            te_jifen_num = (TextView) itemView.findViewById(R.id.te_jifen_num);
        }
    }

}
