/*
 * Holds the camera and preview choices for a Qiniu Pili streaming session as public fields:
 * preview ratio and size level, lens facing, focus, face beauty and mirroring. Because it is
 * Serializable, it can be put into an Intent extra.
 */
package com.zenlador.main.activity.live.old;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import java.io.Serializable;

public class CameraConfig implements Serializable {
    public CameraStreamingSetting.PREVIEW_SIZE_RATIO mSizeRatio;
    public CameraStreamingSetting.PREVIEW_SIZE_LEVEL mSizeLevel;
    public boolean mFrontFacing;
    public String mFocusMode;
    public boolean mContinuousAutoFocus;
    public boolean mIsFaceBeautyEnabled;
    public boolean mIsCustomFaceBeauty = false;
    public boolean mPreviewMirror;
    public boolean mEncodingMirror;
}
