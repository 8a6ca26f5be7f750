// Stand-in for the Sina Weibo SDK 3.x (not served): a plain stand-in written from this app's calls; Weibo is never installed.
package com.sina.weibo.sdk.constant;

public final class WBConstants {
    private WBConstants() {
    }

    /** Result codes in a share response; the app's own switch uses the same 0/1/2. */
    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }
}
