/*
 * Draws a progress ring. setHight and setProgress store a stroke width and a clamped percentage,
 * then invalidate. onDraw recomputes the oval from the current size and padding, paints the full
 * grey ring, and draws the orange arc over it.
 */
package com.zenlador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of a crowdfunding: a grey ring with the reached percentage (0-100) drawn over
 * it as an arc from the top, clockwise. The ring width follows the screen height given to it.
 */
public class CircleView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;
    private float strokeWidth;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke of 8 dp until setHight is called.
        strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xffe5e5e5);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xffff7f00);
    }

    /** Screen height in pixels; the ring is a hundredth of it wide (at least 4 px). */
    public void setHight(int screenHeight) {
        // For example, a 1920 px screen gives 19.2 px; below 400 px the 4 px floor applies.
        strokeWidth = Math.max(4f, screenHeight / 100f);
        invalidate();
    }

    /** Percentage reached, 0 to 100 (values outside are clamped). */
    public void setProgress(Double percent) {
        double p = percent == null ? 0 : percent;
        // null counts as 0; for example, 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, p));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Inset by half the stroke, because the stroke is centred on the oval's edge; this keeps
        // it inside the padded area.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // Widths are set on every draw because setHight can change them after construction.
        ringPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Starts at -90 degrees, which is 12 o'clock; 25 percent sweeps 90 degrees and ends at 3
        // o'clock.
        canvas.drawArc(oval, -90, (float) (360 * progress / 100), false, arcPaint);
    }
}
