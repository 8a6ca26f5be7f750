/*
 * Builds its whole layout in code, a title, a list of companies and a cancel row, inside a themed
 * dialog pinned to the bottom of the screen at full width. The list's adapter and the tap handler
 * share one list of beans, so the choice flags set on a tap are what the adapter draws and what
 * the caller's beans keep. The dialog shows itself at the end of the constructor, so building it
 * is enough.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.adapter.BottomPayCollogeAdapter;
import com.zenlador.main.activity.modular.university.model.CollogeBean;
import com.zenlador.main.activity.utils.DensityUtil;

import java.util.ArrayList;

/**
 * Bottom sheet for picking the company a purchase goes to. It shows itself when constructed.
 * Tapping a company marks it as the only chosen one, reports it to the listener and closes.
 */
public class ShareBottomPayCollogeDialog extends Dialog {

    public interface ConfirmListner {
        void confirm(CollogeBean.ResultBean bean);
    }

    public ShareBottomPayCollogeDialog(Activity activity, final ArrayList<CollogeBean.ResultBean> list,
                                       final ConfirmListner listner) {
        super(activity, R.style.themeDialog);
        // A null list becomes an empty one so the adapter and the tap handler never see null;
        // otherwise the caller's own list is used, not a copy.
        final ArrayList<CollogeBean.ResultBean> data = list != null ? list : new ArrayList<CollogeBean.ResultBean>();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("选择企业");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(activity.getResources().getColor(R.color.all_3));
        // 12 dp turned into pixels for the screen's density, used as the padding of both text
        // rows.
        int pad = DensityUtil.dip2px(activity, 12);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(activity);
        final BottomPayCollogeAdapter adapter = new BottomPayCollogeAdapter(activity, data);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(activity.getResources().getColor(R.color.all_6));
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped bean as chosen and clears the rest; with four companies
                // and position 2 tapped, indices 0, 1 and 3 end false and 2 ends true.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChoice(i == position);
                }
                adapter.notifyDataSetChanged();
                if (listner != null) {
                    // The listener gets the bean after its flag is set, then the sheet closes
                    // whether or not a listener was given.
                    listner.confirm(data.get(position));
                }
                dismiss();
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width in pixels with wrapped height, so the sheet spans the bottom edge.
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }
}
