/*
 * Checks the level screen for a user with experience and for one with none. With 120 points the
 * screen must read level 2 with 180 to go, and show the thresholds LV1(0) to LV5(2000), two
 * records, and links to the record history and to TextDescriptionActivity with texttype 1. With no
 * experience it must read level 1 with 100 to go and show the placeholder instead of the list.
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
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLevelActivityTest extends FreshServerTest {

    @Test
    public void showsLevelThresholdsAndRecordsAndOpensHistoryAndRules() {
        login("1001");
        MyLevelActivity a = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_level_detail);
        // The level text and the adapter come from server replies, so both are waited on; 120
        // current plus 180 remaining puts the LV3 threshold at 300.
        assertTrue(waitFor(() -> text(a, R.id.te_user_level).equals("我的当前等级：LV2") && list.getAdapter() != null, 10000));
        assertEquals("当前经验值：120", text(a, R.id.te_current_experience));
        assertEquals("距离下级：180", text(a, R.id.te_distance_experience));
        assertEquals("LV1(0)", text(a, R.id.te_level1));
        assertEquals("LV5(2000)", text(a, R.id.te_level5));
        assertEquals(2, list.getAdapter().getCount());
        a.findViewById(R.id.img_history).performClick();
        assertEquals(MyLevelDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.te_experience).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(TextDescriptionActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(1, rules.getIntExtra("texttype", 0));
    }

    @Test
    public void noExperienceIsLevelOneWithThePlaceholder() {
        login("1002");
        MyLevelActivity a = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.te_user_level).equals("我的当前等级：LV1")
                && a.findViewById(R.id.lv_level_detail).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_quexing).getVisibility());
        // With 0 experience, 100 to go places the LV2 threshold at 100.
        assertEquals("距离下级：100", text(a, R.id.te_distance_experience));
    }
}
