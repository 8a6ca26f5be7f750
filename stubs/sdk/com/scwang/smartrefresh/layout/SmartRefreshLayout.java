// Stand-in for the SmartRefreshLayout 1.x library (not served): a small working replacement written from this app's calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view (the child given in the layout). Pulling the content down while it is
 * at its top and letting go past the header height refreshes; pulling it up at its bottom, or
 * scrolling it to its bottom, loads more. The listener is called while isRefreshing() /
 * isLoading() report true, and finishRefresh() / finishLoadMore() close the header / footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final float DRAG_RATE = 0.5f;

    private Bar mHeader;
    private Bar mFooter;
    private View mContent;
    private int mHeaderHeight;
    private int mFooterHeight;
    private final int mTouchSlop;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mHeaderTranslationContent = true;
    private boolean mFooterTranslationContent = true;
    private OnRefreshLoadMoreListener mListener;

    private int mState = STATE_NONE;
    private float mOffset;
    private ValueAnimator mAnimator;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullDown;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Scrolling the content to its very bottom loads more, as a pull up would.
            if (mEnableLoadMore && mState == STATE_NONE && !mDragging && mListener != null && mContent != null
                    && canScroll(mContent, -1) && !canScroll(mContent, 1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(50);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureBars();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureBars();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The header and footer are added after the content so they draw over it. */
    private void ensureBars() {
        if (mHeader == null) {
            // The bars are fixed and built in here, with fixed Chinese texts; the library takes
            // its header and footer from setRefreshHeader / setRefreshFooter or from header and
            // footer children in the layout.
            mHeader = new Bar(getContext(), "下拉刷新");
            mFooter = new Bar(getContext(), "上拉加载更多");
            addView(mHeader, new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
            addView(mFooter, new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
        }
        mContent = null;
        // Every child that is not one of the built bars is laid out and shifted as content, but
        // only the first one is checked for scrolling.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                mContent = child;
                break;
            }
        }
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mHeaderTranslationContent = enabled;
        applyOffset();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mFooterTranslationContent = enabled;
        applyOffset();
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The header closes at once here; in the library's classic header, the finish text stays
        // shown for a short while before the header closes.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            if (mHeader != null) {
                mHeader.show("刷新完成", false);
            }
            animateOffset(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            if (mFooter != null) {
                mFooter.show("加载完成", false);
            }
            animateOffset(0);
        }
        return this;
    }

    /** Opens the header and calls onRefresh shortly after, as a pull past the header would. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != STATE_NONE) {
            return false;
        }
        mState = STATE_REFRESHING;
        ensureBars();
        mHeader.show("正在刷新...", true);
        animateOffset(mHeaderHeight);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING && mListener != null) {
                    mListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.show("正在刷新...", true);
        animateOffset(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        ensureBars();
        mFooter.show("正在加载...", true);
        animateOffset(-mFooterHeight);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureBars();
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader || child == mFooter || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(Math.max(maxW + pl + pr, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(maxH + pt + pb, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - pl - pr), MeasureSpec.EXACTLY);
        mHeader.measure(barWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.measure(barWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader || child == mFooter || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = pl + lp.leftMargin;
            int top = pt + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        mHeader.layout(pl, pt - mHeaderHeight, width - getPaddingRight(), pt);
        int bottom = height - getPaddingBottom();
        mFooter.layout(pl, bottom, width - getPaddingRight(), bottom + mFooterHeight);
        applyOffset();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        if (mHeader == null) {
            return;
        }
        float down = Math.max(0, mOffset);
        float up = Math.min(0, mOffset);
        mHeader.setTranslationY(down);
        mFooter.setTranslationY(up);
        float contentShift = (down > 0 && mHeaderTranslationContent ? down : 0)
                + (up < 0 && mFooterTranslationContent ? up : 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                child.setTranslationY(contentShift);
            }
        }
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // ---- touch ----

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a drag when the move is vertical and the content cannot scroll that way itself. */
    private boolean checkStartDrag(MotionEvent ev) {
        if (mState != STATE_NONE || mContent == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && !canScroll(mContent, -1)) {
            mPullDown = true;
        } else if (dy < 0 && mEnableLoadMore && !canScroll(mContent, 1)) {
            mPullDown = false;
        } else {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mDragging = true;
        mDragStartY = ev.getY();
        return true;
    }

    /**
     * Drags are found only by intercepting touches here; the library also takes nested scroll
     * events from a scrolling child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && checkStartDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !checkStartDrag(ev)) {
                    return true;
                }
                float dy = (ev.getY() - mDragStartY) * DRAG_RATE;
                if (mPullDown) {
                    // The pull is capped at three header or footer heights here, while the
                    // library's default maximum drag is 2.5 times the header height.
                    dy = Math.max(0, Math.min(dy, mHeaderHeight * 3));
                    mHeader.show(dy >= mHeaderHeight ? "释放立即刷新" : "下拉刷新", false);
                } else {
                    dy = Math.min(0, Math.max(dy, -mFooterHeight * 3));
                    mFooter.show(-dy >= mFooterHeight ? "释放立即加载" : "上拉加载更多", false);
                }
                setOffset(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPullDown && mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else if (!mPullDown && -mOffset >= mFooterHeight) {
                        startLoadMore();
                    } else {
                        animateOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The header or footer bar: a spinner and a state text. */
    private static class Bar extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mText;

        Bar(Context context, String text) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            mProgress = new ProgressBar(context);
            mProgress.setIndeterminate(true);
            mProgress.setVisibility(GONE);
            LayoutParams plp = new LayoutParams(size, size);
            plp.rightMargin = size / 2;
            addView(mProgress, plp);
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mText.setText(text);
            addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void show(String text, boolean busy) {
            mText.setText(text);
            mProgress.setVisibility(busy ? VISIBLE : GONE);
        }
    }
}
