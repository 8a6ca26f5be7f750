/*
 * Grows a text header, created in the constructor at index 0 with zero height, as the user drags
 * down. onInterceptTouchEvent takes the gesture from the children once it goes down past the touch
 * slop while the content cannot scroll up. onTouchEvent then sizes the header and moves state
 * through idle, pull, release and refreshing. While refreshing, every touch passes straight
 * through until finishRefresh closes the header.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container with pull-down-to-refresh: dragging down while its content is at the top
 * opens a header; letting go past the threshold calls the listener and keeps the header open
 * until finishRefresh().
 */
public class RefreshableView extends LinearLayout {

    /**
     * IDLE means the header is closed. PULL means it is below the threshold and RELEASE means at
     * or past it. REFRESHING follows a release made in RELEASE and lasts until finishRefresh.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final TextView header;
    private final int threshold;
    private final int touchSlop;

    private RefreshListener refreshListener;
    private int state = STATE_IDLE;
    private float downY;
    private boolean pulling;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels, for example 180 px at density 3. It is both the height needed to
        // trigger a refresh and the height the header keeps while refreshing.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Added before any inflated children, so the first child from the layout sits at index 1,
        // which contentAtTop relies on.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Closes the header after a refresh has finished. */
    public void finishRefresh() {
        state = STATE_IDLE;
        setHeaderHeight(0);
    }

    private boolean contentAtTop() {
        // With no content child there is nothing to scroll, so a pull is always allowed.
        if (getChildCount() < 2) {
            return true;
        }
        View content = getChildAt(1);
        // canScrollVertically(-1) is false when the content cannot scroll further up, that is,
        // when it shows its top.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because once a child consumes the down, onTouchEvent never sees it
                // and measures the drag from this value.
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true keeps the gesture here when no child takes it, so the following
                // moves arrive.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && contentAtTop()) {
                    pulling = true;
                }
                if (pulling) {
                    // The header follows half the finger travel: a 300 px drag opens it 150 px. At
                    // density 3 the 180 px threshold therefore needs a 360 px drag. An upward drag
                    // clamps the height to 0.
                    int height = Math.max(0, (int) (dy / 2));
                    setHeaderHeight(height);
                    state = height >= threshold ? STATE_RELEASE : STATE_PULL;
                    header.setText(state == STATE_RELEASE ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no listener set, the header stays at threshold height in REFRESHING until
                // finishRefresh is called.
                if (pulling && state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    header.setText("正在刷新…");
                    setHeaderHeight(threshold);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (state != STATE_REFRESHING) {
                    state = STATE_IDLE;
                    setHeaderHeight(0);
                }
                pulling = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Skips setLayoutParams, and the layout pass it triggers, when the height is unchanged.
        if (lp.height != height) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }
}
