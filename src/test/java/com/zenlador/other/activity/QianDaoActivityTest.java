/*
 * Checks daily sign-in on the calendar, a make-up sign-in for an earlier day, and the points page.
 * Days are tapped by cell position in the shown month, which is computed from the current date.
 * The expected points and history rows depend on whether today is the 1st, because the 1st has no
 * earlier day in the month to make up. A second test checks recovery of a failed points refresh.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.view.KCalendar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in on the calendar, a make-up day for a point, and the points page. */
@RunWith(RobolectricTestRunner.class)
public class QianDaoActivityTest extends FreshServerTest {

    /** Taps the calendar cell of the given day of the shown (current) month. */
    private static void tapDay(KCalendar calendar, int day) {
        // The position of day 1 depends on its weekday. The calendar must show the current month
        // with weeks starting on Sunday for the index to line up.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the offset of the 1st (0 for Sunday) plus day − 1. For example, a
        // month starting on Wednesday gives offset 3, so day 10 is index 12.
        int index = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        ((ViewGroup) calendar.getChildAt(1 + index / 7)).getChildAt(index % 7).performClick();
    }

    @Test
    public void signsInTodayOnceAndMakesUpAnEarlierDay() throws Exception {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        QianDaoActivity a = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        // User 1002 has not signed in today, so the page reports it on opening.
        assertTrue(waitFor(() -> "今日未签到".equals(ShadowToast.getTextOfLatestToast()), 5000));
        KCalendar calendar = a.findViewById(R.id.popupwindow_calendar);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tapDay(calendar, today);
        // Polls the server until it reports today as signed in (code 0), because the tap's request
        // finishes asynchronously.
        assertTrue(waitFor(() -> call("/api/UserCenter/GetSignStatus?userid=1002", null).getIntValue("code") == 0, 5000));
        // A second tap on today does not sign in again. It only reports that today is already
        // signed.
        tapDay(calendar, today);
        assertTrue(waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // 10 is the points the test expects after today's single sign-in.
        int points = 10;
        // A make-up day is only possible when an earlier day exists in this month.
        if (today > 1) {
            tapDay(calendar, 1);
            AlertDialog makeUp = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("补签将扣除1积分,确定要补签吗?", Shadows.shadowOf(makeUp).getMessage().toString());
            makeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work queued on the main looper by the dialog click before waiting for the
            // result toast.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(waitFor(() -> "补签成功，扣除1积分".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // 10 minus the one point the make-up costs.
            points = 9;
        }
        assertEquals(String.valueOf(points), call("/api/UserCenter/CurIntegral?userid=1002", null).getString("data"));

        JiFenActivity jifen = Robolectric.buildActivity(JiFenActivity.class).setup().get();
        assertTrue(shows(jifen, R.id.tv_jifen, String.valueOf(points)));
        // One history row per sign-in: two with the make-up day, one without.
        assertTrue(rows(jifen, R.id.pl_today, today > 1 ? 2 : 1));
    }

    @Test
    public void aPointsRefreshThatFailedOfflineCanBePulledAgain() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        JiFenActivity jifen = Robolectric.buildActivity(JiFenActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(jifen, R.id.pl_today, 2, true));
    }
}
