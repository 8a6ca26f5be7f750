/*
 * Checks that a CourseVpFragment made by newInstanceLive for category KC2001001 lists that
 * category's courses. The fragment is attached to a bare host. The test then waits until the class
 * names of the list's CourseMainBean rows, joined by the names helper into one string, equal the
 * two expected courses in that order.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseVpFragmentTest extends ServerTest {

    @Test
    public void listsTheCoursesOfItsCategory() throws Exception {
        signedIn("1002");
        CourseVpFragment fragment = CourseVpFragment.newInstanceLive("KC2001001", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PullToRefreshListView list = fragment.getView().findViewById(R.id.lv_star_fragment);
        assertTrue(waitFor(() -> {
            ListAdapter rows = list.getRefreshableView().getAdapter();
            // The adapter is null until loading finishes, so it is checked first; because the
            // whole joined string is compared, both the set and the order of courses are asserted.
            return rows != null && names(rows).equals("带团队的七个习惯;晨读：管理者的一天;");
        }, 20000));
    }

    private static String names(ListAdapter rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only CourseMainBean items are appended, so rows of any other type are skipped; for
            // example, a non-bean item at 0 followed by two courses A and B gives "A;B;".
            if (rows.getItem(i) instanceof CourseMainBean) {
                out.append(((CourseMainBean) rows.getItem(i)).getClassName()).append(';');
            }
        }
        return out.toString();
    }
}
