// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.model;

/** The view's clock in milliseconds since start(), not counting pauses. */
public class DanmakuTimer {

    public long currMillisecond;

    /**
     * Returns the new time here, while the library returns the interval since the last update.
     */
    public long update(long curr) {
        currMillisecond = curr;
        return currMillisecond;
    }
}
