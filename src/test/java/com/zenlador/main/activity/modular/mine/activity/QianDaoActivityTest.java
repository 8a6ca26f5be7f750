/*
 * Tests the sign-in calendar. Tapping a day other than today records nothing. Tapping today
 * records a sign-in, shows a confirmation dialog, marks the cell and awards points. Sign-ins
 * already on the server are marked when the screen opens. The day helper maps a day of the current
 * month to its cell in the kcalendar grid.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QianDaoActivityTest extends FreshServerTest {

    /** The calendar cell of this day of the shown (current) month. */
    private static TextView day(QianDaoActivity a, int dayOfMonth) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells are counted from Sunday, so the index includes the cells before the 1st; e.g. if
        // the 1st is a Wednesday (DAY_OF_WEEK 4), day 10 gives 4 - 1 + 10 - 1 = 12, row 1 + 12 / 7
        // = 2, column 12 % 7 = 5.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + dayOfMonth - 1;
        ViewGroup calendar = a.findViewById(R.id.kcalendar);
        // Child 0 is skipped, so week rows start at child 1.
        return (TextView) ((ViewGroup) calendar.getChildAt(1 + index / 7)).getChildAt(index % 7);
    }

    @Test
    public void signingInTodayIsRecordedAndMarked() {
        login("1002");
        QianDaoActivity a = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Kept so the wait below can tell a new dialog from any shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        day(a, today == 1 ? 2 : 1).performClick();
        assertEquals(0, ((JSONArray) serverResult("/user/curmonthsign/1002")).size());

        day(a, today).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before, 10000));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok));
        assertNotNull(day(a, today).getBackground());
        assertEquals(1, ((JSONArray) serverResult("/user/curmonthsign/1002")).size());
        assertEquals(10, serverResult("/user/baseinfo/Userscore/1002"));
    }

    @Test
    public void thisMonthsSignInsAreMarkedOnOpening() {
        login("1002");
        serverResult("/user/sign/1002");
        QianDaoActivity a = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(waitFor(() -> day(a, today).getBackground() != null, 10000));
        assertNull(day(a, today == 1 ? 2 : 1).getBackground());
    }
}
