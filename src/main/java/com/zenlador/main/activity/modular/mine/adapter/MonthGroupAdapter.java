/*
 * Renders a list of month buckets with one vertical LinearLayout per outer row: a grey header
 * built from the first record's month text, then every view of the subclass's row adapter stacked
 * beneath it. Subclasses only supply the row adapter and the month text. BaseAdapterHelper hands
 * getItemView the whole outer list, and the method picks its bucket by position. All of a month's
 * rows are built at once, with no recycling inside the group, so the cost of a bind grows with the
 * size of that month.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.base.BaseAdapterHelper;

import java.util.List;

/**
 * History grouped by month: each row is one month, a header with the month followed by that month's
 * records, drawn by the row adapter the subclass gives.
 */
public abstract class MonthGroupAdapter<T> extends BaseAdapterHelper<List<T>> {

    /**
     * Date pattern, year then month, that subclasses pass to CommonUtils.getDateToString together
     * with a record's CreatedOn to build the header text.
     */
    protected static final String MONTH = "yyyy年MM月";

    public MonthGroupAdapter(Context context, List<List<T>> list) {
        super(context, list);
    }

    /** Adapter drawing one month's records. */
    protected abstract BaseAdapter rowAdapter(List<T> month);

    /** Month header text of a record. */
    protected abstract String monthOf(T item);

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<List<T>> list, LayoutInflater inflater) {
        LinearLayout group;
        // A recycled group is reused only after its old children are removed; otherwise the
        // previous month's header and rows would stay above the new ones.
        if (convertView instanceof LinearLayout) {
            group = (LinearLayout) convertView;
            group.removeAllViews();
        } else {
            group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
        }
        List<T> month = list.get(position);
        // A null or empty month gives an empty group with no header, because there is no first
        // record to read the month from.
        if (month == null || month.isEmpty()) {
            return group;
        }
        group.addView(monthHeader(monthOf(month.get(0))));
        BaseAdapter rows = rowAdapter(month);
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row gets a null convertView, so every row view is created anew on every bind.
            group.addView(rows.getView(i, null, group));
        }
        return group;
    }

    private TextView monthHeader(String text) {
        TextView header = new TextView(context);
        // Converts 10 dp to pixels. At density 3.0 this is 30 px, which gives 45 px of left
        // padding and 30 px on the other sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        header.setPadding(padding * 3 / 2, padding, padding, padding);
        header.setBackgroundColor(Color.parseColor("#F2F2F2"));
        header.setTextColor(Color.parseColor("#666666"));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setText(text);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return header;
    }
}
