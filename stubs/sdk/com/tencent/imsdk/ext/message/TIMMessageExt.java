// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    public boolean isRead() {
        return StandInStore.isRead(message);
    }

    /** Deletes the message from its conversation; it then reports HasDeleted. */
    public boolean remove() {
        return StandInStore.remove(message);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && message != null && locator.msgUniqueId == message.getMsgUniqueId();
    }
}
