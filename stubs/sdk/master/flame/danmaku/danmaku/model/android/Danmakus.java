// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Danmakus implements IDanmakus {

    /**
     * Keeps insertion order and duplicates here, while the library's default Danmakus is a
     * time-sorted set.
     */
    private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

    public Danmakus() {
    }

    @Override
    public boolean addItem(BaseDanmaku item) {
        return item != null && mItems.add(item);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return mItems;
    }
}
