package com.zenlador.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlador.view.RoundedImageView;

/**
 * Round head picture of the tip list rows; drawn like RoundedImageView.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
