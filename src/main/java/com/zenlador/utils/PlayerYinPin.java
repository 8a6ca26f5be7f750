/*
 * Adds nothing of its own: the only constructor hands the seek bar and time label straight to the
 * parent player.
 */
package com.zenlador.utils;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Audio player of the old micro-lesson screen; the app's PlayerYinPin does the work (plays a URL
 * and keeps the seek bar and the time label in step).
 */
public class PlayerYinPin extends com.zenlador.main.activity.utils.PlayerYinPin {

    public PlayerYinPin(SeekBar seekBar, TextView timeView) {
        super(seekBar, timeView);
    }
}
