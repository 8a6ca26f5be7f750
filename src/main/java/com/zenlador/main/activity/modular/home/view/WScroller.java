/*
 * Adds to Scroller a quintic ease-out curve by default and a switch that makes every scroll finish
 * at once. A caller sets noDuration before a scroll starts and clears it after, as WViewPager
 * does.
 */
package com.zenlador.main.activity.modular.home.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WScroller extends Scroller {
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifting t to the range -1..0 makes t^5+1 run from 0 to 1, fast at first and then
            // flattening. For example, t=0.5 becomes -0.5, whose fifth power is -0.03125, giving
            // 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public boolean noDuration;

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    public WScroller(Context context) {
        this(context, sInterpolator);
    }

    public WScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

        // The flag is read on each call, so it must be set before startScroll runs. A duration of
        // 0 lets the scroll reach its end on its first update.
        duration = noDuration ? 0 : duration;
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
