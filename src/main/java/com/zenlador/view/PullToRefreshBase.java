/*
 * Stacks a header TextView, the subclass's scrollable view and a footer TextView vertically.
 * Header and footer start at zero height and grow with the finger. onInterceptTouchEvent takes
 * over a drag once the content sits at its top or bottom, and onTouchEvent sizes the indicator
 * from the drag. On release it either starts a request or collapses the indicator. The refreshing
 * and loading flags block a second request until the matching complete method clears them.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable view (list or grid) with pull-down refresh above it and loading of the next page
 * below it, either by pulling up at the end or by a scroll that stops at the end. The listener
 * is told to refresh or to load; the screen reports back with onPullDownRefreshComplete and
 * onPullUpRefreshComplete, and with setHasMoreData whether a further page exists.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Receives the pull-down (refresh) and the pull-up / scroll-to-end (next page) requests. */
    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * pullMode values, naming which indicator the current drag is resizing.
     */
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /**
     * Finger travel is divided by this, so an indicator grows at half the drag distance.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * 60 dp in pixels, for example 180 at density 3. An indicator pulled to at least this height
     * triggers its request on release, and a running request holds it at this height.
     */
    private final int triggerHeight;
    /**
     * Minimum travel before a move counts as a drag rather than a tap.
     */
    private final int touchSlop;

    private OnRefreshListener<T> refreshListener;
    /**
     * Pull-down refresh starts on and both kinds of next-page loading start off, until the setters
     * change them.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdatedLabel;

    private int pullMode = NONE;
    /**
     * downY is where the current pull is measured from; lastMotionY is the latest finger position.
     */
    private float downY;
    private float lastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = makeIndicator(context);
        // Called inside this constructor, before the subclass's own field initializers run, so an
        // implementation must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        footerView = makeIndicator(context);

        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Height 0 with weight 1 gives the content all the space the indicators leave.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        updateHeaderText(false);

        // Only AbsListView reports scroll states, so loading on scroll works only for lists and
        // grids. A screen that sets its own OnScrollListener on the list replaces this one.
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Checks only once scrolling stops, not on every scroll frame.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        checkScrollLoad();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                }
            });
        }
    }

    /** Makes the list or grid this view wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView makeIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setTextColor(0xff888888);
        return view;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Whether pulling up at the end of the content asks for the next page. */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** Whether scrolling to the end of the content asks for the next page. */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    /** False stops the next-page requests and shows that no more data exists. */
    public void setHasMoreData(boolean more) {
        hasMoreData = more;
        // While a load runs the text is left alone; onPullUpRefreshComplete later picks it from
        // hasMoreData.
        if (!more && !loading) {
            footerView.setText("没有更多数据了");
        }
    }

    /** The time of the last refresh, shown under the pull-down hint. */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateHeaderText(refreshing);
    }

    /** Ends a refresh: the header closes. */
    public void onPullDownRefreshComplete() {
        refreshing = false;
        // Also the collapse path for a pull-down released short of the trigger.
        setIndicatorHeight(headerView, 0);
        updateHeaderText(false);
    }

    /** Ends a next-page load: the footer closes. */
    public void onPullUpRefreshComplete() {
        loading = false;
        setIndicatorHeight(footerView, 0);
        footerView.setText(hasMoreData ? "上拉加载更多" : "没有更多数据了");
    }

    private void updateHeaderText(boolean isRefreshing) {
        String hint;
        // Refreshing wins; otherwise the release hint shows once a pull-down has stretched the
        // header to the trigger height.
        if (isRefreshing) {
            hint = "正在刷新...";
        } else if (pullMode == PULL_DOWN && headerView.getLayoutParams() != null
                && headerView.getLayoutParams().height >= triggerHeight) {
            hint = "松开刷新";
        } else {
            hint = "下拉刷新";
        }
        // The last-update label is added on a second line only when it is non-empty.
        if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
            headerView.setText(hint + "\n最后更新: " + lastUpdatedLabel);
        } else {
            headerView.setText(hint);
        }
    }

    private void setIndicatorHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, which avoids a layout pass on every
        // move event.
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private void startRefreshing() {
        refreshing = true;
        setIndicatorHeight(headerView, triggerHeight);
        updateHeaderText(true);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        loading = true;
        setIndicatorHeight(footerView, triggerHeight);
        footerView.setText("正在加载...");
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void checkScrollLoad() {
        // Needs scroll loading on, more data, no running request, and a non-empty list shown to
        // its end.
        if (scrollLoadEnabled && hasMoreData && !loading && !refreshing && hasContent()
                && isReadyForPullUp()) {
            startLoading();
        }
    }

    private boolean hasContent() {
        if (refreshableView instanceof AbsListView) {
            Adapter adapter = ((AbsListView) refreshableView).getAdapter();
            return adapter != null && !adapter.isEmpty();
        }
        return true;
    }

    /** True when the content shows its first row at the top. */
    protected boolean isReadyForPullDown() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            if (list.getChildCount() == 0) {
                return true;
            }
            // The first row must be visible and not scrolled under the top padding.
            return list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getListPaddingTop();
        }
        // Other views count as at the top when they are not scrolled.
        return refreshableView.getScrollY() <= 0;
    }

    /** True when the content shows its last row at the bottom. */
    protected boolean isReadyForPullUp() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            Adapter adapter = list.getAdapter();
            if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
                // Empty content counts as at the end. checkScrollLoad filters this out through
                // hasContent, but a pull-up on an empty list can still load.
                return true;
            }
            int last = adapter.getCount() - 1;
            // The last adapter row is not on screen yet.
            if (list.getLastVisiblePosition() < last) {
                return false;
            }
            View lastChild = list.getChildAt(list.getChildCount() - 1);
            // The last row's bottom must lie inside the padded list area, meaning the row is fully
            // shown.
            return lastChild == null || lastChild.getBottom() <= list.getHeight() - list.getListPaddingBottom();
        }
        // For other views, true once no further downward scroll is possible.
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastMotionY = ev.getY();
                // Each gesture starts with no pull.
                pullMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Ignores moves inside the slop, and ignores all drags while a request runs.
                if (Math.abs(dy) > touchSlop && !refreshing && !loading) {
                    // Direction and position choose the mode; a drag that fits neither stays with
                    // the content.
                    if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
                        pullMode = PULL_DOWN;
                    } else if (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
                        pullMode = PULL_UP;
                    }
                    if (pullMode != NONE) {
                        // Restarts the measurement here, so the indicator grows from zero instead
                        // of jumping by the slop.
                        downY = lastMotionY = ev.getY();
                        // Returning true takes the rest of the gesture from the child and sends it
                        // to onTouchEvent.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastMotionY = ev.getY();
                // False unless a pull is running, so a touch the child ignored is not claimed
                // here.
                return pullMode != NONE;
            case MotionEvent.ACTION_MOVE:
                lastMotionY = ev.getY();
                // For example, 240 px of finger travel gives an offset of 120. At density 3 the
                // header therefore needs 360 px of travel to reach the 180 px trigger.
                int offset = (int) ((lastMotionY - downY) / FRICTION);
                if (pullMode == PULL_DOWN) {
                    setIndicatorHeight(headerView, Math.max(0, offset));
                    updateHeaderText(false);
                    return true;
                } else if (pullMode == PULL_UP) {
                    // Dragging up makes the offset negative; its negation is the footer height.
                    int height = Math.max(0, -offset);
                    setIndicatorHeight(footerView, height);
                    footerView.setText(height >= triggerHeight ? "松开加载" : "上拉加载更多");
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is saved and reset first, so the next gesture starts clean whichever
                // branch runs.
                int mode = pullMode;
                pullMode = NONE;
                if (mode == PULL_DOWN) {
                    // At or past the trigger a refresh starts and the header stays open; shorter,
                    // the header collapses.
                    if (headerView.getLayoutParams().height >= triggerHeight) {
                        startRefreshing();
                    } else {
                        onPullDownRefreshComplete();
                    }
                    return true;
                } else if (mode == PULL_UP) {
                    if (footerView.getLayoutParams().height >= triggerHeight) {
                        startLoading();
                    } else {
                        // A short pull-up collapses the footer and resets its text.
                        onPullUpRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are claimed only during a pull.
                return pullMode != NONE;
        }
    }
}
