// Stand-in for the XRecyclerView library (not served): a small working replacement written from this app's calls.
package com.zhouyou.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Inflates one row layout per item and hands the holder to HelperBindData. A tap on a row calls
 * the item click listener with the row's item and its position in the list.
 */
public abstract class HelperRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    private final int mLayoutId;

    public HelperRecyclerViewAdapter(List<T> list, Context context, int layoutId) {
        super(list, context);
        mLayoutId = layoutId;
    }

    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new HelperRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HelperRecyclerViewHolder holder, final int position) {
        HelperBindData(holder, position, mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && position < mList.size()) {
                    mOnItemClickListener.onItemClick(v, mList.get(position), position);
                }
            }
        });
    }

    protected abstract void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, T item);
}
