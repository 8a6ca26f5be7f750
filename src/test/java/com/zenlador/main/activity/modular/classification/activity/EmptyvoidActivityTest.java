/*
 * Starts EmptyvoidActivity with a tag of "1" and a course id of "3". Right after setup, it checks
 * that the activity has already started CsVideoPlayerActivity with the same course id and is
 * finishing itself.
 */
package com.zenlador.main.activity.modular.classification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlador.main.activity.activities.CsVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyvoidActivityTest extends com.zenlador.main.activity.ServerTest {

    @Test
    public void passesTheCourseOnToThePlayerAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyvoidActivity.class)
                .putExtra("tag", "1").putExtra("courseId", "3");
        // setup() drives create, start and resume, so the forward has to happen in one of those
        // callbacks for getNextStartedActivity to see it on the next line.
        EmptyvoidActivity a = Robolectric.buildActivity(EmptyvoidActivity.class, intent).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("courseId"));
        // isFinishing proves finish() was called, so this screen does not stay behind the player.
        assertTrue(a.isFinishing());
    }
}
