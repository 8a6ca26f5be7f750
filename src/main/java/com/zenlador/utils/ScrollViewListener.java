/*
 * Callback that ObservableScrollView calls on every scroll change, passing itself and both
 * positions.
 */
package com.zenlador.utils;

import com.zenlador.view.ObservableScrollView;

/**
 * Receives the scroll offsets of an ObservableScrollView, new and previous.
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
