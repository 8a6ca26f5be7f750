/*
 * Builds a vertical, centred overlay entirely in code: a looping three-frame level animation above
 * a white hint line, on a translucent dark background. The view starts GONE and never changes its
 * own visibility. The owning screen must therefore make it visible around showRecording and hide
 * it around release. Those two calls only run and reset the animation.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;

/**
 * The "recording" overlay shown while a voice message is held down: a running level animation and
 * a hint. It stays hidden until the screen shows it.
 */
public class VoiceSendingView extends LinearLayout {

    private final ImageView levelImage;
    private final AnimationDrawable animation;

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // 16dp converted to pixels for the current density and truncated, e.g. 40 px at density
        // 2.5.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.mipmap.volume_off_w), 300);
        animation.addFrame(getResources().getDrawable(R.mipmap.volume_lower_w), 300);
        animation.addFrame(getResources().getDrawable(R.mipmap.volume_higher_w), 300);
        // Each frame lasts 300 ms and the sequence repeats until stopped, so one full cycle takes
        // 900 ms.
        animation.setOneShot(false);

        levelImage = new ImageView(context);
        levelImage.setImageDrawable(animation);
        addView(levelImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setText("手指上滑，取消发送");
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setVisibility(GONE);
    }

    /** Starts the level animation. */
    public void showRecording() {
        animation.start();
    }

    /** Stops the animation and shows its first frame again. */
    public void release() {
        animation.stop();
        // stop leaves whichever frame was current on screen; selecting frame 0 makes the next
        // showing begin at the first level image.
        animation.selectDrawable(0);
    }
}
