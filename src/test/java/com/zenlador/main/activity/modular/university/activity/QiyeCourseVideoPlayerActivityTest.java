/*
 * Opens company course 2 in the course player and checks the title and directory load. The second
 * test runs the plain video player and then the course player through pause, stop and destroy
 * straight after setup. It checks the time reads 00:00 and that closing this early finishes
 * without an exception.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QiyeCourseVideoPlayerActivityTest extends ServerTest {

    @Test
    public void aCompanyCourseOpensWithItsDirectory() {
        login("1001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QiyeCourseVideoPlayerActivity.class)
                .putExtra("courseId", "2").putExtra("isReadyBuy", false);
        // setClass changes open in place, so the same intent object now targets the course player.
        QiyeCourseVideoPlayerActivity player = Robolectric.buildActivity(QiyeCourseVideoPlayerActivity.class,
                open.setClass(RuntimeEnvironment.getApplication(), QiyeCourseVideoPlayerActivity.class)).setup().get();
        TextView title = player.findViewById(R.id.te_course_title);
        assertTrue(waitFor(() -> "PPT 高效汇报".equals(title.getText().toString()) && player.findViewById(R.id.lv_course_directory) != null, 10000));
    }

    @Test
    public void closingRightAfterOpeningReadsTheStartClock() {
        login("1001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QiyeVideoPlayerActivity.class)
                .putExtra("courseId", "2").putExtra("isReadyBuy", false);
        ActivityController<QiyeVideoPlayerActivity> player = Robolectric.buildActivity(QiyeVideoPlayerActivity.class, open).setup();
        // Before any playback, the current-time label reads 00:00.
        assertEquals("00:00", ((TextView) player.get().findViewById(R.id.te_currenttime)).getText().toString());
        // Taking the screen through pause, stop and destroy right after setup closes it before
        // playback has started.
        player.pause().stop().destroy();
        // Reuses the same intent by retargeting it, then runs the course player through the same
        // early close.
        Robolectric.buildActivity(QiyeCourseVideoPlayerActivity.class,
                open.setClass(RuntimeEnvironment.getApplication(), QiyeCourseVideoPlayerActivity.class)).setup().pause().stop().destroy();
    }
}
