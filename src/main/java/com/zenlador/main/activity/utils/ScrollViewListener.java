package com.zenlador.main.activity.utils;

import com.zenlador.main.activity.widget.view.ObservableScrollView;

/**
 * Callback for ObservableScrollView. It receives the new scroll offsets and the previous ones.
 */
public interface ScrollViewListener {
    /**
     * 滚动变化
     *
     * @param scrollView
     * @param x           ScrollView 滚动后横坐标
     * @param y           ScrollView 滚动后纵坐标
     * @param oldX        ScrollView 滚动前横坐标
     * @param oldY        ScrollView 滚动前纵坐标
     */
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldX, int oldY);
}
