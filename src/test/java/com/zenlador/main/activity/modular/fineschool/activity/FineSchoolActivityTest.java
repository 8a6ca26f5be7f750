/*
 * Starts FineSchoolActivity with no extras and checks its title. It then waits until its column
 * container has inflated a column list whose wrapped adapter holds two courses, and finally checks
 * that column's heading.
 */
package com.zenlador.main.activity.modular.fineschool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FineSchoolActivityTest extends ServerTest {

    @Test
    public void opensWithTheSchoolColumnAndItsCourses() throws Exception {
        signedIn("1002");
        // The old home tab opens it without extras.
        FineSchoolActivity a = Robolectric.buildActivity(FineSchoolActivity.class).setup().get();
        // The title is asserted without waiting, so it must already be set when setup returns.
        assertEquals("精品学院", ((TextView) a.findViewById(R.id.te_title)).getText().toString());
        LinearLayout columns = a.findViewById(R.id.list_ll);
        // The column's first ShowNum (2) courses.
        assertTrue(waitFor(() -> columns.findViewById(R.id.mylistview) != null
                && ((ListView) columns.findViewById(R.id.mylistview)).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) columns.findViewById(R.id.mylistview)).getAdapter()).getWrappedAdapter().getCount() == 2, 20000));
        // The heading is read only after the wait, because tv_title_name lives in the column view
        // added once loading completes; the first match inside list_ll is taken.
        assertEquals("学院好课", ((TextView) columns.findViewById(R.id.tv_title_name)).getText().toString());
    }
}
