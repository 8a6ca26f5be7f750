// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.live;

/** Recording figures of a recorder; nothing is recorded here. */
public class AlivcRecordReporter {
}
