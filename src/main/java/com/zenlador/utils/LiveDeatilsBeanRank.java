/*
 * Sorts in descending order by comparing b with a. For rewards 5 and 20, compare(5-bean, 20-bean)
 * is positive, so the 20 comes first.
 */
package com.zenlador.utils;

import com.zenlador.qiye.bean.LiveDeatilsBean;

import java.util.Comparator;

/**
 * Orders the tip list of a live stream: the largest reward first.
 */
public class LiveDeatilsBeanRank implements Comparator<LiveDeatilsBean> {

    @Override
    public int compare(LiveDeatilsBean a, LiveDeatilsBean b) {
        return Integer.compare(b.getRewardMoney(), a.getRewardMoney());
    }
}
