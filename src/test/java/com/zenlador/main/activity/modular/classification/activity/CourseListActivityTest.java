/*
 * Checks that the course list for category KC2001001, titled 带团队, shows a course count containing
 * 2 once the server answers for signed-in user 1002.
 */
package com.zenlador.main.activity.modular.classification.activity;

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

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest extends ServerTest {

    @Test
    public void opensWithTheCategoryCourses() throws Exception {
        signedIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("dictionaryID", "KC2001001").putExtra("title", "带团队").putExtra("classTag", "");
        CourseListActivity a = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        TextView count = a.findViewById(R.id.tv_search_coursenum);
        // contains rather than equals is used because the count sits inside the label's text. Any
        // text holding the digit 2 passes.
        assertTrue(waitFor(() -> count.getText().toString().contains("2"), 20000));
    }
}
