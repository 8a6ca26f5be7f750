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
 * The level bar of the "my level" screen: a rounded grey track filled in yellow to
 * currentCount / maxCount.
 */
public class SpringYellowProgressView extends View {

    private static final int[] COLORS = {Color.parseColor("#FFE082"), Color.parseColor("#FFCA28"), Color.parseColor("#FFB300")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxCount = 100;
    private int currentCount;

    public SpringYellowProgressView(Context context) {
        super(context);
    }

    public SpringYellowProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringYellowProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    /**
     * Clamped to 0..maxCount when drawn.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();

        paint.setShader(null);
        paint.setColor(Color.parseColor("#E5E5E5"));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float fraction = maxCount > 0 ? Math.max(0f, Math.min(1f, currentCount / (float) maxCount)) : 0f;
        if (fraction <= 0f) {
            return;
        }
        float filled = width * fraction;
        paint.setShader(new LinearGradient(left, 0, left + filled, 0, COLORS, null, Shader.TileMode.CLAMP));
        rect.set(left, top, left + filled, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
