/*
 * Points history: MonthGroupAdapter does the grouping and the header, and this class gives it a
 * MyJiFenAdapter per month plus the header text, formatted from the first record's CreatedOn with
 * the shared MONTH pattern.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zenlador.main.activity.modular.mine.model.MyJiFenBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * Points history grouped by month, each month's records drawn by MyJiFenAdapter.
 */
public class MyJiFenDeatilAdapter extends MonthGroupAdapter<MyJiFenBean> {

    public MyJiFenDeatilAdapter(Context context, List<List<MyJiFenBean>> list) {
        super(context, list);
    }

    @Override
    protected BaseAdapter rowAdapter(List<MyJiFenBean> month) {
        return new MyJiFenAdapter(context, month);
    }

    @Override
    protected String monthOf(MyJiFenBean item) {
        return CommonUtils.getDateToString(item.getCreatedOn(), MONTH);
    }
}
