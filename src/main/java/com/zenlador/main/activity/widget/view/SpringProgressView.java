/*
 * Draws a grey full-width pill within the padding, then, if there is progress, a pill of the same
 * height from the left edge covering currentCount / maxCount of the width. The setters only store
 * a value and invalidate, and all clamping happens in onDraw.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar: a grey track, filled from the left to currentCount / maxCount with a
 * left-to-right gradient of the given colours.
 */
public class SpringProgressView extends View {

    private static final int[] DEFAULT_COLORS = {Color.parseColor("#4FC3F7"), Color.parseColor("#29B6F6"), Color.parseColor("#0288D1")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Never null or empty, because setColor falls back to the defaults, so onDraw can always read
     * colors[0].
     */
    private int[] colors = DEFAULT_COLORS;
    private float maxCount = 100f;
    private float currentCount;

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours of the filled part, from its left end to its right end (one colour fills plainly).
     */
    public void setColor(int[] colors) {
        this.colors = colors == null || colors.length == 0 ? DEFAULT_COLORS : colors;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    /**
     * Clamped to 0..maxCount when drawn.
     */
    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until the view has been laid out with room inside its padding.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A corner radius of half the height gives fully round ends.
        float radius = height / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();

        // The paint is reused across draws, so a gradient set for an earlier fill must be cleared
        // before the track is painted.
        paint.setShader(null);
        paint.setColor(Color.parseColor("#E5E5E5"));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // For example, width 300, currentCount 30 and maxCount 120 give 0.25 and a 75 px fill. A
        // maxCount of zero or less draws only the track.
        float fraction = maxCount > 0 ? Math.max(0f, Math.min(1f, currentCount / maxCount)) : 0f;
        if (fraction <= 0f) {
            return;
        }
        float filled = width * fraction;
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else {
            // The gradient ends where the fill ends, so the whole colour range shows at every fill
            // level.
            paint.setShader(new LinearGradient(left, 0, left + filled, 0, colors, null, Shader.TileMode.CLAMP));
        }
        rect.set(left, top, left + filled, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
