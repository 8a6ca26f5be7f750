// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes empty comments of a given kind. */
public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        // Gives a plain BaseDanmaku here, while the library builds a moving subclass per type.
        return new BaseDanmaku(type);
    }
}
