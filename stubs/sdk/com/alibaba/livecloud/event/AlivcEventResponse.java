// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.event;

public interface AlivcEventResponse {
    void onEvent(AlivcEvent event);
}
