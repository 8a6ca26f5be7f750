// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.model;

/** One comment: its text and look, its kind (how it moves) and when (view clock, ms) it appears. */
public class BaseDanmaku {

    /** Moves from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands centred near the bottom. */
    public static final int TYPE_FIX_BOTTOM = 4;
    /** Moves from the left edge to the right. */
    public static final int TYPE_SCROLL_LR = 6;

    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    /** 0 draws no border. */
    public int borderColor;

    private final int mType;
    private long mTime;

    /**
     * The type is stored as given here, while in the library BaseDanmaku is abstract and each
     * subclass reports its own type.
     */
    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
