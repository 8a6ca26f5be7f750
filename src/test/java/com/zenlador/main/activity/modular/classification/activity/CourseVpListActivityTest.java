/*
 * Checks the tabbed course list for a category. Before each test, setup stores the pri flag and
 * initialises the SDK. The first test opens KC2001 and checks its tabs, the sort popup and opening
 * a course. The second saves a cached category tree and checks which tabs are built from it.
 * names() joins the titles of a RecyclerView's laid-out rows with ';', and the waits compare that
 * string with expected orders. The h1000dp qualifier gives a tall screen, leaving room for every
 * course row to be laid out.
 */
package com.zenlador.main.activity.modular.classification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseVpListActivityTest extends ServerTest {

    @Before
    public void started() {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
    }

    /** The course names a list shows, in order ("?" for a row not laid out). */
    public static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Position 0 and the last position are skipped, and only those between are read. With an
        // item count of 4, positions 1 and 2 give two names.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            // A row that is not laid out has no view holder and is written as "?". The string
            // cannot equal an expected order until every course row is shown.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            out.append(row == null ? "?" : ((TextView) row.itemView.findViewById(R.id.te_course_title)).getText().toString().trim()).append(';');
        }
        return out.toString();
    }

    @Test
    public void categoryTabsListSortAndOpenCourses() {
        // The home page's "more" of a category column (ColumnInType 4).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVpListActivity.class)
                .putExtra("dictionaryID", "KC2001").putExtra("title", "团队管理");
        CourseVpListActivity a = Robolectric.buildActivity(CourseVpListActivity.class, intent).setup().get();
        TabLayout tabs = a.findViewById(R.id.my_table);
        assertTrue(waitFor(() -> tabs.getTabCount() == 3, 20000));
        assertEquals("带团队", ((TextView) a.findViewById(R.id.te_title)).getText().toString());

        View page = ((ViewPager) a.findViewById(R.id.my_viewpager)).getChildAt(0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> names(list).equals("带团队的七个习惯;晨读：管理者的一天;"), 5000));

        page.findViewById(R.id.tv_price).performClick();
        // The price header opens a sort popup, found as the latest popup window through the
        // application's shadow.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sorts = sort.getContentView().findViewById(R.id.sort_pop_listview);
        // The popup's rows exist only after its RecyclerView lays out, so the wait makes sure row
        // 2 is there before clicking it.
        assertTrue(waitFor(() -> sorts.findViewHolderForAdapterPosition(2) != null, 2000));
        sorts.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The chosen sort's label replaces the price header text, and the two courses swap places.
        assertEquals("价格从低到高", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(waitFor(() -> names(list).equals("晨读：管理者的一天;带团队的七个习惯;"), 5000));
        // "最热": most learners first.
        page.findViewById(R.id.tv_hottest).performClick();
        assertTrue(waitFor(() -> names(list).equals("带团队的七个习惯;晨读：管理者的一天;"), 5000));

        // Position 1 is the first course row, 带团队的七个习惯 in the hottest order, and it opens the
        // player for course 5.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("courseId"));
    }

    @Test
    public void aSubcategoryWithoutItsOwnListLeavesTheOthersAsTabs() {
        // The cached category tree: 团队管理 has no third level.
        ExampleApplication.sharedPreferences.saveCourseFenLei("[{\"DictionaryValueChar\":\"KC2\",\"Description\":\"管理领导\",\"Dictionarys\":["
                + "{\"DictionaryValueChar\":\"KC2001\",\"Description\":\"团队管理\"},"
                + "{\"DictionaryValueChar\":\"KC2002\",\"Description\":\"战略运营\",\"Dictionarys\":["
                + "{\"DictionaryValueChar\":\"KC2002001\",\"Description\":\"战略\"}]}]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVpListActivity.class)
                .putExtra("dictionaryID", "KC2002001").putExtra("title", "战略");
        CourseVpListActivity a = Robolectric.buildActivity(CourseVpListActivity.class, intent).setup().get();
        TabLayout tabs = a.findViewById(R.id.my_table);
        // KC2002001 sits under 战略运营, whose only child is 战略, so exactly one tab is expected and it
        // is named 战略.
        assertTrue(waitFor(() -> tabs.getTabCount() == 1, 10000));
        assertEquals("战略", tabs.getTabAt(0).getText().toString());
    }
}
