// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

/** Display settings shared by a DanmakuView and the comments made for it. */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private float mScaleTextSize = 1f;
    private final Map<Integer, Integer> mMaximumLines = new HashMap<Integer, Integer>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<Integer, Boolean>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Factor every comment's text size is multiplied by. */
    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    /** Most lines a comment kind may use (by BaseDanmaku type); unset kinds use the whole view. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines.clear();
        if (maxLinesPair != null) {
            mMaximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    /** Kinds (by BaseDanmaku type) whose comments must never be drawn over each other. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        mPreventOverlapping.clear();
        if (preventPair != null) {
            mPreventOverlapping.putAll(preventPair);
        }
        return this;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    /** 0 means no limit. */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines != null ? lines : 0;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = mPreventOverlapping.get(type);
        return prevent != null && prevent;
    }
}
