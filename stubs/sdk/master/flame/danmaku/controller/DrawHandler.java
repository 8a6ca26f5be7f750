// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Holds the callback a DanmakuView reports its drawing to. */
public final class DrawHandler {

    /**
     * Cannot be created here, while the library's DrawHandler is a Handler that drives the drawing
     * loop.
     */
    private DrawHandler() {
    }

    public interface Callback {
        /** The view has taken the parser's comments and can be started. */
        void prepared();

        /** Called on every drawn frame with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** A comment has appeared on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every comment given so far has run its course. */
        void drawingFinished();
    }
}
