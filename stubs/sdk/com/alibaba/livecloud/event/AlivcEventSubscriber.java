// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.event;

/** Ties an event type to the response that wants it. */
public class AlivcEventSubscriber {

    private final int mEventType;
    private final AlivcEventResponse mResponse;

    public AlivcEventSubscriber(int eventType, AlivcEventResponse response) {
        mEventType = eventType;
        mResponse = response;
    }

    public int getEventType() {
        return mEventType;
    }

    public AlivcEventResponse getResponse() {
        return mResponse;
    }
}
