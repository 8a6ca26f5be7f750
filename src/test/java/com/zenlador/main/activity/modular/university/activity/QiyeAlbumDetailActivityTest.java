/*
 * Opens a store topic for company 3001 that has not been bought. Its two courses still open in the
 * player, and the buy button carries the price into the company purchase screen. There the
 * account's coins fall short, so payment is refused with a top-up prompt.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QiyeAlbumDetailActivityTest extends ServerTest {

    @Before
    public void signedInWithTheShareSettings() {
        login("1001");
        signedIn("1001"); // with the share settings the home screen stores on start
    }

    @Test
    public void aStoreTopicPlaysItsCoursesAndIsBoughtForTheCompanyOnlyWithEnoughCoins() {
        Intent fromStore = new Intent(RuntimeEnvironment.getApplication(), QiyeAlbumDetailActivity.class)
                .putExtra("topId", "201").putExtra("isReadyBuy", false).putExtra("cuid", 3001);
        QiyeAlbumDetailActivity album = Robolectric.buildActivity(QiyeAlbumDetailActivity.class, fromStore).setup().get();
        ListView courses = album.findViewById(R.id.lv_listview);
        // The buy label holds the price, 29 coins, and the topic lists its two courses; both come
        // from the server.
        assertTrue(waitFor(() -> "立即购买(29云币)".equals(text(album, R.id.tv_add)) && courses.getAdapter() != null
                && courses.getAdapter().getCount() == 2, 10000));
        assertEquals("Office 效率专题", text(album, R.id.tv_title));

        courses.performItemClick(null, 0, 0);
        Intent play = started(album, QiyeVideoPlayerActivity.class);
        // The unbought state passes through to the player as isReadyBuy false.
        assertFalse(play.getBooleanExtra("isReadyBuy", true));
        QiyeVideoPlayerActivity player = Robolectric.buildActivity(QiyeVideoPlayerActivity.class, play).setup().get();
        TextView title = player.findViewById(R.id.te_course_title);
        // The player has loaded once its title is filled and the course directory view exists.
        assertTrue(waitFor(() -> title.getText().length() > 0 && player.findViewById(R.id.lv_course_directory) != null, 10000));

        album.findViewById(R.id.tv_add).performClick();
        Intent buy = started(album, BuyQiyeCourseActivity.class);
        // The topic id travels to the purchase screen as a string extra named courseId.
        assertEquals("201", buy.getStringExtra("courseId"));
        BuyQiyeCourseActivity order = Robolectric.buildActivity(BuyQiyeCourseActivity.class, buy).setup().get();
        View pay = order.findViewById(R.id.bt_yunbi_pay);
        // With too few coins, the pay button reads 余额不足，请充值 instead of offering coin payment.
        assertTrue(waitFor(() -> "余额不足，请充值".equals(((TextView) pay).getText().toString()), 10000));
        assertEquals("29云币", text(order, R.id.tv_price));
        assertEquals("还需充值:149云币", text(order, R.id.bt_need_pay_yunbi));
    }
}
