// Stand-in for the XRecyclerView library (not served): a small working replacement written from this app's calls.
package com.zhouyou.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list the caller keeps a reference to: mList is the list passed in, so a caller
 * that changes its own list and calls notifyDataSetChanged() sees the change.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerViewAdapter(List<T> list, Context context) {
        mList = list != null ? list : new ArrayList<T>();
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getData(int position) {
        return mList.get(position);
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** Replaces the contents of the adapter's list with the given items. */
    public void setListAll(List<T> list) {
        if (list != mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Appends the given items at the end of the adapter's list. */
    public void addItemsToLast(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }
}
