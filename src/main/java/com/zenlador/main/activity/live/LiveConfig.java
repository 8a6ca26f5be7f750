package com.zenlador.main.activity.live;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

/**
 * Choices for the push-streaming screen, each list ordered from lowest to highest: the screen
 * picks its settings from them by index.
 */
public class LiveConfig {

    /** Video quality levels of StreamingProfile.setVideoQuality, low to high. */
    public static final int[] VIDEO_QUALITY = {0, 1, 2, 3, 4, 5};

    /** Audio quality levels of StreamingProfile.setAudioQuality, low to high. */
    public static final int[] AUDIO_QUALITY = {0, 1, 2, 3};

    /** Camera preview sizes, small to large. */
    public static final CameraStreamingSetting.PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_2 = {
            CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL,
            CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM,
            CameraStreamingSetting.PREVIEW_SIZE_LEVEL.LARGE
    };

    /** Camera preview aspect ratios: 4:3, then 16:9. */
    public static final CameraStreamingSetting.PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_2 = {
            CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3,
            CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9
    };
}
