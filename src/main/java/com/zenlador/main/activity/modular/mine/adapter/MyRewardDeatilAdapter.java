/*
 * Reward history: MonthGroupAdapter does the grouping and the header, and this class gives it a
 * MyRewardMainAdapter per month plus the header text, formatted from the first record's CreatedOn
 * with the shared MONTH pattern.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zenlador.main.activity.modular.mine.model.MyJiangLi;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * Reward history grouped by month, each month's records drawn by MyRewardMainAdapter.
 */
public class MyRewardDeatilAdapter extends MonthGroupAdapter<MyJiangLi> {

    public MyRewardDeatilAdapter(Context context, List<List<MyJiangLi>> list) {
        super(context, list);
    }

    @Override
    protected BaseAdapter rowAdapter(List<MyJiangLi> month) {
        return new MyRewardMainAdapter(context, month);
    }

    @Override
    protected String monthOf(MyJiangLi item) {
        return CommonUtils.getDateToString(item.getCreatedOn(), MONTH);
    }
}
