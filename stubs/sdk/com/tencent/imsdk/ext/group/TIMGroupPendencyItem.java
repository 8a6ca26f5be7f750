// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk.ext.group;

/** A pending group join request; the app only passes it around. */
public class TIMGroupPendencyItem {
}
