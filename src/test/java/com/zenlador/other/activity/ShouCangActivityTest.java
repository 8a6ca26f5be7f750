/*
 * Robolectric tests that follow favourites and the learning record from the screens that create
 * them to the screens that list them, against the test server behind FreshServerTest's helpers. A
 * course and then a teacher are favourited, and the favourites screen shows one row on each of its
 * two tabs. A watched course is stored as a record when its screen pauses, and the study screen
 * lists it. Both list screens must recover from a refresh that failed offline. Every test runs as
 * user 1001, which is also the userid the direct API calls below name.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.view.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Teachers and their courses, favourites of both, and the learning record. */
@RunWith(RobolectricTestRunner.class)
public class ShouCangActivityTest extends FreshServerTest {

    @Before
    public void signedIn() {
        // Runs before each test; changing this id means changing the userid in the API URLs of the
        // tests too.
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
    }

    @Test
    public void favouriteCourseAndTeacherAreListed() {
        KeChengDetatilsActivity detail = Robolectric.buildActivity(KeChengDetatilsActivity.class,
                KeChengDetatilsActivityTest.course(KeChengDetatilsActivity.class, "1")).setup().get();
        // Waiting for the title ensures the course reply has arrived before the favourite button
        // is clicked.
        assertTrue(shows(detail, R.id.kecheng_title, "高效管理者的五项修炼"));
        detail.findViewById(R.id.shoucang_huiyuan_img).performClick();
        // The favourite request finishes asynchronously, so the toast is polled for up to 5000
        // instead of read right after the click.
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        MingShiGengDuoActivity teachers = Robolectric.buildActivity(MingShiGengDuoActivity.class).setup().get();
        // The count is awaited so the grid is filled before an item is clicked.
        assertTrue(shows(teachers, R.id.teacher_count, "3"));
        GridView grid = ((PullToRefreshGridView) teachers.findViewById(R.id.pl_today)).getRefreshableView();
        // Position 2 is the third teacher, whose intent must carry teacherid "3".
        grid.performItemClick(null, 2, 2);
        // The click only queues the intent, so the teacher screen is built from it by hand.
        Intent open = shadowOf(teachers).getNextStartedActivity();
        assertEquals("3", open.getStringExtra("teacherid"));
        JiangShiKeChengActivity teacher = Robolectric.buildActivity(JiangShiKeChengActivity.class, open).setup().get();
        assertTrue(shows(teacher, R.id.teacher_kecheng, "课程(3)"));
        assertTrue(rows(teacher, R.id.pl_today, 3));
        ShadowToast.reset(); // the course step showed the same text
        teacher.findViewById(R.id.select_shoucang).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ShouCangActivity favourites = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        // The favourites screen opens on the course tab, which holds the one course favourited
        // above.
        assertTrue(rows(favourites, R.id.pl_today, 1));
        ((RadioButton) favourites.findViewById(R.id.check_mingshi)).setChecked(true);
        // Checking the teacher button switches the list to the teacher tab, which again holds one
        // row, the teacher.
        assertTrue(rows(favourites, R.id.pl_today, 1));
    }

    @Test
    public void watchedCourseIsInTheLearningRecord() {
        // The controller is kept, not just the activity, so the test can drive the pause itself.
        ActivityController<KeChengDetatilsActivity> c = Robolectric.buildActivity(KeChengDetatilsActivity.class,
                KeChengDetatilsActivityTest.course(KeChengDetatilsActivity.class, "1")).setup();
        assertTrue(shows(c.get(), R.id.te_bofang_size, "120次"));
        assertTrue(shows(c.get(), R.id.kecheng_title, "高效管理者的五项修炼")); // its reply tells a video
        assertTrue(waitFor(() -> !c.get().list.isEmpty(), 5000)); // the sections' reply, a request of its own, names the one recorded
        c.pause();
        // The pause stores the record with the server; the record screen reads it from there.
        assertTrue(waitFor(() -> !call("/api/UserCenter/LearnRecord?userid=1001&PageIndex=1", null).getJSONArray("data").isEmpty(), 5000));
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        assertTrue(rows(study, R.id.pl_today, 1));
    }

    @Test
    public void aFavouritesRefreshThatFailedOfflineCanBePulledAgain() {
        // Seeds one favourite directly through the API, so the list starts with one row without
        // the detail screens.
        call("/api/UserCenter/AddFavorites?userid=1001&productid=6&type=1", null);
        ShouCangActivity favourites = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(favourites, R.id.pl_today, 1, true));
    }

    @Test
    public void aLearningRecordRefreshThatFailedOfflineCanBePulledAgain() {
        // Seeds one learning record for item 101 directly, so the study list starts with one row.
        call("/api/UserCenter/AddOrUpdateRecord?userid=1001&itemid=101&starttime=2024-03-01t09:00:00&overtime=2024-03-01t09:20:00&recordtime=0", null);
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(study, R.id.pl_today, 1, true));
    }
}
