/*
 * Adds nothing of its own: each constructor passes straight to RoundedImageView, so it is clipped
 * to the same centred circle.
 */
package com.zenlador.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round picture of the enterprise screens; drawn like RoundedImageView.
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
