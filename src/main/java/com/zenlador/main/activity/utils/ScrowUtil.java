/*
 * Configures pull-to-refresh list and scroll views from the library. Each public method picks the
 * pull Mode and then sets the header labels, the footer labels or both through the library's
 * loading-layout proxies. Labels are set only for the ends that the chosen mode enables. Calling a
 * method again replaces both the mode and the labels.
 */
package com.zenlador.main.activity.utils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Pull-to-refresh set-ups: which directions may be pulled, and the labels shown while pulling.
 */
public class ScrowUtil {

    private ScrowUtil() {
    }

    /**
     * List: pull down to refresh and pull up to load more.
     */
    public static void listViewConfig(PullToRefreshListView listView) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        setStartLabels(listView);
        setEndLabels(listView);
    }

    /**
     * List: pull up to load more only.
     */
    public static void listViewUpConfig(PullToRefreshListView listView) {
        // Only the footer labels are set here, because the header cannot be pulled in
        // PULL_FROM_END mode.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        setEndLabels(listView);
    }

    /**
     * Scroll view: pull down to refresh only.
     */
    public static void ScrollViewsetConfig(PullToRefreshScrollView scrollView) {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setStartLabels(scrollView);
    }

    /**
     * Scroll view: pull down to refresh and pull up to load more.
     */
    public static void ScrollViewsetConfigAll(PullToRefreshScrollView scrollView) {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        setStartLabels(scrollView);
        setEndLabels(scrollView);
    }

    private static void setStartLabels(PullToRefreshBase<?> view) {
        // The arguments (true, false) select only the start loading layout, so these labels apply
        // to the pull-down header.
        ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新...");
        start.setReleaseLabel("松开刷新");
    }

    private static void setEndLabels(PullToRefreshBase<?> view) {
        // The arguments (false, true) select only the end layout and leave the header's labels
        // untouched.
        ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setRefreshingLabel("正在加载...");
        end.setReleaseLabel("松开加载");
    }
}
