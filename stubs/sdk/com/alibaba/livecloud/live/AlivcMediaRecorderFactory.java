// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.live;

public final class AlivcMediaRecorderFactory {

    private AlivcMediaRecorderFactory() {
    }

    public static AlivcMediaRecorder createMediaRecorder() {
        return new AlivcMediaRecorder();
    }
}
