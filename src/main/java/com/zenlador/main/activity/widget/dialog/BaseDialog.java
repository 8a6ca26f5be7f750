/*
 * Builds a dialog five sixths of the screen wide from one layout that holds a message, a
 * two-button row and a single-button row. setLeft and setRight show the two-button row and hide
 * the single one, and setOneButton does the reverse, so the last of these calls decides which row
 * is visible. Callers set the text and listeners, then call show, or take the Dialog from create
 * to manage it themselves.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;

/**
 * dialog基类
 */

public class BaseDialog {

    private Dialog mDialog;

    private TextView left_tv;

    private TextView right_tv;

    private TextView texttv;

    private LinearLayout twobutton,onebutton_ll;

    private TextView one_button;

    private ImageView iv_close_dialog;



    public BaseDialog(Context Context) {

        View view = LayoutInflater.from(Context).inflate(R.layout.dialog_base, null);

        left_tv = (TextView)view.findViewById(R.id.left_tv);

        right_tv = (TextView)view.findViewById(R.id.right_tv);

        texttv = (TextView)view.findViewById(R.id.texttv);

        twobutton = (LinearLayout)view.findViewById(R.id.twobutton);

        onebutton_ll = (LinearLayout)view.findViewById(R.id.onebutton_ll);

        one_button = (TextView)view.findViewById(R.id.one_button);


        mDialog = new Dialog(Context, R.style.dialog_bottom_full);


        mDialog.setContentView(view);
        // The layout params are read after setContentView, which is what gives the view its
        // params. Read before that call, they would be null.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // On a screen 1080 px wide, this width comes to 900 px.
        layoutParams.width = Context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);

    }

    public void setLeft (View.OnClickListener listeners, String leftstr, int color) {
        twobutton.setVisibility(View.VISIBLE);
        onebutton_ll.setVisibility(View.GONE);
        left_tv.setText(leftstr);
        // A color of 0 keeps the layout's own background, and any other value is applied as an
        // ARGB color.
        if (color != 0)
            left_tv.setBackgroundColor(color);
        left_tv.setOnClickListener(listeners);
    }

    public void setRight (View.OnClickListener listeners, String rightstr, int color) {
        twobutton.setVisibility(View.VISIBLE);
        onebutton_ll.setVisibility(View.GONE);
        right_tv.setText(rightstr);
        if (color != 0)
            right_tv.setBackgroundColor(color);
        right_tv.setOnClickListener(listeners);
    }

    /**
     * Returns the same Dialog instance on every call rather than building a new one.
     */
    public Dialog create () {

        return mDialog;

    }

    public void show () {

        mDialog.show();

    }

    public void dissmiss () {

        mDialog.dismiss();

    }

    public void setTextTv (String text) {
        texttv.setText(text);
    }
    public void setOneButton (View.OnClickListener listener, String text) {
        twobutton.setVisibility(View.GONE);

        onebutton_ll.setVisibility(View.VISIBLE);

        one_button.setText(text);
        one_button.setOnClickListener(listener);
    }

}
