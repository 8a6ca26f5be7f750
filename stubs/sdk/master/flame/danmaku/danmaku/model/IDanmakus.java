// Stand-in for the DanmakuFlameMaster library (not served): a small working replacement written from this app's calls.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/** A set of comments, as a parser delivers them. */
public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    int size();

    Collection<BaseDanmaku> getCollection();
}
