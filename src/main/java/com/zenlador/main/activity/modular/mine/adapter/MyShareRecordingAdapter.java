/*
 * Binds share records to rows that show the sharing user's nickname and the creation date. Rows
 * are recycled via a holder kept in the view tag, and entries are read without a null check.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyShareRecordingBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * 分享记录适配器
 */

public class MyShareRecordingAdapter extends BaseAdapterHelper<MyShareRecordingBean> {

    public MyShareRecordingAdapter(Context context, List<MyShareRecordingBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyShareRecordingBean> list, LayoutInflater inflater) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_recording, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.te_share_name.setText(list.get(position).getUserNickName());
        // createdOn is converted to a String before formatting. The pattern is date-only, while
        // the other record lists in this package also show the time.
        String date = String.valueOf(list.get(position).getCreatedOn());

        date = CommonUtils.getDateToString(date, "yyyy/MM/dd");

        holder.te_share_date.setText(date);

        return convertView;
    }

    /**
     * Caches the name and date views once per inflated row.
     */
    class ViewHolder {

        private TextView te_share_name;
        private TextView te_share_date;

        public ViewHolder(View view) {

            te_share_name = (TextView) view.findViewById(R.id.te_share_name);

            te_share_date = (TextView) view.findViewById(R.id.te_share_date);
        }
    }

}
