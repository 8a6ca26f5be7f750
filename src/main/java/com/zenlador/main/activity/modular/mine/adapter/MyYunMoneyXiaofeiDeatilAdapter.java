package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyChongZhiBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * Cloud-coin spendings grouped by month: each row is one month, a header with the month followed by that month's
 * records, drawn by MyYunMoneyXiaofeiAdapter.
 */
public class MyYunMoneyXiaofeiDeatilAdapter extends BaseAdapterHelper<List<MyYunMoneyChongZhiBean>> {

    public MyYunMoneyXiaofeiDeatilAdapter(Context context, List<List<MyYunMoneyChongZhiBean>> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<List<MyYunMoneyChongZhiBean>> list, LayoutInflater inflater) {
        LinearLayout group;
        if (convertView instanceof LinearLayout) {
            group = (LinearLayout) convertView;
            group.removeAllViews();
        } else {
            group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
        }
        List<MyYunMoneyChongZhiBean> month = list.get(position);
        if (month == null || month.isEmpty()) {
            return group;
        }
        group.addView(monthHeader(CommonUtils.getDateToString(month.get(0).getCreatedOn(), "yyyy年MM月")));
        BaseAdapter rows = new MyYunMoneyXiaofeiAdapter(context, month);
        for (int i = 0; i < rows.getCount(); i++) {
            group.addView(rows.getView(i, null, group));
        }
        return group;
    }

    private TextView monthHeader(String text) {
        TextView header = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        header.setPadding(padding * 3 / 2, padding, padding, padding);
        header.setBackgroundColor(Color.parseColor("#F2F2F2"));
        header.setTextColor(Color.parseColor("#666666"));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setText(text);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return header;
    }
}
