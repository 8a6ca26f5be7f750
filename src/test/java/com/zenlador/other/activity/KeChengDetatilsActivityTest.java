/*
 * Opens the three kinds of course page (on-demand, road show and live) as the lists open them, and
 * checks what each shows for user 1001. The static course helper builds the launch intent and is
 * also used by the sign-up, favourites and other tests. Tab switching is checked by which lists
 * and input fields are shown. Favouriting is checked as a toggle. Comments are checked both as a
 * submit and as a re-read on a new page. Locked courses are checked for an unbought live course, a
 * member course and a removed course.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.PaySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Course detail pages of the old version: on-demand, road show and live, as the lists open them. */
@RunWith(RobolectricTestRunner.class)
public class KeChengDetatilsActivityTest extends FreshServerTest {

    /**
     * JUnit runs this before every test, so each page is built as user 1001.
     */
    @Before
    public void signedIn() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
    }

    /**
     * Builds the launch intent for any course screen with the course id, plus a RecordTime extra
     * fixed at "0".
     */
    public static Intent course(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("RecordTime", "0");
    }

    @Test
    public void freeCourseOpensWithSectionsCommentsFavouriteAndReview() {
        KeChengDetatilsActivity a = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "1")).setup().get();
        assertTrue(shows(a, R.id.kecheng_title, "高效管理者的五项修炼"));
        assertEquals("陈刚", ((TextView) a.findViewById(R.id.teacher_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.isstart).getVisibility());
        // The play count is loaded asynchronously, so the helper waits for the text to appear.
        assertTrue(shows(a, R.id.te_bofang_size, "120次"));

        // This tab swaps the page body for the sections list and hides the title and the comment
        // box.
        a.findViewById(R.id.re_myconsumptionvolume_kzz).performClick();
        ListView sections = a.findViewById(R.id.lv_mulu);
        assertTrue(waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2, 5000));
        assertTrue(sections.isShown() && !a.findViewById(R.id.kecheng_title).isShown() && !a.findViewById(R.id.ed_pinglun).isShown());
        // The comments tab brings back the comment box and hides the sections list again.
        a.findViewById(R.id.re_myconsumptionvolume_ysy).performClick();
        ListView comments = a.findViewById(R.id.lv_taolun);
        assertTrue(waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1, 5000));
        assertTrue(comments.isShown() && a.findViewById(R.id.ed_pinglun).isShown() && !sections.isShown());

        // The same button toggles: the first tap adds the favourite and the second removes it,
        // each confirmed by its own toast.
        a.findViewById(R.id.shoucang_huiyuan_img).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        a.findViewById(R.id.shoucang_huiyuan_img).performClick();
        assertTrue(waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) a.findViewById(R.id.ed_pinglun)).setText("很实用");
        a.findViewById(R.id.send).performClick();
        assertTrue(waitFor(() -> "评论成功，请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A second page instance is used so that the comment list is re-read from the server
        // rather than taken from the first page's state.
        KeChengDetatilsActivity again = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "1")).setup().get();
        again.findViewById(R.id.re_myconsumptionvolume_ysy).performClick();
        ListView listed = again.findViewById(R.id.lv_taolun);
        assertTrue(waitFor(() -> listed.getAdapter() != null, 5000));
        assertEquals(1, listed.getAdapter().getCount()); // the new one waits for review
    }

    @Test
    public void theStarsPickedInTheRatingPopupAreTheRankSent() {
        KeChengDetatilsActivity a = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "1")).setup().get();
        assertTrue(shows(a, R.id.kecheng_title, "高效管理者的五项修炼"));
        // Tapping opens the rating popup, and setting the stars on its bar updates the activity's
        // rank field.
        a.findViewById(R.id.pingfen).performClick();
        a.ratingbar_pinglun_pop.setRating(3);
        assertEquals(3, a.rank);
    }

    @Test
    public void roadShowListsItsRecordingAndIsFavourited() {
        LuyanKeChengDetatilsActivity a = Robolectric.buildActivity(LuyanKeChengDetatilsActivity.class,
                course(LuyanKeChengDetatilsActivity.class, "5")).setup().get();
        assertTrue(shows(a, R.id.kecheng_title, "智能水杯产品路演"));
        a.findViewById(R.id.re_myconsumptionvolume_kzz).performClick();
        ListView sections = a.findViewById(R.id.lv_mulu);
        assertTrue(waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 1, 5000));
        assertTrue(sections.isShown() && !a.findViewById(R.id.kecheng_title).isShown() && !a.findViewById(R.id.lv_taolun).isShown());
        a.findViewById(R.id.shoucang_huiyuan_img).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Sending with an empty comment box is rejected at once with a toast, without waiting for
        // the server.
        a.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtLiveCourseShowsItsAgendaUntilItIsOnAir() {
        // 4900 cents matches the Remainder of 49.00 paid below.
        PaySupport.topUp("1001", 4900);
        // Buying takes two steps, a Pay call with the local order number L1 and then PaySuccess
        // for that same number. The test expects code 1 from the first call and code 0 from the
        // second.
        assertEquals(1, call("/api/Product/Pay?userid=1001&productid=4&Integral=0&Amount=1&Remainder=49.00&Money=0"
                + "&LocalNum=L1&IsChips=false", "").getIntValue("code"));
        assertEquals(0, call("/api/Product/PaySuccess?userid=1001&PayNumLocal=L1", "").getIntValue("code"));
        ZhiBoKeChengActicvity live = Robolectric.buildActivity(ZhiBoKeChengActicvity.class, course(ZhiBoKeChengActicvity.class, "4")).setup().get();
        // Once bought, the live page shows the not-yet-on-air notice in the lock banner instead of
        // the buy prompt.
        assertTrue(shows(live, R.id.isstart, "暂未直播，敬请期待!"));
        assertTrue(((TextView) live.findViewById(R.id.tv_yicheng)).getText().toString().contains("19:10 案例分享"));
        // On the live page this tab shows the comments and the gift comment box, and hides the
        // agenda and the gift panel.
        live.findViewById(R.id.re_myconsumptionvolume_kzz).performClick();
        assertTrue(live.findViewById(R.id.lv_taolun).isShown() && live.findViewById(R.id.ed_pinglun_gift).isShown());
        assertTrue(!live.findViewById(R.id.tv_yicheng).isShown() && !live.findViewById(R.id.show_gift).isShown());
    }

    @Test
    public void memberAndPaidCoursesStayLockedForOthers() {
        KeChengDetatilsActivity member = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "2")).setup().get();
        assertTrue(shows(member, R.id.isstart, "您需要购买课程"));
        assertEquals(View.VISIBLE, member.findViewById(R.id.buy_huyuan).getVisibility());

        ZhiBoKeChengActicvity live = Robolectric.buildActivity(ZhiBoKeChengActicvity.class, course(ZhiBoKeChengActicvity.class, "4")).setup().get();
        assertTrue(shows(live, R.id.zhibo_title, "管理者沟通直播课"));
        assertTrue(shows(live, R.id.isstart, "您需要购买课程"));

        // Course 99 has no record on the server. The page closes itself after showing the
        // "removed" toast.
        KeChengDetatilsActivity gone = Robolectric.buildActivity(KeChengDetatilsActivity.class, course(KeChengDetatilsActivity.class, "99")).setup().get();
        assertTrue(waitFor(gone::isFinishing, 5000));
        assertTrue(ShadowToast.showedToast("该课程已下架"));
    }
}
