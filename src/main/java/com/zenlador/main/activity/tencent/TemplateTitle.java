/*
 * Builds the title bar in code, without a layout file. It is one row: a 48dp square back image, a
 * title that fills the rest through weight 1, and a 48dp square "more" image. The back image sends
 * a back-key press to the hosting Activity, so that screen's own key handling decides what back
 * does. The "more" image does nothing until setMoreImgAction gives it a listener.
 */
package com.zenlador.main.activity.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;

/**
 * Title bar of the chat room: a back arrow that acts as the back key, the title and a "more" button
 * whose action the screen sets.
 */
public class TemplateTitle extends LinearLayout {

    private final TextView titleText;
    private final ImageView moreImg;

    public TemplateTitle(Context context) {
        // A bar created in code has no XML attributes.
        this(context, null);
    }

    public TemplateTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.qianhei));
        // The side of both square buttons in pixels, e.g. 96 px at density 2.
        int size = dp(48);

        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.fanhui_baise);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the screen's back-key handling (the chat room first closes an open
                // video there).
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Sends both the down and the up event, as a real key press would, so handlers
                    // that react to either one see it. A bar whose context is not an Activity
                    // ignores the tap.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            }
        });
        addView(back, new LayoutParams(size, size));

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the space between the two equal squares, which
        // keeps the centred text in the middle of the bar.
        addView(titleText, new LayoutParams(0, size, 1));

        moreImg = new ImageView(context);
        moreImg.setImageResource(R.mipmap.shezhi_wode);
        moreImg.setScaleType(ImageView.ScaleType.CENTER);
        addView(moreImg, new LayoutParams(size, size));
    }

    public void setTitleText(String text) {
        // null is shown as empty text, so getTitleText returns "" rather than "null".
        titleText.setText(text == null ? "" : text);
    }

    public String getTitleText() {
        return titleText.getText().toString();
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreImg.setOnClickListener(listener);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 48 dp at density 1.5 gives 72 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
