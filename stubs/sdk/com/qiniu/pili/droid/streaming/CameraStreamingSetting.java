// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

/** The camera settings a session is prepared with; kept as given. */
public class CameraStreamingSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK,
        CAMERA_FACING_FRONT,
        CAMERA_FACING_3RD
    }

    public enum PREVIEW_SIZE_LEVEL {
        SMALL,
        MEDIUM,
        LARGE
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_4_3,
        RATIO_16_9
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_NONE,
        VIDEO_FILTER_BEAUTY
    }

    public static class FaceBeautySetting {
        public float beautyLevel;
        public float whiten;
        public float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private int mCameraId;
    private PREVIEW_SIZE_LEVEL mPrvSizeLevel = PREVIEW_SIZE_LEVEL.MEDIUM;
    private PREVIEW_SIZE_RATIO mPrvSizeRatio = PREVIEW_SIZE_RATIO.RATIO_16_9;
    private String mFocusMode;
    private boolean mContinuousFocus;
    private boolean mFrontPreviewMirror;
    private boolean mFrontMirror;
    private boolean mRecordingHint;
    private int mResetTouchFocusDelayInMs;
    private boolean mBuiltInFaceBeauty;
    private FaceBeautySetting mFaceBeautySetting = new FaceBeautySetting(0f, 0f, 0f);
    private VIDEO_FILTER_TYPE mVideoFilter = VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    /** The device's camera count, at least 1 so a camera index can always be cycled. */
    public static int getNumberOfCameras() {
        return Math.max(1, Camera.getNumberOfCameras());
    }

    public CameraStreamingSetting setCameraId(int cameraId) {
        mCameraId = cameraId;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        mPrvSizeLevel = level;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        mPrvSizeRatio = ratio;
        return this;
    }

    public CameraStreamingSetting setFocusMode(String focusMode) {
        mFocusMode = focusMode;
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        mContinuousFocus = enabled;
        return this;
    }

    public CameraStreamingSetting setFrontCameraPreviewMirror(boolean mirror) {
        mFrontPreviewMirror = mirror;
        return this;
    }

    public CameraStreamingSetting setFrontCameraMirror(boolean mirror) {
        mFrontMirror = mirror;
        return this;
    }

    public CameraStreamingSetting setRecordingHint(boolean hint) {
        mRecordingHint = hint;
        return this;
    }

    public CameraStreamingSetting setResetTouchFocusDelayInMs(int delay) {
        mResetTouchFocusDelayInMs = delay;
        return this;
    }

    /**
     * Only stored here, since no camera picture is drawn; in the SDK this switches its built-in
     * face beauty filter on the preview and the pushed picture.
     */
    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        mBuiltInFaceBeauty = enabled;
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        mFaceBeautySetting = setting;
        return this;
    }

    public FaceBeautySetting getFaceBeautySetting() {
        return mFaceBeautySetting;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE filter) {
        mVideoFilter = filter;
        return this;
    }

    int getCameraId() {
        return mCameraId;
    }
}
