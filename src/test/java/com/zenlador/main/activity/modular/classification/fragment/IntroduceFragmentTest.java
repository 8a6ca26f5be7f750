/*
 * Attaches IntroduceFragment for user 1002, with teacher 2 and an HTML course description as
 * arguments. It waits until the teacher's name is shown and the follow label shows the
 * not-yet-followed text.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroduceFragmentTest extends ServerTest {

    @Test
    public void showsTheTeacherAndTheFollowState() throws Exception {
        signedIn("1002");
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putString("classTeacherID", "2");
        args.putString("classDescription", "<p>课程介绍</p>");
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView name = fragment.getView().findViewById(R.id.teacher_name);
        TextView follow = fragment.getView().findViewById(R.id.te_attention);
        // The name is awaited first with a 20000 limit, and the follow label is then given only
        // 5000, so it is expected to settle soon after the teacher data appears.
        assertTrue(waitFor(() -> name.getText().toString().equals("王芳"), 20000));
        assertTrue(waitFor(() -> follow.getText().toString().equals("关注导师"), 5000));
    }
}
