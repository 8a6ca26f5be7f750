/*
 * Builds a seven-column grid of TextViews in code: one header row and six rows of DayCell, filled
 * by showCalendar. Every cell gets a "yyyy-MM-dd" string in cellDates, and the mark and background
 * maps are keyed in the same normalized format. refreshDecorations can therefore apply them with a
 * plain lookup after each month change or map update. Marks and backgrounds are stored per date,
 * so they reappear whenever their month is shown again.
 */
package com.zenlador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar of the sign-in screen: a week-day header and six weeks of day cells, the days of
 * the neighbouring months greyed. Days can carry a mark (signed in) and a background; a tap on a
 * day reports its row, column and date ("yyyy-MM-dd"), and changing the month reports the new
 * year and month (1-12).
 */
public class KCalendar extends LinearLayout {

    /** A day cell was tapped. */
    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    /** The calendar now shows another month (month 1-12). */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLS = 7;

    /**
     * cells and cellDates share indices: the date of cells[r][c] is cellDates[r][c].
     */
    private final DayCell[][] cells = new DayCell[ROWS][COLS];
    private final String[][] cellDates = new String[ROWS][COLS];
    /** Date to mark drawable (0 = the default dot). */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    /** Date to background drawable. */
    private final Map<String, Integer> backgrounds = new HashMap<String, Integer>();

    private int year;
    private int month;
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 40 dp rounded to pixels, for example 120 px at density 3.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);

        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(day);
            text.setTextColor(0xff666666);
            // Each label has width size and weight 1, so spare row width is split evenly across
            // the seven columns.
            header.addView(text, new LayoutParams(size, size, 1f));
        }
        addView(header);

        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLS; c++) {
                // Final copies of the loop indices, so each click listener keeps its own row and
                // column.
                final int fr = r;
                final int fc = c;
                DayCell cell = new DayCell(context);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; a tap with none set does nothing.
                        if (clickListener != null && cellDates[fr][fc] != null) {
                            clickListener.onCalendarClick(fr, fc, cellDates[fr][fc]);
                        }
                    }
                });
                cells[r][c] = cell;
                row.addView(cell, new LayoutParams(size, size, 1f));
            }
            addView(row);
        }

        Calendar today = Calendar.getInstance();
        // Runs after all cells exist, because showCalendar writes into them. Calendar months are
        // 0-based, hence the +1. No date-changed listener is set yet, so this first month is not
        // reported.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /** Shows the given month (1-12). */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar cal = Calendar.getInstance();
        // clear drops the current time from getInstance, so only the date set below counts.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Days between the preceding Sunday and the first of the month. If the first is a
        // Wednesday, DAY_OF_WEEK is 4 and offset is 3, so the grid starts three days earlier.
        int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        // 42 cells always run past the month's end, so the last rows show the next month's first
        // days.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH) + 1;
                int d = cal.get(Calendar.DAY_OF_MONTH);
                cellDates[r][c] = format(y, m, d);
                DayCell cell = cells[r][c];
                cell.setText(String.valueOf(d));
                // Only days of the shown month are dark; leading and trailing days from
                // neighbouring months are grey.
                cell.setTextColor(m == month ? 0xff333333 : 0xffbbbbbb);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // The cells now hold other dates, so marks and backgrounds are applied again.
        refreshDecorations();
    }

    public void lastMonth() {
        // For example, month 1 of year Y goes to month 12 of year Y-1; nextMonth mirrors this at
        // month 12.
        if (month == 1) {
            changeMonth(year - 1, 12);
        } else {
            changeMonth(year, month - 1);
        }
    }

    public void nextMonth() {
        if (month == 12) {
            changeMonth(year + 1, 1);
        } else {
            changeMonth(year, month + 1);
        }
    }

    /**
     * Shows the month before notifying, so a listener that reads getCalendarYear/Month sees the
     * new values. Calling showCalendar directly notifies no one.
     */
    private void changeMonth(int y, int m) {
        showCalendar(y, m);
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(y, m);
        }
    }

    /** Marks the dates ("yyyy-MM-dd"); id is the mark drawable, 0 for the default dot. */
    public void addMarks(List<String> dates, int id) {
        for (String date : dates) {
            String key = normalize(date);
            // Unreadable dates are skipped; a date marked twice keeps the last id.
            if (key != null) {
                marks.put(key, id);
            }
        }
        refreshDecorations();
    }

    /** Gives the date's cell the drawable resource as background (0 removes it). */
    public void setCalendarDayBgColor(String date, int resId) {
        String key = normalize(date);
        if (key == null) {
            return;
        }
        if (resId == 0) {
            backgrounds.remove(key);
        } else {
            backgrounds.put(key, resId);
        }
        refreshDecorations();
    }

    public void removeAllBgColor() {
        // Only backgrounds are cleared; marks stay.
        backgrounds.clear();
        refreshDecorations();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        dateChangedListener = listener;
    }

    private void refreshDecorations() {
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                DayCell cell = cells[r][c];
                String date = cellDates[r][c];
                Integer bg = backgrounds.get(date);
                // Resource 0 clears any background the cell kept from its previous date.
                cell.setBackgroundResource(bg == null ? 0 : bg);
                Integer mark = marks.get(date);
                // An unmarked date passes false and 0, which removes any drawable left from the
                // cell's previous date.
                cell.setMark(mark != null, mark == null ? 0 : mark);
            }
        }
    }

    private static String format(int y, int m, int d) {
        // Locale.US keeps ASCII digits whatever the device locale, so these keys match the
        // normalized ones.
        return String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
    }

    /** "2014-4-5", "2014/04/05" or "2014-04-05 08:30" to "2014-04-05"; null if unreadable. */
    private static String normalize(String date) {
        if (date == null) {
            return null;
        }
        // Drops anything after a space or "T", then splits on "-" or "/". A value shaped like
        // "yyyy/M/d HH:mm" keeps just its three date pieces.
        String[] parts = date.trim().split("[ T]")[0].split("[-/]");
        // A value with fewer than three pieces, such as a month and day only, is rejected.
        if (parts.length < 3) {
            return null;
        }
        try {
            // Pieces are not range-checked; a month of 13 gives a key that no cell ever holds, so
            // it shows nowhere.
            return format(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Day cell: the day number, with a dot (or the mark drawable) under it when marked. */
    private static class DayCell extends TextView {

        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean marked;
        private int markRes;

        DayCell(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            dotPaint.setColor(0xffff7f00);
        }

        void setMark(boolean marked, int markRes) {
            // Skips work when nothing changed, because refreshDecorations calls this for all 42
            // cells on every update.
            if (this.marked != marked || this.markRes != markRes) {
                this.marked = marked;
                this.markRes = markRes;
                // A mark resource is placed below the text; with 0, nothing is placed there and
                // onDraw paints the dot instead.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, marked ? markRes : 0);
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (marked && markRes == 0) {
                // Radius 2.5 dp, centred three radii above the bottom: at density 2 this is a 5 px
                // dot at height - 15.
                float radius = getResources().getDisplayMetrics().density * 2.5f;
                canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 3, radius, dotPaint);
            }
        }
    }
}
