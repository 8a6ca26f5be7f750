/*
 * RecyclerView that supports header and footer views by wrapping the caller's adapter in a
 * HeaderViewRecyclerAdapter built from its header and footer lists. Headers and footers can be
 * added before or after setAdapter. setAdapter wraps the adapter only when at least one list is
 * non-empty, and addHeaderView or addFooterView wrap an unwrapped adapter on the spot. mAdapter
 * always holds whatever was last passed to super.setAdapter.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {
    private ArrayList<View> mHeaderViewInfos = new ArrayList();
    private ArrayList<View> mFooterViewInfos = new ArrayList();
    private Adapter mAdapter;

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaderViewInfos.add(v);
        // Once the adapter is already wrapped, only the list grows, and no new wrapper is created
        // or set.
        if (mAdapter != null && !(mAdapter instanceof HeaderViewRecyclerAdapter)) {
            //如果Adapter不为空并且已经不是HeaderViewRecyclerAdapter时，则再次装饰一次Adapter
            mAdapter = new HeaderViewRecyclerAdapter(mAdapter, mHeaderViewInfos, mFooterViewInfos);
            super.setAdapter(mAdapter);
        }
    }

    public void addFooterView(View v) {
        mFooterViewInfos.add(v);
        if (mAdapter != null && !(mAdapter instanceof HeaderViewRecyclerAdapter)) {
            //如果Adapter不为空并且已经不是HeaderViewRecyclerAdapter时，则再次装饰一次Adapter
            mAdapter = new HeaderViewRecyclerAdapter(mAdapter, mHeaderViewInfos, mFooterViewInfos);
            super.setAdapter(mAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // With no headers or footers the adapter goes through unwrapped, and a later addHeaderView
        // or addFooterView wraps it then.
        if (mHeaderViewInfos.size() > 0 || mFooterViewInfos.size() > 0) {
            mAdapter = new HeaderViewRecyclerAdapter(adapter, mHeaderViewInfos, mFooterViewInfos);
            Log.i("asdasd", "--->>setAdapter: 头部适配器");
        } else {
            mAdapter = adapter;
            Log.i("asdasd", "--->>setAdapter: 正常适配器");
        }

        super.setAdapter(mAdapter);
    }
}
