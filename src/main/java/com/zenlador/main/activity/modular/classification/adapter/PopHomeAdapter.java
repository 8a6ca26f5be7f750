/*
 * Binds sort options in a popup list through the HelperRecyclerViewAdapter base, which uses
 * item_pop_sortlist for every row. Each row shows the option name. A set check flag gives a
 * highlight colour and a visible check icon; otherwise the row gets a plain colour and a hidden
 * icon.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.model.CourSortBean;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class PopHomeAdapter extends HelperRecyclerViewAdapter<CourSortBean> {
    Context mContext;
    public PopHomeAdapter(List<CourSortBean> data, Context context) {
        super(data, context, R.layout.item_pop_sortlist);
        mContext = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, CourSortBean itemData) {
        TextView tv_sort_item_title = viewHolder.getView(R.id.tv_sort_pop_item_title);
        ImageView iv_sort_item_ischeck = viewHolder.getView(R.id.iv_sort_pop_item_ischeck);
        // Reads mList by position rather than itemData. Both branches set the colour and the icon
        // visibility, so a recycled row never keeps the previous option's look.
        if(mList.get(position).isCheck()){
            tv_sort_item_title.setTextColor(mContext.getResources().getColor(R.color.primss));
            iv_sort_item_ischeck.setVisibility(View.VISIBLE);
        }else{
            tv_sort_item_title.setTextColor(mContext.getResources().getColor(R.color.tv_back6));
            iv_sort_item_ischeck.setVisibility(View.GONE);
        }
        tv_sort_item_title.setText(mList.get(position).getName());
    }
}
