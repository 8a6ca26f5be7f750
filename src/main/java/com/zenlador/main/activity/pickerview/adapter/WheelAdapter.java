package com.zenlador.main.activity.pickerview.adapter;

/**
 * WheelView滚动内容的Adapter
 */
public interface WheelAdapter<T> {

    /**
     * 获取Item个数
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取Item数据
     * @param index the item index
     * @return the wheel item text
     */
    T getItem(int index);

    /**
     * 获取 item 索引
     * @return the index of the given item
     */
    int indexOf(T o);
}
