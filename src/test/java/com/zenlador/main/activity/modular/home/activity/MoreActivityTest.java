package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.classification.model.ScreenPopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends ServerTest {

    @Test
    public void columnMoreListsSortsAndOpensCourses() throws Exception {
        signedIn("1002");
        // The home page's "more" of a course column (ColumnInType 0).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("ID", "c-free").putExtra("title", "免费好课");
        MoreActivity a = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> HomeListMoreActivityTest.ids(a.searchCourseBeens).equals("6;4;1;"), 20000));
        assertEquals("分类下，找到3门课程", ((TextView) a.findViewById(R.id.tv_search_coursenum)).getText().toString());

        // "最热": most learners first.
        a.findViewById(R.id.radioButton_sorting).performClick();
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_pop_listview);
        sorts.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> HomeListMoreActivityTest.ids(a.searchCourseBeens).equals("1;4;6;"), 5000));

        // The filter: the server's target groups, then course format and price.
        a.findViewById(R.id.radiobutton_filter).performClick();
        ListView groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_screen_pop);
        assertTrue(waitFor(() -> groups.getAdapter().getCount() == 3, 5000));
        assertEquals(3, ((ScreenPopBean) groups.getAdapter().getItem(0)).getList().size());

        ((PullToRefreshListView) a.findViewById(R.id.listView_course)).getRefreshableView().performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("courseId"));
    }
}
