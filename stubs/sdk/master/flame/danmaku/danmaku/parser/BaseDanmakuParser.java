// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Supplies the comments a DanmakuView starts with. */
public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    /** The comments this parser yields (parse() is asked each time). */
    public IDanmakus getDanmakus() {
        // The library keeps its first parse result and returns that again.
        return parse();
    }
}
