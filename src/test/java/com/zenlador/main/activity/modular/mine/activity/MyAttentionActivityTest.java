/*
 * Exercises the followed-teachers list. User 1001 follows one teacher, and tapping that row opens
 * the teacher's details with the id passed as an int. User 1002 follows nobody, so the list is
 * hidden and the placeholder shown.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest extends FreshServerTest {

    @Test
    public void listsTheFollowedTeachersAndOpensOne() {
        login("1001");
        MyAttentionActivity a = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_my_attention);
        // Exactly one row comes back from the server for this user.
        assertTrue(waitFor(() -> rows(list) == 1, 10000));
        // A null view is passed, so the click depends only on the position.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StarTeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The teacher id travels as an int extra, and the first followed teacher has id 1.
        assertEquals(1, next.getIntExtra("teacherId", 0));
    }

    @Test
    public void followingNobodyShowsThePlaceholder() {
        // User 1002 follows no teachers on the test server.
        login("1002");
        MyAttentionActivity a = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        // The placeholder shows by default: wait for the reply to hide the list.
        assertTrue(waitFor(() -> a.findViewById(R.id.pull_to_refresh_listview).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_quesheng).getVisibility());
    }
}
