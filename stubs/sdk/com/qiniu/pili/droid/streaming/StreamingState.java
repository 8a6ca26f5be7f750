// Stand-in for the Qiniu PLDroid streaming SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.qiniu.pili.droid.streaming;

/**
 * Only the states this app handles are declared; the SDK enum also has sending buffer and failure
 * states.
 */
public enum StreamingState {
    UNKNOWN,
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    DISCONNECTED,
    INVALID_STREAMING_URL,
    UNAUTHORIZED_STREAMING_URL,
    OPEN_CAMERA_FAIL,
    CAMERA_SWITCHED,
    TORCH_INFO
}
