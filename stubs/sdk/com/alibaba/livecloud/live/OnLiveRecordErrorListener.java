// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.live;

public interface OnLiveRecordErrorListener {
    /** errorCode is a negative errno value, e.g. -101 when the network is unreachable. */
    void onError(int errorCode);
}
