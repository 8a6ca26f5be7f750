/*
 * Builds a white vertical layout with a grey button bar above one horizontal row of the given
 * wheels. The two text buttons split the bar's width equally. Each wheel gets zero width and
 * weight 1, so n wheels each take 1/n of the row. Callers put root into their own window and
 * attach click listeners to cancel and confirm.
 */
package com.zenlador.main.activity.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of the bottom pickers: a bar with "取消" and "确定" over a row of equally wide wheels.
 */
public class PickerSheet {

    public final LinearLayout root;
    public final TextView cancel;
    public final TextView confirm;

    /**
     * Each wheel becomes a child of row, so a wheel that already has a parent cannot be passed in.
     */
    public PickerSheet(Context context, View... wheels) {
        float density = context.getResources().getDisplayMetrics().density;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        cancel = barButton(context, "取消", Gravity.START | Gravity.CENTER_VERTICAL, density);
        confirm = barButton(context, "确定", Gravity.END | Gravity.CENTER_VERTICAL, density);
        // The bar is 44 dp tall, converted to pixels with the density, e.g. 132 px at density 3.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, (int) (44 * density), 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, (int) (44 * density), 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (View wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView barButton(Context context, String text, int gravity, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#0288CE"));
        button.setGravity(gravity);
        // 16 dp of side padding keeps each label off the edge; the gravity puts cancel at the
        // start and confirm at the end.
        int padding = (int) (16 * density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }
}
