// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the comments it is given over whatever lies below it. A comment appears at its time on
 * the view's clock (started by start(), held by pause()) and takes DURATION_MS to cross the view
 * (scrolling kinds) or stays that long (fixed kind). Scrolling comments take the first line that
 * is free; the number of lines follows the context's maximum lines and the view height.
 * addDanmaku may be called from any thread.
 */
public class DanmakuView extends View {

    /**
     * Every kind, scrolling or fixed, lasts this one fixed time here, while the library takes each
     * comment's duration from its factory and context settings.
     */
    private static final long DURATION_MS = 4000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Item> mItems = new ArrayList<Item>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final int mLineGap;
    private final float mDefaultTextSize;

    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private volatile boolean mPrepared;
    private volatile boolean mStarted;
    private volatile boolean mPaused;
    private boolean mShown = true;
    private boolean mHadItems;
    private long mClockStart;
    private long mPausedAt;
    private long mPausedTotal;

    private static class Item {
        final BaseDanmaku danmaku;
        int line = -1;
        float width;
        boolean shown;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mDefaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2f);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Only switches the view's hardware layer here, while in the library this turns its cache of
     * pre-drawn comment bitmaps on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Takes the parser's comments and the settings, then reports prepared() to the callback. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context != null ? context : DanmakuContext.create();
        IDanmakus initial = parser != null ? parser.getDanmakus() : null;
        synchronized (mItems) {
            mItems.clear();
            if (initial != null) {
                for (BaseDanmaku danmaku : initial.getCollection()) {
                    mItems.add(new Item(danmaku));
                }
            }
        }
        mPrepared = true;
        // prepared() is posted to the main thread here, and onDraw calls the other callbacks on
        // the UI thread too, while the library's DanmakuView calls them from its own drawing
        // thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** Starts the clock at 0. */
    public void start() {
        mClockStart = SystemClock.uptimeMillis();
        mPausedTotal = 0;
        mPaused = false;
        mStarted = true;
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPausedAt = SystemClock.uptimeMillis();
            mPaused = true;
        }
    }

    public void resume() {
        if (!mStarted) {
            start();
            return;
        }
        if (mPaused) {
            mPausedTotal += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            postInvalidateOnAnimation();
        }
    }

    /** The clock in milliseconds since start(), pauses left out; 0 before start(). */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        long now = mPaused ? mPausedAt : SystemClock.uptimeMillis();
        return now - mClockStart - mPausedTotal;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (mItems) {
            mItems.add(new Item(danmaku));
        }
        postInvalidate();
    }

    /** Comments keep running but are not drawn until show(). */
    public void hide() {
        mShown = false;
        postInvalidate();
    }

    public void show() {
        mShown = true;
        postInvalidate();
    }

    /** Stops the clock and drops every comment. */
    public void release() {
        mStarted = false;
        mPaused = false;
        mPrepared = false;
        synchronized (mItems) {
            mItems.clear();
        }
        mHadItems = false;
        postInvalidate();
    }

    private float textSizeOf(BaseDanmaku danmaku) {
        float size = danmaku.textSize > 0 ? danmaku.textSize : mDefaultTextSize;
        return size * (mContext != null ? mContext.getScaleTextSize() : 1f);
    }

    private float lineHeight(float textSize, int padding) {
        return textSize + 2 * padding + mLineGap;
    }

    /** Finds a line for a new comment, or -1 when the kind may not overlap and no line is free. */
    private int pickLine(Item item, List<Item> active, long now, float lineHeight) {
        int type = item.danmaku.getType();
        int lines = (int) Math.max(1, getHeight() / lineHeight);
        int max = mContext != null ? mContext.getMaximumLines(type) : 0;
        if (max > 0) {
            lines = Math.min(lines, max);
        }
        float[] tail = new float[lines];
        boolean[] used = new boolean[lines];
        for (Item other : active) {
            if (other.line < 0 || other.line >= lines || other.danmaku.getType() != type) {
                continue;
            }
            used[other.line] = true;
            float progress = (now - other.danmaku.getTime()) / (float) DURATION_MS;
            // How much of the line the comment still covers from its entry edge.
            float covered = type == BaseDanmaku.TYPE_FIX_BOTTOM ? Float.MAX_VALUE
                    : other.width + mLineGap - progress * (getWidth() + other.width);
            tail[other.line] = Math.max(tail[other.line], covered);
        }
        int best = 0;
        for (int i = 0; i < lines; i++) {
            if (!used[i] || tail[i] <= 0) {
                return i;
            }
            if (tail[i] < tail[best]) {
                best = i;
            }
        }
        return mContext != null && mContext.isPreventOverlapping(type) ? -1 : best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        long now = getCurrentTime();
        List<BaseDanmaku> newlyShown = new ArrayList<BaseDanmaku>();
        boolean finished;
        boolean pending;
        synchronized (mItems) {
            List<Item> active = new ArrayList<Item>();
            Iterator<Item> it = mItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                BaseDanmaku danmaku = item.danmaku;
                if (danmaku.getTime() > now) {
                    continue;
                }
                float progress = (now - danmaku.getTime()) / (float) DURATION_MS;
                if (progress > 1f) {
                    it.remove();
                    continue;
                }
                float textSize = textSizeOf(danmaku);
                mTextPaint.setTextSize(textSize);
                String text = danmaku.text != null ? danmaku.text.toString() : "";
                float lineHeight = lineHeight(textSize, danmaku.padding);
                if (item.line < 0) {
                    item.width = mTextPaint.measureText(text) + 2 * danmaku.padding;
                    item.line = pickLine(item, active, now, lineHeight);
                    if (item.line < 0) {
                        it.remove();
                        continue;
                    }
                }
                active.add(item);
                float x;
                float top;
                if (danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
                    x = (getWidth() - item.width) / 2f;
                    top = getHeight() - (item.line + 1) * lineHeight;
                } else if (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_LR) {
                    x = -item.width + progress * (getWidth() + item.width);
                    top = item.line * lineHeight;
                } else {
                    x = getWidth() - progress * (getWidth() + item.width);
                    top = item.line * lineHeight;
                }
                if (mShown) {
                    if (danmaku.borderColor != 0) {
                        mBorderPaint.setColor(danmaku.borderColor);
                        canvas.drawRect(x, top, x + item.width, top + textSize + 2 * danmaku.padding, mBorderPaint);
                    }
                    mTextPaint.setColor(danmaku.textColor);
                    canvas.drawText(text, x + danmaku.padding, top + danmaku.padding - mTextPaint.ascent(), mTextPaint);
                }
                if (!item.shown) {
                    item.shown = true;
                    newlyShown.add(danmaku);
                }
            }
            pending = !mItems.isEmpty();
            finished = mHadItems && !pending;
            mHadItems = pending;
        }
        DrawHandler.Callback callback = mCallback;
        if (callback != null) {
            mTimer.update(now);
            callback.updateTimer(mTimer);
            for (BaseDanmaku danmaku : newlyShown) {
                callback.danmakuShown(danmaku);
            }
            if (finished) {
                callback.drawingFinished();
            }
        }
        if (pending && !mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
