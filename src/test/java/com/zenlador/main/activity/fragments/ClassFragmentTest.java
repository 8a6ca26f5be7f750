/*
 * Exercises the timetable tab of MainActivity: its two lists (courses on the left, topics on the
 * right), edit mode with select-all and delete, and the empty state. openTimetable logs in, resets
 * the static edit flag, taps main_4 and waits for the fragment's list fields. It stores the
 * activity in main so the tests can read the intents it starts. User 1001 has one entry on each
 * side and user 1002 has none.
 */
package com.zenlador.main.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassFragmentTest extends FreshServerTest {

    /**
     * Set by openTimetable, which every test calls first.
     */
    private MainActivity main;

    /** The timetable tab of the main screen, shown the way its tab button shows it. */
    private ClassFragment openTimetable(String userId) {
        login(userId);
        // A new process starts outside edit mode (the mode is a static of the class).
        ClassFragment.isEdit = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_4).performClick();
        // The fragment manager can also hold other tabs' fragments, so the timetable one is picked
        // by type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) {
                ClassFragment c = (ClassFragment) f;
                assertTrue(waitFor(() -> c.leftList != null && c.rightList != null, 5000));
                return c;
            }
        }
        throw new AssertionError("no ClassFragment");
    }

    @Test
    public void listsCoursesAndTopicsAndOpensThem() {
        ClassFragment f = openTimetable("1001");
        assertTrue(waitFor(() -> f.leftList.getCount() == 1 && f.rightList.getCount() == 1, 10000));
        // Anything started while the main screen loaded is dropped, so the next read returns the
        // list click's intent.
        shadowOf(main).clearNextStartedActivities();

        // performItemClick with a null view still reaches the list's item listener, with position
        // 0.
        f.leftList.performItemClick(null, 0, 0);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1", player.getStringExtra("courseId"));

        f.rightList.performItemClick(null, 0, 0);
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("202", topic.getStringExtra("topId"));
    }

    @Test
    public void removesTheEntriesChosenOnBothTabsAndAsksNothingWithNoneChosen() {
        ClassFragment f = openTimetable("1001");
        assertTrue(waitFor(() -> f.leftList.getCount() == 1 && f.rightList.getCount() == 1, 10000));
        View root = f.getView();
        // Select-all and delete show only in edit mode.
        assertFalse(root.findViewById(R.id.class_delete).isShown());
        root.findViewById(R.id.class_edit).performClick();
        assertTrue(root.findViewById(R.id.class_all).isShown() && root.findViewById(R.id.class_delete).isShown());
        // Nothing chosen yet: delete asks nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        root.findViewById(R.id.class_delete).performClick();
        // The latest dialog is the same object before and after the click, which shows the click
        // opened none.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(1, f.leftList.getCount());
        shadowOf(main).clearNextStartedActivities();
        // In edit mode these clicks choose entries instead of opening them: first the left course,
        // then select-all on the second page, so nothing is started.
        f.leftList.performItemClick(null, 0, 0);
        f.mpager.setCurrentItem(1);
        root.findViewById(R.id.class_all).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        root.findViewById(R.id.class_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // cancel_kecheng in this dialog carries out the removal, as the emptied lists that follow
        // show.
        confirm.findViewById(R.id.cancel_kecheng).performClick();
        assertTrue(waitFor(() -> f.leftList.getCount() == 0 && f.rightList.getCount() == 0
                && f.leftEmpty.getVisibility() == View.VISIBLE && f.rightEmpty.getVisibility() == View.VISIBLE, 10000));
        // Removing everything also leaves edit mode: the button reads 编辑 again and class_miss is
        // gone.
        assertEquals("编辑", f.class_edit.getText().toString());
        assertEquals(View.GONE, f.class_miss.getVisibility());
    }

    @Test
    public void emptyTimetableLeadsToTheHomeTab() {
        ClassFragment f = openTimetable("1002");
        // The add prompts show by default: wait for a timetable reply to close the loading dialog.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.animationIV) != null)
                && f.leftEmpty.getVisibility() == View.VISIBLE && f.rightEmpty.getVisibility() == View.VISIBLE, 10000));
        f.leftEmpty.performClick();
        // Clicking the left empty view switches the main screen to the main_1 tab.
        assertTrue(main.findViewById(R.id.main_1).isSelected());
    }
}
