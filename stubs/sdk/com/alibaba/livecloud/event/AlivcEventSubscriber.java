// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.event;

/** Subscribes a response to an event type (the stand-in recorder raises no events). */
public class AlivcEventSubscriber {

    private final int mEventType;

    public AlivcEventSubscriber(int eventType, AlivcEventResponse response) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
