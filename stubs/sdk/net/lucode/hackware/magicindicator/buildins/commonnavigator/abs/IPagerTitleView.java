// Stand-in for the MagicIndicator library (not served): a small working replacement written from this app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title in the navigator (an Android View). onLeave/onEnter report how far the pager has moved
 * away from / towards this title's page, from 0 to 1.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
