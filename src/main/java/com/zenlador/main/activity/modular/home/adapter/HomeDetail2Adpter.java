/*
 * Adapts a list of HomeDetail2 items through CommonAdapter, which asks getHolder for a
 * SearchHolder per row. Each holder inflates item_search_video in initView, and refreshView leaves
 * the row untouched, so every row shows that layout as inflated.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.view.View;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.CommonAdapter;
import com.zenlador.main.activity.base.MyBaseHolder;
import com.zenlador.main.activity.modular.home.model.HomeDetail2;

import java.util.ArrayList;

public class HomeDetail2Adpter extends CommonAdapter<HomeDetail2> {

    public HomeDetail2Adpter(ArrayList<HomeDetail2> homeDetailLIst, Context httpContext) {
        super(homeDetailLIst, httpContext);
    }

    @Override
    public MyBaseHolder<HomeDetail2> getHolder() {
        // A new holder is created on each call, using the adapter's context.
        return new SearchHolder(getContext());
    }

    /**
     * 创建 holder
     */
    public class SearchHolder extends MyBaseHolder<HomeDetail2> {

        public SearchHolder(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            // 引入布局
            return View.inflate(getContext(), R.layout.item_search_video, null);
        }

        @Override
        public void refreshView(HomeDetail2 homeDeail) {
        }
    }


}
