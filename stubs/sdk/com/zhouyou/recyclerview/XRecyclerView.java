// Stand-in for the XRecyclerView library (not served): a small working replacement written from this app's calls.
package com.zhouyou.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView that wraps the adapter it is given with a pull-to-refresh header row, the
 * header views added by the caller, the caller's rows, the footer views added by the caller and
 * a load-more footer row. Pulling the list down past the header height and letting go calls
 * LoadingListener.onRefresh(); scrolling to the last row calls LoadingListener.onLoadMore().
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -1001;
    private static final int TYPE_LOAD_MORE_FOOTER = -1002;
    private static final float DRAG_RATE = 2f;

    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private final Map<View, Integer> mViewTypes = new IdentityHashMap<View, Integer>();
    private int mNextViewType = -2000;

    private RefreshHeader mRefreshHeader;
    private LoadMoreFooter mLoadMoreFooter;
    private WrapAdapter mWrapAdapter;
    private Adapter mInnerAdapter;
    private final AdapterDataObserver mDataObserver = new DataObserver();

    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;
    private float mLastY = -1;
    private boolean mScrolledDown;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mLoadMoreFooter = new LoadMoreFooter(context);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled) {
            mRefreshHeader.collapse(false);
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_COMPLETE);
        }
    }

    /** The progress style is kept; the header always shows a plain spinner. */
    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    /** The progress style is kept; the footer always shows a plain spinner. */
    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    /** Texts the load-more footer shows while loading and once there is nothing more. */
    public void setFootViewText(String loading, String noMore) {
        mLoadMoreFooter.setTexts(loading, noMore);
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        mLoadMoreFooter.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
    }

    /** Shows (or hides) the refresh header in its refreshing state; no callback is made. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && mPullRefreshEnabled) {
            mRefreshing = true;
            mRefreshHeader.showRefreshing();
            scrollToPosition(0);
        } else if (!refreshing) {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshHeader.collapse(true);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mLoadMoreFooter.setState(mNoMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_COMPLETE);
    }

    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        typeOf(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        typeOf(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            mViewTypes.remove(view);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    private int typeOf(View view) {
        Integer type = mViewTypes.get(view);
        if (type == null) {
            type = mNextViewType--;
            mViewTypes.put(view, type);
        }
        return type;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            mScrolledDown = true;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        // Only a scroll towards the end asks for more, so a short page that fills no screen does
        // not ask by itself.
        boolean scrolledDown = mScrolledDown;
        mScrolledDown = false;
        if (!scrolledDown || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingData || mNoMore || mRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || lm.getChildCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= mWrapAdapter.getItemCount() - 1 - mFooterViews.size() - 1 && mInnerAdapter.getItemCount() > 0) {
            mLoadingData = true;
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && isAtTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return true;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && !mRefreshing && isAtTop()) {
                    if (mRefreshHeader.release()) {
                        mRefreshing = true;
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The refresh header row is laid out at the very top only while the list is at its top. */
    private boolean isAtTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    private boolean isInner(int position) {
        int start = 1 + mHeaderViews.size();
        return position >= start && position < start + mInnerAdapter.getItemCount();
    }

    /** Wraps the caller's adapter: [refresh header][headers][rows][footers][load-more footer]. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return 1 + mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            int index = position - 1;
            if (index < mHeaderViews.size()) {
                return typeOf(mHeaderViews.get(index));
            }
            index -= mHeaderViews.size();
            int count = mInnerAdapter.getItemCount();
            if (index < count) {
                return mInnerAdapter.getItemViewType(index);
            }
            index -= count;
            if (index < mFooterViews.size()) {
                return typeOf(mFooterViews.get(index));
            }
            return TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            if (isInner(position)) {
                return mInnerAdapter.getItemId(position - 1 - mHeaderViews.size());
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedHolder(mRefreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new FixedHolder(mLoadMoreFooter);
            }
            for (Map.Entry<View, Integer> entry : mViewTypes.entrySet()) {
                if (entry.getValue() == viewType) {
                    View view = entry.getKey();
                    if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof LayoutParams)) {
                        int height = view.getLayoutParams() != null ? view.getLayoutParams().height
                                : ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    }
                    return new FixedHolder(view);
                }
            }
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - 1 - mHeaderViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - 1 - mHeaderViews.size(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInnerAdapter.onViewRecycled(holder);
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /** Passes the caller's adapter changes on to the wrapping adapter, shifted past the headers. */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + 1 + mHeaderViews.size(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + 1 + mHeaderViews.size(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeInserted(positionStart + 1 + mHeaderViews.size(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + 1 + mHeaderViews.size(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A collapsed row of a spinner and a grey text, the base of the header and the footer. */
    private static class StatusRow extends LinearLayout {
        final TextView mText;
        final ProgressBar mProgress;

        StatusRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context);
            mProgress.setIndeterminate(true);
            int size = dp(context, 20);
            LayoutParams plp = new LayoutParams(size, size);
            plp.rightMargin = dp(context, 8);
            addView(mProgress, plp);
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    /** The pull-to-refresh row: its height follows the finger, a spinner shows while refreshing. */
    private static class RefreshHeader extends StatusRow {
        /**
         * This header shows only a text and a spinner; the library's header also shows an arrow
         * icon and the last refresh time.
         */
        private final int mRefreshHeight;
        private ValueAnimator mAnimator;

        RefreshHeader(Context context) {
            super(context);
            mRefreshHeight = dp(context, 56);
            mProgress.setVisibility(GONE);
            mText.setText("下拉刷新");
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) (getVisibleHeight() + delta));
                mProgress.setVisibility(GONE);
                mText.setText(getVisibleHeight() > mRefreshHeight ? "释放立即刷新" : "下拉刷新");
            }
        }

        /** Returns true when the pull went far enough to refresh. */
        boolean release() {
            if (getVisibleHeight() > mRefreshHeight) {
                showRefreshing();
                return true;
            }
            animateTo(0);
            return false;
        }

        void showRefreshing() {
            mProgress.setVisibility(VISIBLE);
            mText.setText("正在刷新...");
            animateTo(mRefreshHeight);
        }

        void collapse(boolean animate) {
            mProgress.setVisibility(GONE);
            if (animate && getVisibleHeight() > 0) {
                mText.setText("刷新完成");
                animateTo(0);
            } else {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                setVisibleHeight(0);
            }
        }

        private void animateTo(int height) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }
    }

    /** The load-more row: a spinner with a text while loading, the end text once there is no more. */
    private static class LoadMoreFooter extends StatusRow {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final int mShownHeight;
        private String mLoadingText = "正在加载...";
        private String mNoMoreText = "没有更多了";
        private int mState = STATE_COMPLETE;

        LoadMoreFooter(Context context) {
            super(context);
            mShownHeight = dp(context, 48);
        }

        void setTexts(String loading, String noMore) {
            mLoadingText = loading;
            mNoMoreText = noMore;
            setState(mState);
        }

        void setState(int state) {
            mState = state;
            boolean shown;
            if (state == STATE_LOADING) {
                mProgress.setVisibility(VISIBLE);
                mText.setText(mLoadingText);
                shown = true;
            } else if (state == STATE_NO_MORE) {
                mProgress.setVisibility(GONE);
                mText.setText(mNoMoreText);
                shown = !TextUtils.isEmpty(mNoMoreText);
            } else {
                shown = false;
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = shown ? mShownHeight : 0;
            setLayoutParams(lp);
        }
    }
}
