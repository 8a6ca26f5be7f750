/*
 * Draws a list of strings as rows over BaseWheelView's scrolling. When code sets the selection,
 * selectIndex moves selectedIndex and position together. After a user scroll, BaseWheelView calls
 * onSettled with the row now in the middle, and only a change of row reaches the listener. The
 * wheel is 2 × offset + 1 rows of 40 dp tall.
 */
package com.zenlador.main.activity.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical text wheel. It shows the selected item in the middle between two lines and `offset`
 * items above and below it; dragging or flinging moves the items and the wheel then settles on
 * the item nearest the middle. When the user's scroll settles on another item the listener is
 * told its index and text; setSeletion selects without telling it.
 */
public class WheelView extends BaseWheelView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Text size is scaled by density only, so it is in pixels and ignores the user's font
        // scale.
        super(context, attrs, defStyleAttr, 40 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#83CDE6"));
    }

    public void setItems(List<String> list) {
        // Copies the list, and keeps the selection where it fits: index 30 becomes 27 when 31
        // items are replaced by 28.
        items = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        selectIndex(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
        requestLayout();
        invalidate();
    }

    /**
     * Number of items shown above (and below) the selected one.
     */
    public void setOffset(int offset) {
        // A negative offset is treated as 0, which gives a one-row wheel.
        this.offset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at this index (clamped to the items), without telling the listener.
     */
    public void setSeletion(int index) {
        // Stops any fling or settle so it cannot carry the wheel off the new row.
        scroller.forceFinished(true);
        selectIndex(index);
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void selectIndex(int index) {
        // An empty list selects 0; the exact row offset lets computeScroll find the wheel settled
        // with no change to report.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        position = selectedIndex * itemHeight;
    }

    @Override
    protected int itemCount() {
        return items.size();
    }

    @Override
    protected int visibleCount() {
        return offset * 2 + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift centres the text vertically on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - position;
            float distance = Math.abs(y - centerY);
            // The one extra row beyond offset lets a row scrolling in appear at the edge.
            if (distance > itemHeight * (offset + 1)) {
                continue;
            }
            // With 40 px rows and position 85, row 2 sits 5 px above the middle and is
            // highlighted.
            boolean middle = distance < itemHeight / 2f;
            textPaint.setColor(middle ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
            canvas.drawText(items.get(i), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    protected void onSettled(int index) {
        // Repeated calls for the same row, which BaseWheelView makes on idle redraws, are ignored.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    /**
     * Told the index and text of the item the user's scroll settled on.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
