// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Surface;

import com.alibaba.livecloud.event.AlivcEventSubscriber;

import java.util.Map;

/**
 * A recorder without a camera or a network push. On the main thread it reports what a device
 * without a usable camera and without a reachable stream server reports: prepare() ends in
 * onDeviceAttachFailed, startRecord() ends in onError(-101, network unreachable).
 */
public class AlivcMediaRecorder {

    /** Negative errno for "network is unreachable". */
    private static final int ERROR_NETWORK_UNREACHABLE = -101;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<AlivcEventSubscriber> mSubscribers = new SparseArray<AlivcEventSubscriber>();
    private final AlivcRecordReporter mReporter = new AlivcRecordReporter();
    private OnRecordStatusListener mRecordStatusListener;
    private OnNetworkStatusListener mNetworkStatusListener;
    private OnLiveRecordErrorListener mErrorListener;
    private Context mContext;
    private int mFlags;
    private int mFacing;
    private boolean mReleased;

    AlivcMediaRecorder() {
    }

    public void init(Context context) {
        mContext = context;
        mReleased = false;
    }

    public AlivcRecordReporter getRecordReporter() {
        return mReporter;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        mRecordStatusListener = listener;
    }

    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mNetworkStatusListener = listener;
    }

    public void setOnRecordErrorListener(OnLiveRecordErrorListener listener) {
        mErrorListener = listener;
    }

    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public void removeFlag(int flag) {
        mFlags &= ~flag;
    }

    public void subscribeEvent(AlivcEventSubscriber subscriber) {
        mSubscribers.put(subscriber.getEventType(), subscriber);
    }

    public void unSubscribeEvent(int eventType) {
        mSubscribers.remove(eventType);
    }

    /** Opens the camera named by "camera-facing"; there is none, so the attach fails. */
    public void prepare(Map<String, Object> params, Surface surface) {
        Object facing = params != null ? params.get("camera-facing") : null;
        mFacing = facing instanceof Integer ? (Integer) facing : 0;
        final int failedFacing = mFacing;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mRecordStatusListener != null) {
                    mRecordStatusListener.onDeviceAttachFailed(failedFacing);
                }
            }
        });
    }

    public void setPreviewSize(int width, int height) {
    }

    public void focusing(float xRatio, float yRatio) {
    }

    public void setZoom(float scaleFactor) {
    }

    /** Switches between the two facings and returns the new one. */
    public int switchCamera() {
        mFacing = mFacing == 0 ? 1 : 0;
        return mFacing;
    }

    /** Tries to push to the URL; no stream server can be reached. */
    public void startRecord(String url) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mErrorListener != null) {
                    mErrorListener.onError(ERROR_NETWORK_UNREACHABLE);
                }
            }
        });
    }

    public void stopRecord() {
    }

    public void reset() {
    }

    public void release() {
        mReleased = true;
        mSubscribers.clear();
        mRecordStatusListener = null;
        mNetworkStatusListener = null;
        mErrorListener = null;
    }
}
