/*
 * Tests the interest picker and its effect on the home tab. For user 1002, a saved choice must
 * move the chosen category's column into the home tab's first two sections. For user 1001, the
 * saved choice shows as a chip, at most five can be chosen, and tapping a chosen item or its chip
 * removes it. The helpers find a category's item in the right-hand RecyclerView, the chip row, and
 * a home section by title. The waits let asynchronous loads finish before views are searched.
 */
package com.zenlador.main.activity.modular.mylike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest extends FreshServerTest {

    @Test
    public void savedChoicesReorderTheHomeColumns() {
        // User 1002 has chosen nothing yet: the home tab starts with the general columns.
        login("1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        LinearLayout sections = home.findViewById(R.id.list_ll);
        assertTrue(waitFor(() -> sections.getChildCount() == 2, 10000));
        assertEquals(-1, sectionIndex(sections, "团队管理"));

        home.findViewById(R.id.xihao_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent.getComponent() == null) {
            // passes over the system's permission request
            intent = shadowOf(main).getNextStartedActivity();
        }
        // The picker is built from the intent the home tab started, so it runs with whatever
        // extras that click passed.
        MyLikeActivity like = Robolectric.buildActivity(MyLikeActivity.class, intent).setup().get();
        choose(like, "管理领导", "带团队");
        assertEquals(1, chips(like).getChildCount());
        like.findViewById(R.id.titlebar_right).performClick();
        assertTrue(waitFor(like::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1235, shadowOf(like).getResultCode());

        // The home tab reloads its columns; the liked category's column is now among the first two.
        shadowOf(main).receiveResult(intent, 1235, null);
        assertTrue(waitFor(() -> sections.getChildCount() == 2 && sectionIndex(sections, "团队管理") >= 0, 10000));
    }

    @Test
    public void savedChoicesShowAsChipsAndAtMostFiveCanBeChosen() {
        // User 1001 has saved 职场技能 before.
        login("1001");
        MyLikeActivity like = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
        // The saved choice arrives asynchronously, so the chip count is awaited before more items
        // are chosen.
        assertTrue(laidOut(() -> chips(like).getChildCount() == 1, 10000));
        assertEquals(View.VISIBLE, like.findViewById(R.id.rl_choiced).getVisibility());
        for (String item : new String[] {"Excel", "PPT", "演讲", "谈判"}) {
            choose(like, "职场技能", item);
        }
        // One saved chip plus four new items gives 5; the sixth choice is refused with a toast and
        // the count stays 5.
        assertEquals(5, chips(like).getChildCount());
        choose(like, "管理领导", "绩效");
        assertEquals("最多选择5个，请删除后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(5, chips(like).getChildCount());

        // Tapping a chosen item again, or its chip, takes it out.
        choose(like, "职场技能", "PPT");
        chips(like).getChildAt(0).performClick();
        // Tapping PPT again removes it (5 to 4) and tapping chip 0 removes the saved item (4 to
        // 3), which leaves Excel first.
        assertEquals(3, chips(like).getChildCount());
        assertEquals("Excel", ((TextView) chips(like).getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
    }

    private static LinearLayout chips(MyLikeActivity like) {
        return like.findViewById(R.id.ll_chile_view);
    }

    /** Taps an item in the grid of a category on the right. */
    private static void choose(MyLikeActivity like, String category, String item) {
        RecyclerView right = like.findViewById(R.id.like_right);
        // A one-element array carries the found view out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        assertTrue(laidOut(() -> (found[0] = find(right, category, item)) != null, 10000));
        found[0].performClick();
    }

    /**
     * Scans only the rows the RecyclerView currently holds; returns null when the category or item
     * is not among them, which keeps choose waiting.
     */
    private static View find(RecyclerView right, String category, String item) {
        for (int i = 0; i < right.getChildCount(); i++) {
            TextView title = right.getChildAt(i).findViewById(R.id.textview_title);
            // contentEquals compares the CharSequence from getText without converting it to a
            // String.
            if (title != null && category.contentEquals(title.getText())) {
                ViewGroup grid = right.getChildAt(i).findViewById(R.id.recycler_info);
                for (int j = 0; j < grid.getChildCount(); j++) {
                    TextView name = grid.getChildAt(j).findViewById(R.id.textview_item_title);
                    if (item.contentEquals(name.getText())) {
                        return grid.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the position of the home section with this title, or -1 when none has it.
     */
    private static int sectionIndex(LinearLayout sections, String title) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (title.contentEquals(((TextView) sections.getChildAt(i).findViewById(R.id.new1_title)).getText())) {
                return i;
            }
        }
        return -1;
    }
}
