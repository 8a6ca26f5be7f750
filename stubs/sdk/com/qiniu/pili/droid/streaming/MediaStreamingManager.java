// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A streaming session without a camera or a network push. States are reported on the main
 * thread as a session on a device reports them: resume() gives PREPARING then READY;
 * startStreaming() gives CONNECTING then STREAMING, and STREAMING again at each stream status
 * interval of the profile while the stream runs; a stop or pause of a started stream gives
 * SHUTDOWN. No frame is ever captured or sent, and the publish URL is never connected.
 */
public class MediaStreamingManager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final GLSurfaceView mPreview;
    private final AVCodecType mCodecType;
    private CameraStreamingSetting mCameraSetting;
    private StreamingProfile mProfile;
    private StreamingStateChangedListener mStateListener;
    private StreamingSessionListener mSessionListener;
    private SurfaceTextureCallback mSurfaceTextureCallback;
    private boolean mPrepared;
    private volatile boolean mReady;
    private volatile boolean mStreamStarted;
    private volatile boolean mDestroyed;
    private int mCameraFacing;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
        mContext = context;
        mPreview = preview;
        mCodecType = codecType;
    }

    /**
     * Always returns true and ignores the microphone and watermark settings; in the SDK, prepare
     * sets up capture, audio and the watermark from them.
     */
    public boolean prepare(CameraStreamingSetting cameraSetting, Object microphoneSetting,
                           WatermarkSetting watermarkSetting, StreamingProfile profile) {
        mCameraSetting = cameraSetting;
        mProfile = profile;
        mCameraFacing = cameraSetting != null ? cameraSetting.getCameraId() : 0;
        mPrepared = true;
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        mProfile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        mSessionListener = listener;
    }

    /** Kept; no GL surface is ever made, so it is never called. */
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        mSurfaceTextureCallback = callback;
    }

    /** Reports STREAMING at each status interval until the stream stops. */
    private final Runnable mStatusTick = new Runnable() {
        @Override
        public void run() {
            if (mStreamStarted && !mDestroyed) {
                report(StreamingState.STREAMING, null);
                mMainHandler.postDelayed(this, statusIntervalMs());
            }
        }
    };

    private long statusIntervalMs() {
        StreamingProfile.StreamStatusConfig config = mProfile.mStreamStatusConfig;
        return (config != null && config.intervalInSecond > 0 ? config.intervalInSecond : 3) * 1000L;
    }

    private void report(final StreamingState state, final Object extra) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener listener = mStateListener;
                if (!mDestroyed && listener != null) {
                    listener.onStateChanged(state, extra);
                }
            }
        });
    }

    public boolean resume() {
        if (!mPrepared || mDestroyed) {
            return false;
        }
        report(StreamingState.PREPARING, null);
        report(StreamingState.READY, null);
        mReady = true;
        return true;
    }

    public void pause() {
        mReady = false;
        if (mStreamStarted) {
            mStreamStarted = false;
            mMainHandler.removeCallbacks(mStatusTick);
            report(StreamingState.SHUTDOWN, null);
        }
    }

    public void destroy() {
        pause();
        mDestroyed = true;
        mStateListener = null;
        mSessionListener = null;
        mSurfaceTextureCallback = null;
    }

    /** Starts the (empty) stream: CONNECTING, then STREAMING at each status interval. */
    public synchronized boolean startStreaming() {
        if (!mReady || mDestroyed || mStreamStarted) {
            return false;
        }
        if (mProfile == null || mProfile.getPublishUrl() == null) {
            report(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        report(StreamingState.CONNECTING, null);
        mStreamStarted = true;
        mMainHandler.post(mStatusTick);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!mStreamStarted) {
            return false;
        }
        mStreamStarted = false;
        mMainHandler.removeCallbacks(mStatusTick);
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    /** Picture streaming needs a running stream, so it cannot be switched here. */
    public boolean togglePictureStreaming() {
        return mStreamStarted;
    }

    public void setPictureStreamingResourceId(int resourceId) {
        if (mProfile != null) {
            mProfile.setPictureStreamingResourceId(resourceId);
        }
    }

    /** There is no camera frame to capture. */
    public void captureFrame(int width, int height, final FrameCapturedCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFrameCaptured(null);
            }
        });
    }

    /**
     * Only records the ordinal and reports CAMERA_SWITCHED with it as text; the SDK also reopens
     * the chosen camera.
     */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (!mReady) {
            return false;
        }
        mCameraFacing = facingId.ordinal();
        report(StreamingState.CAMERA_SWITCHED, String.valueOf(mCameraFacing));
        return true;
    }

    public void notifyActivityOrientationChanged() {
    }

    /**
     * This and setPreviewMirror do nothing here; in the SDK they mirror the pushed and the
     * previewed front camera picture.
     */
    public void setEncodingMirror(boolean mirror) {
    }

    public void setPreviewMirror(boolean mirror) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        if (mCameraSetting != null) {
            mCameraSetting.setVideoFilter(type);
        }
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        if (mCameraSetting != null) {
            mCameraSetting.setFaceBeautySetting(setting);
        }
    }

    public void setAutoRefreshOverlay(boolean autoRefresh) {
    }

    public void removeOverlay(View view) {
    }

    /**
     * Ignored here; the SDK silences the pushed audio.
     */
    public void mute(boolean mute) {
    }

    /** No torch without a camera. */
    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    /**
     * Does nothing here; in the SDK a tap focuses the camera at that point.
     */
    public void doSingleTapUp(int x, int y) {
    }

    /**
     * No zoom here; the SDK reports whether the open camera can zoom and how far.
     */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }
}
