/*
 * Holds a shared preferences file name, two string keys, and result codes 1 for success and 2 for
 * failure.
 */
package com.zenlador.main.activity.utils.music;

public class Constants {
    public static final String SP_NAME = "float_music";
    public static final String PLAY_POS = "playing_position";
    public static final String BUTTON_NOTI = "BUTTON_NOTI";

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
}
