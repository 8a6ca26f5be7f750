package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A month calendar: a weekday header (Sunday first) and six rows of seven day cells. Dates are
 * keyed as "yyyy-MM-dd". Days of the neighbouring months fill the grid in grey and cannot be
 * clicked. A day can carry a background (setCalendarDayBgColor) and a mark (addMarks, shown in the
 * highlight colour and bold); both stay set when the month changes.
 */
public class KCalendar extends LinearLayout {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLS = 7;

    private final TextView[][] cells = new TextView[ROWS][COLS];
    private final String[][] cellDates = new String[ROWS][COLS];
    private final Map<String, Integer> dayBackgrounds = new HashMap<>();
    private final Set<String> marks = new HashSet<>();

    private int calendarYear;
    private int calendarMonth;
    private OnCalendarClickListener onCalendarClickListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildGrid(context);
        Calendar today = Calendar.getInstance();
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private void buildGrid(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int cellHeight = (int) (40 * density);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        for (String weekday : WEEKDAYS) {
            TextView text = newCell(context);
            text.setText(weekday);
            text.setTextColor(Color.parseColor("#999999"));
            header.addView(text, new LayoutParams(0, cellHeight, 1f));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < COLS; col++) {
                TextView cell = newCell(context);
                final int r = row;
                final int c = col;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String date = cellDates[r][c];
                        if (date != null && onCalendarClickListener != null) {
                            onCalendarClickListener.onCalendarClick(r, c, date);
                        }
                    }
                });
                cells[row][col] = cell;
                line.addView(cell, new LayoutParams(0, cellHeight, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView newCell(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return text;
    }

    /**
     * Shows the given month (1 to 12) of the given year.
     */
    public void showCalendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendarYear = calendar.get(Calendar.YEAR);
        calendarMonth = calendar.get(Calendar.MONTH) + 1;
        // Step back to the Sunday on or before the 1st.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                boolean inMonth = calendar.get(Calendar.MONTH) + 1 == calendarMonth
                        && calendar.get(Calendar.YEAR) == calendarYear;
                TextView cell = cells[row][col];
                cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                cellDates[row][col] = inMonth ? format(calendar) : null;
                cell.setEnabled(inMonth);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        refreshCells();
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    /**
     * The shown month, 1 to 12.
     */
    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * Marks these dates ("yyyy-MM-dd"). The mark style is fixed, so the second argument only
     * selects the default mark (0).
     */
    public void addMarks(List<String> dates, int markStyle) {
        if (dates != null) {
            marks.addAll(dates);
        }
        refreshCells();
    }

    /**
     * Gives the day ("yyyy-MM-dd") this drawable as background; 0 removes it.
     */
    public void setCalendarDayBgColor(String date, int backgroundRes) {
        if (date == null) {
            return;
        }
        if (backgroundRes == 0) {
            dayBackgrounds.remove(date);
        } else {
            dayBackgrounds.put(date, backgroundRes);
        }
        refreshCells();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    private void refreshCells() {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                TextView cell = cells[row][col];
                String date = cellDates[row][col];
                Integer background = date == null ? null : dayBackgrounds.get(date);
                if (background != null) {
                    cell.setBackgroundResource(background);
                } else {
                    cell.setBackground(null);
                }
                boolean marked = date != null && marks.contains(date);
                if (date == null) {
                    cell.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (marked) {
                    cell.setTextColor(Color.parseColor("#FF8A00"));
                } else {
                    cell.setTextColor(Color.parseColor("#333333"));
                }
                cell.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    private static String format(Calendar calendar) {
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Told the row and column (0-based, below the header) and the date of a clicked day of the
     * shown month.
     */
    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }
}
