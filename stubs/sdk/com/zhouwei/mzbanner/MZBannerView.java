// Stand-in for the MZBannerView library (not served): a small working replacement written from this app's calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager banner. Each page is built by a holder from the creator and bound to its item.
 * With more than one page the pages wrap around, and after start() the banner turns to the next
 * page every delayed-time milliseconds while looping is allowed. Page listeners get the index of
 * the item (0 .. size-1), not the pager's internal position.
 */
public class MZBannerView extends FrameLayout {

    /** Pages the wrapping pager offers on each side of the start page. */
    private static final int LOOP_ROUNDS = 500;

    /**
     * Only a bare pager is added; the library also lays out page indicator dots and reports page
     * clicks to a BannerPageClickListener.
     */
    private final ViewPager mViewPager;
    private final List<ViewPager.OnPageChangeListener> mPageListeners = new ArrayList<ViewPager.OnPageChangeListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<?> mDatas = new ArrayList<Object>();
    private MZHolderCreator<? extends MZViewHolder> mCreator;
    private int mDelayedTime = 3000;
    private boolean mCanLoop = true;
    private boolean mRunning;
    private boolean mScheduled;
    private boolean mDragging;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            mScheduled = false;
            if (!mRunning || !mCanLoop || mDragging || mDatas.size() < 2) {
                return;
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            schedule();
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = realPosition(position);
                for (ViewPager.OnPageChangeListener l : new ArrayList<ViewPager.OnPageChangeListener>(mPageListeners)) {
                    l.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                for (ViewPager.OnPageChangeListener l : new ArrayList<ViewPager.OnPageChangeListener>(mPageListeners)) {
                    l.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the banner holds the automatic turning until the page settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mDragging = true;
                    mHandler.removeCallbacks(mTurnPage);
                    mScheduled = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mDragging = false;
                    schedule();
                }
                for (ViewPager.OnPageChangeListener l : new ArrayList<ViewPager.OnPageChangeListener>(mPageListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Sets the banner items; each page gets a new holder from the creator. */
    public void setPages(List<?> datas, MZHolderCreator<? extends MZViewHolder> creator) {
        mDatas = datas != null ? datas : new ArrayList<Object>();
        mCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
        if (mDatas.size() > 1) {
            mViewPager.setCurrentItem(mDatas.size() * LOOP_ROUNDS, false);
        }
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            mPageListeners.add(listener);
        }
    }

    /** Time between automatic page turns, in milliseconds. */
    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    /** Time one page turn takes, in milliseconds. */
    public void setDuration(int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            field.set(mViewPager, new FixedDurationScroller(getContext(), interpolator, duration));
        } catch (Exception e) {
            // The pager keeps its own scroll speed.
        }
    }

    /** Allows or stops the automatic turning (and resumes it if start() was called). */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        if (canLoop) {
            schedule();
        } else {
            mHandler.removeCallbacks(mTurnPage);
            mScheduled = false;
        }
    }

    public void start() {
        mRunning = true;
        mHandler.removeCallbacks(mTurnPage);
        mScheduled = false;
        schedule();
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTurnPage);
        mScheduled = false;
    }

    private void schedule() {
        if (mRunning && mCanLoop && !mScheduled && !mDragging && mDatas.size() > 1) {
            mScheduled = true;
            mHandler.postDelayed(mTurnPage, mDelayedTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnPage);
        mScheduled = false;
        super.onDetachedFromWindow();
    }

    private int realPosition(int position) {
        int size = mDatas.size();
        return size == 0 ? 0 : position % size;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size = mDatas.size();
            return size > 1 ? size * LOOP_ROUNDS * 2 : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = realPosition(position);
            MZViewHolder holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            bind(holder, container.getContext(), real, mDatas.get(real));
            container.addView(view);
            return view;
        }

        @SuppressWarnings("unchecked")
        private void bind(MZViewHolder holder, Context context, int position, Object data) {
            holder.onBind(context, position, data);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Scroller that makes every pager turn take the given time. */
    private static class FixedDurationScroller extends Scroller {
        private final int mDuration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
