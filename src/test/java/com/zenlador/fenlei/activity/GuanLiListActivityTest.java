/*
 * Opens each category screen and the TuiJian, HuiYuan and LuYan lists against the shared server,
 * checking the row count each one shows. The management screen's first row must also open its
 * course details, and its list must accept a second pull after a refresh that failed.
 */
package com.zenlador.fenlei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.bottom.activity.KeChengActivityTest;
import com.zenlador.other.activity.HuiYuanActivity;
import com.zenlador.other.activity.KeChengDetatilsActivity;
import com.zenlador.other.activity.LuYanActivity;
import com.zenlador.other.activity.TuiJianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category screens of the categories tab, each listing its own category, and the home "more" lists. */
@RunWith(RobolectricTestRunner.class)
public class GuanLiListActivityTest extends ServerTest {

    /**
     * Starts the screen through the whole setup lifecycle and hands it to rows with the expected
     * count.
     */
    private static boolean lists(Class<? extends Activity> screen, int listId, int rows) {
        return rows(Robolectric.buildActivity(screen).setup().get(), listId, rows);
    }

    @Test
    public void eachCategoryScreenListsItsCourses() {
        // The user id is saved before the first screen starts, so it is already in place when that
        // screen loads.
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        GuanLiListActivity management = Robolectric.buildActivity(GuanLiListActivity.class).setup().get();
        assertTrue(rows(management, R.id.pl_today, 2));
        // tap returns the intent the row click started; it must name KeChengDetatilsActivity and
        // carry id "1" for the first course.
        Intent open = KeChengActivityTest.tap(management, R.id.pl_today, 0);
        assertEquals(KeChengDetatilsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));

        assertTrue(lists(YingXiaoActivity.class, R.id.pl_today, 1));
        assertTrue(lists(ChuangYeActivity.class, R.id.pl_today, 1));
        assertTrue(lists(GuoXueActivity.class, R.id.pl_today, 1));
        assertTrue(lists(InternetActivity.class, R.id.pl_today, 1));
        // Counts follow the server's data; a 0 means that category's list is expected to be empty.
        assertTrue(lists(LiZhiActivity.class, R.id.pl_today, 0));
        assertTrue(lists(ChanpinActivity.class, R.id.pl_today, 1));
        assertTrue(lists(XiangmuActivity.class, R.id.pl_today, 0));
        assertTrue(lists(MuziActivity.class, R.id.pl_today, 0));
        assertTrue(lists(FamilyActivity.class, R.id.pl_today, 0));
        assertTrue(lists(ZiBenActivity.class, R.id.pl_today, 0));
        assertTrue(lists(YangShengActivity.class, R.id.pl_today, 0));
        assertTrue(lists(TuiJianActivity.class, R.id.pl_today, 3));
        assertTrue(lists(HuiYuanActivity.class, R.id.pl_today, 1));
        // LuYanActivity keeps its list under pl_luyan, not pl_today.
        assertTrue(lists(LuYanActivity.class, R.id.pl_luyan, 1));
    }

    @Test
    public void aRefreshThatFailedOfflineCanBePulledAgain() {
        GuanLiListActivity management = Robolectric.buildActivity(GuanLiListActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(management, R.id.pl_today, 2, false));
    }
}
