/*
 * Opens CourseVideoPlayerActivity for course 4 with the network turned on. It then adds a
 * DirectoryFragment for the same course on top of it and waits until the section list shows two
 * rows. The fragment is attached inside the player activity rather than a bare FragmentActivity.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectoryFragmentTest extends ServerTest {

    @Test
    public void listsTheSectionsInsideTheCoursePlayer() throws Exception {
        // network(true) is set before the player is built, so every load started during setup
        // already sees the network as on.
        network(true);
        signedIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoPlayerActivity.class)
                .putExtra("courseId", "4").putExtra("partId", 0);
        CourseVideoPlayerActivity host = Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup().get();
        DirectoryFragment fragment = new DirectoryFragment();
        Bundle args = new Bundle();
        args.putString("courseId", "4");
        args.putString("courseName", "商务谈判十讲");
        // The same id 4 goes in under both courseId and ID, so whichever key the fragment reads,
        // it resolves to the same course.
        args.putString("ID", "4");
        args.putBoolean("isChapter", false);
        args.putBoolean("isFree", true);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView sections = fragment.getView().findViewById(R.id.lv_course_directory);
        // The adapter stays null until the sections arrive, hence the null check before counting
        // the two rows.
        assertTrue(waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2, 20000));
    }
}
