// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

/**
 * Only the one codec type this app passes is declared; the SDK enum has several more.
 */
public enum AVCodecType {
    HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC
}
