// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import java.net.URI;
import java.net.URISyntaxException;

/** The push settings: encoding size, qualities, buffers and the publish URL. Kept as given. */
public class StreamingProfile {

    public enum ENCODING_ORIENTATION {
        LAND,
        PORT
    }

    public enum EncoderRCModes {
        BITRATE_PRIORITY
    }

    public enum YuvFilterMode {
        None
    }

    public static class StreamStatusConfig {
        public final int intervalInSecond;

        public StreamStatusConfig(int intervalInSecond) {
            this.intervalInSecond = intervalInSecond;
        }
    }

    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    public static class VideoEncodingSize {
        public final int width;
        public final int height;

        public VideoEncodingSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Picture heights (landscape terms) of the encoding size levels 0, 1, 2, ... */
    private static final int[] LEVEL_HEIGHTS = {240, 480, 544, 720, 1088};

    private int mEncodingSizeLevel = 1;
    private ENCODING_ORIENTATION mOrientation = ENCODING_ORIENTATION.LAND;
    private EncoderRCModes mRCMode = EncoderRCModes.BITRATE_PRIORITY;
    private boolean mAdaptiveBitrate;
    private boolean mFpsController;
    private YuvFilterMode mYuvFilterMode = YuvFilterMode.None;
    private int mVideoQuality;
    private int mAudioQuality;
    private DnsManager mDnsManager;
    StreamStatusConfig mStreamStatusConfig;
    private SendingBufferProfile mSendingBufferProfile;
    private boolean mQuicEnable;
    private URI mPublishUrl;
    private int mPictureStreamingResourceId;
    private float mPictureStreamingFps = 10f;

    public StreamingProfile setEncodingSizeLevel(int level) {
        mEncodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        mOrientation = orientation;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        mRCMode = mode;
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
        mAdaptiveBitrate = enable;
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        mFpsController = enable;
        return this;
    }

    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) {
        mYuvFilterMode = mode;
        return this;
    }

    public StreamingProfile setVideoQuality(int quality) {
        // The quality is only stored, and nothing in this stub reads it. In the Qiniu SDK, the
        // video quality level sets the frame rate and bitrate of the pushed stream.
        mVideoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    /** Kept with the profile; nothing is resolved here, since nothing is pushed. */
    public StreamingProfile setDnsManager(DnsManager dnsManager) {
        mDnsManager = dnsManager;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        mStreamStatusConfig = config;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        mSendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setQuicEnable(boolean enable) {
        mQuicEnable = enable;
        return this;
    }

    /** Checks and keeps the publish URL. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url == null) {
            throw new URISyntaxException("null", "publish url is missing");
        }
        mPublishUrl = new URI(url);
        return this;
    }

    public StreamingProfile setPictureStreamingResourceId(int resourceId) {
        mPictureStreamingResourceId = resourceId;
        return this;
    }

    public StreamingProfile setPictureStreamingFps(float fps) {
        mPictureStreamingFps = fps;
        return this;
    }

    /** The encoding size for the current level and orientation at the given picture ratio. */
    public VideoEncodingSize getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        int level = Math.max(0, Math.min(mEncodingSizeLevel, LEVEL_HEIGHTS.length - 1));
        int height = LEVEL_HEIGHTS[level];
        int width = ratio == CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3 ? height * 4 / 3 : height * 16 / 9;
        width = (width + 15) / 16 * 16;
        if (mOrientation == ENCODING_ORIENTATION.PORT) {
            return new VideoEncodingSize(height, width);
        }
        return new VideoEncodingSize(width, height);
    }

    URI getPublishUrl() {
        return mPublishUrl;
    }
}
