/*
 * Scales the tab title on top of the colour blend of ColorTransitionPagerTitleView, moving
 * linearly between MIN_SCALE and full size with the indicator's enter and leave progress.
 */
package com.zenlador.main.activity.csviews;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title that, besides blending its colour, grows to full size as its page comes in and
 * shrinks to MIN_SCALE as it goes out.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Starts at the small size because a title is unselected until onSelected runs.
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows from MIN_SCALE to 1: at enterPercent 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: at leavePercent 0.5 the scale is 1 − 0.25 × 0.5 = 0.875, and at 1 it is
        // back to 0.75.
        float scale = 1f + (MIN_SCALE - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Snaps to the end sizes so a title never stays part-scaled once the transition settles.
        super.onSelected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
