/*
 * Checks the category course list opened on dictionaryID KC2001002. The screen builds three tabs,
 * selects the page of that category and fills every tab's page with its courses. counts() reads
 * the course count of each created page and sorts the counts, so the result does not depend on
 * page order.
 */
package com.zenlador.main.activity.modular.classification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseFenMoreListctivityTest extends ServerTest {

    /**
     * Pages whose list has no header adapter yet are skipped, so while loading the string has
     * fewer than three entries. Sorting turns counts of 2, 1, 1 in any order into [1, 1, 2].
     */
    private static String counts(ViewPager pager) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.lv_star_fragment)).getRefreshableView();
            if (list.getAdapter() instanceof HeaderViewListAdapter) {
                out.add(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
            }
        }
        java.util.Collections.sort(out);
        return out.toString();
    }

    @Test
    public void opensOnTheCategoryTabWithItsCourses() throws Exception {
        signedIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFenMoreListctivity.class)
                .putExtra("dictionaryID", "KC2001002").putExtra("position", 0).putExtra("classTag", "");
        CourseFenMoreListctivity a = Robolectric.buildActivity(CourseFenMoreListctivity.class, intent).setup().get();
        TabLayout tabs = a.findViewById(R.id.tl_start_list);
        assertTrue(waitFor(() -> tabs.getTabCount() == 3, 20000));
        ViewPager pager = a.findViewById(R.id.vp_star_list);
        // The current item is 1, not the position extra of 0: the tab for KC2001002, 绩效, is
        // selected, and its name becomes the title.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("绩效", ((TextView) a.findViewById(R.id.te_title)).getText().toString());
        // Every tab's page lists the courses of its category: 带团队 2, 绩效 1, 战略 1.
        assertTrue(waitFor(() -> counts(pager).equals("[1, 1, 2]"), 5000));
    }
}
