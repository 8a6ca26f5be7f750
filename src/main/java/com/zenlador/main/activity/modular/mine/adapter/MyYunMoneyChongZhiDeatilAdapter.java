/*
 * Top-up history: MonthGroupAdapter does the grouping and the header, and this class supplies a
 * MyYunMoneyChongZhiAdapter for each month's list. The header text is the first record's CreatedOn
 * formatted with the shared MONTH pattern, so every record of a bucket is taken to share that
 * month.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zenlador.main.activity.modular.mine.model.MyYunMoneyChongZhiBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * Cloud-coin top-ups grouped by month, each month's records drawn by MyYunMoneyChongZhiAdapter.
 */
public class MyYunMoneyChongZhiDeatilAdapter extends MonthGroupAdapter<MyYunMoneyChongZhiBean> {

    public MyYunMoneyChongZhiDeatilAdapter(Context context, List<List<MyYunMoneyChongZhiBean>> list) {
        super(context, list);
    }

    @Override
    protected BaseAdapter rowAdapter(List<MyYunMoneyChongZhiBean> month) {
        return new MyYunMoneyChongZhiAdapter(context, month);
    }

    @Override
    protected String monthOf(MyYunMoneyChongZhiBean item) {
        return CommonUtils.getDateToString(item.getCreatedOn(), MONTH);
    }
}
