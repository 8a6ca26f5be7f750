/*
 * Binds experience history rows, each showing the entry's description, its creation date as
 * year-month-day, and the experience gained.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyLevelBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

public class MyLevelAdapter extends BaseAdapterHelper<MyLevelBean> {

    public MyLevelAdapter(Context context, List<MyLevelBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup container, List<MyLevelBean> list, LayoutInflater layoutInflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mylevel_detail, container, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.te_level_type.setText(list.get(position).getDescription());
        // Formats the creation time with CommonUtils.getDateToString using the "yyyy-MM-dd"
        // pattern.
        String date = CommonUtils.getDateToString(list.get(position).getCreatedOn(), "yyyy-MM-dd");
        holder.te_level_date.setText(date);
        // Every amount gets a "+" prefix, so 10 shows as "+10"; the concatenation also makes
        // setText receive a String rather than an int resource id.
        holder.te_levle_num.setText("+" + list.get(position).getExperienceNum()+"");
        return convertView;
    }

    /**
     * Caches the three text views on the row view's tag so they are looked up only once per
     * inflated view.
     */
    class ViewHolder {
        private TextView te_level_type;
        private TextView te_level_date;
        private TextView te_levle_num;

        public ViewHolder(View itemView) {
            te_level_type = (TextView) itemView.findViewById(R.id.te_level_type);
            te_level_date = (TextView) itemView.findViewById(R.id.te_level_date);
            te_levle_num = (TextView) itemView.findViewById(R.id.te_levle_num);
        }
    }
}
