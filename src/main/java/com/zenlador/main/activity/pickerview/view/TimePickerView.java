/*
 * Keeps three WheelViews in step as a year, month and day chooser inside a Dialog shown at the
 * bottom. Index i of the year wheel means startYear + i. The month index is the Calendar month,
 * where 0 is January, and the day index is the day minus one, so getSelectedDate and setTime
 * convert with simple offsets. When the user settles the year or month wheel, fillDays rebuilds
 * the day list for that month.
 */
package com.zenlador.main.activity.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date picker shown as a bottom sheet: year, month and day wheels between "取消" and "确定".
 * The years run over the range set with setRange (default: the last hundred years to this one);
 * the day wheel follows the chosen month. "确定" tells the listener the chosen date (at midnight)
 * and closes the sheet.
 */
public class TimePickerView {

    /**
     * Which fields the picker shows.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Dialog dialog;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    /**
     * Inclusive year range; setRange keeps startYear no greater than endYear.
     */
    private int startYear;
    private int endYear;
    private boolean cyclic;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        Calendar now = Calendar.getInstance();
        endYear = now.get(Calendar.YEAR);
        startYear = endYear - 100;

        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            // Two rows above and below the middle make each wheel five rows tall.
            wheel.setOffset(2);
        }
        PickerSheet sheet = new PickerSheet(context, yearWheel, monthWheel, dayWheel);

        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        monthWheel.setItems(months);
        fillYears();
        // A year change matters for February in leap years, and a month change for every month's
        // length.
        WheelView.OnWheelViewListener dayFollower = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                fillDays();
            }
        };
        yearWheel.setOnWheelViewListener(dayFollower);
        monthWheel.setOnWheelViewListener(dayFollower);
        // setSeletion never fires dayFollower, which is why setTime calls fillDays itself.
        setTime(now.getTime());

        dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet.root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity and full width put the sheet along the bottom edge; the transparent
            // drawable replaces the dialog's default background.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        sheet.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sheet.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    // The listener gets the wheels' date at midnight; with no listener the sheet
                    // just closes.
                    onTimeSelectListener.onTimeSelect(getSelectedDate());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The years the year wheel offers, both ends included.
     */
    public void setRange(int startYear, int endYear) {
        // The date is read before startYear changes, because year indices count from it; a year
        // past the new end is then put back at endYear.
        Date current = getSelectedDate();
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
        fillYears();
        setTime(current);
    }

    /**
     * Whether the wheels wrap around at their ends. The wheels of this picker stop at their ends,
     * so only false is honoured.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Whether the back key and a touch outside close the picker.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Shows this date on the wheels (clamped to the year range); null leaves them as they are.
     */
    public void setTime(Date date) {
        if (date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A year outside the range is clamped to the nearer end rather than rejected.
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        yearWheel.setSeletion(year - startYear);
        // The month is set before fillDays so the day list has that month's length; Calendar
        // months 0 to 11 match items 1月 to 12月.
        monthWheel.setSeletion(calendar.get(Calendar.MONTH));
        fillDays();
        // setItems inside fillDays has already clamped the old day index, so this only moves to
        // the wanted day.
        dayWheel.setSeletion(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void fillYears() {
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        yearWheel.setItems(years);
    }

    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + yearWheel.getSeletedIndex(), monthWheel.getSeletedIndex(), 1);
        // Length of the chosen month, e.g. 29 for February of a leap year and 30 for April.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) {
            list.add(d + "日");
        }
        dayWheel.setItems(list);
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Cleared first, so the result is midnight of the selected day.
        calendar.clear();
        calendar.set(startYear + yearWheel.getSeletedIndex(), monthWheel.getSeletedIndex(), dayWheel.getSeletedIndex() + 1);
        return calendar.getTime();
    }

    /**
     * Told the chosen date when the user confirms.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
