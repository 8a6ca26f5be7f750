// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk.ext.message;

/** Points at one stored message (by its unique id). */
public class TIMMessageLocator {
    final long msgUniqueId;

    TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }
}
