/*
 * Callback interface reporting a wheel item selection by its integer index.
 */
package com.zenlador.main.activity.pickerview.listener;

/**
 * WheelView Item改变监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
