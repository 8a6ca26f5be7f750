/*
 * Drives the company-course flow end to end against the test server. It buys topic 201 for company
 * 3001 with coins, opens the course management list, and picks members on the place-assignment
 * screen. It then checks the counts and the order as the server reports them afterwards. The
 * helpers reach into the pull-to-refresh lists of the fragments the screen hosts, read names by
 * inflating each row, and tick a row by clicking its item layout. Each step in the first test
 * relies on server state left by the step before it, so the steps cannot be reordered.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.fragment.AlreadyDistributionFragment;
import com.zenlador.main.activity.modular.university.fragment.NoDistributionFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDistributionPepoleActivityTest extends FreshServerTest {

    /**
     * Returns the plain ListView inside the fragment's pull-to-refresh view; the fragment's view
     * must already exist, because getView() is dereferenced directly.
     */
    private static ListView list(android.support.v4.app.Fragment f, int id) {
        return ((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView();
    }

    private static String names(ListView list) {
        // The pull-to-refresh list adds header views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it makes position 0 the first data row rather than a header.
        ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        StringBuilder out = new StringBuilder();
        // A list with no adapter yet yields an empty string instead of failing, so a waitFor poll
        // simply tries again.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row is freshly inflated with a null convertView and its name read from
            // tv_item_list_name; two rows 李工 and 王经理 give "李工 王经理 ", which trim turns into "李工
            // 王经理".
            out.append(((TextView) a.getView(i, null, list).findViewById(R.id.tv_item_list_name)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Ticks a row by clicking the ll_item of a newly inflated row, so it relies on the adapter
     * attaching its click handling inside getView; row is a position in the unwrapped adapter.
     */
    private static void tick(ListView list, int row) {
        // The cast is unconditional, so this helper only works on lists that carry header views.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        a.getView(row, null, list).findViewById(R.id.ll_item).performClick();
    }

    /**
     * Returns the first fragment in the screen's support fragment manager that is an instance of
     * the type; if none is attached, it fails the test with an AssertionError rather than
     * returning null.
     */
    private static <T> T fragment(ChoiceDistributionPepoleActivity screen, Class<T> type) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void theCompanyBuysPlacesGivesThemToMembersAndListsItsOrder() {
        login("1001");
        // Gives the buyer a large enough coin balance for the purchase to go through instead of
        // showing the top-up prompt.
        PaySupport.topUp("1001", 20000);
        BuyQiyeCourseActivity buy = Robolectric.buildActivity(BuyQiyeCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyQiyeCourseActivity.class)
                .putExtra("courseId", "201").putExtra("type", "Topic").putExtra("cuid", 3001)).setup().get();
        TextView pay = buy.findViewById(R.id.bt_yunbi_pay);
        TextView company = buy.findViewById(R.id.qiye_name);
        // Waits until the button reads coin payment and the company name has loaded, so the click
        // below pays rather than hitting a screen still waiting on the server.
        assertTrue(waitFor(() -> "云币支付".equals(pay.getText().toString()) && company.getText().toString().startsWith("杭州示例"), 10000));
        pay.performClick();
        assertTrue(waitFor(() -> PaySupport.dialogShowing("支付成功"), 10000));
        // Advances the main looper three seconds so the delayed close after the success dialog
        // runs; only then is the purchase screen finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(buy.isFinishing());

        Intent manageIntent = new Intent(RuntimeEnvironment.getApplication(), keChengManageActivity.class).putExtra("CUID", 3001).putExtra("memuserid", "1001");
        keChengManageActivity manage = Robolectric.buildActivity(keChengManageActivity.class, manageIntent).setup().get();
        ListView courses = ((PullToRefreshListView) manage.findViewById(R.id.listview_order)).getRefreshableView();
        assertTrue(waitFor(() -> rows(courses) == 1, 10000));
        // Position getHeaderViewsCount() is the first data row, the single bought course.
        courses.performItemClick(null, courses.getHeaderViewsCount(), 0);
        Intent choose = shadowOf(manage).getNextStartedActivity();
        // The bought topic carries five places; the later checks derive from this: 5 bought, 1
        // assigned, 5 − 1 = 4 left.
        assertEquals(5, choose.getIntExtra("canUserNum", 0));

        ChoiceDistributionPepoleActivity pick = Robolectric.buildActivity(ChoiceDistributionPepoleActivity.class, choose).setup().get();
        NoDistributionFragment waiting = fragment(pick, NoDistributionFragment.class);
        ListView all = list(waiting, R.id.lv_star_fragment);
        // Before any assignment, both unassigned company members are listed in the main list.
        assertTrue(waitFor(() -> "李工 王经理".equals(names(all)), 10000));
        ((EditText) waiting.getView().findViewById(R.id.et_seach)).setText("0002");
        waiting.getView().findViewById(R.id.tv_search).performClick();
        ListView found = list(waiting, R.id.lv_star_fragment2);
        assertTrue(waitFor(() -> "李工".equals(names(found)), 10000));
        tick(found, 0);
        // confirm() returns the ids of the ticked members; here it is the single member found by
        // the search.
        assertEquals("1002", waiting.confirm());
        pick.findViewById(R.id.confirm).performClick();
        // The screen finishes once the assignment is saved, which is what lets the reloaded
        // management list below show the new counts.
        assertTrue(waitFor(pick::isFinishing, 10000));

        // The next screen shows who has the topic; with no places left a pick is refused there.
        ChoiceDistributionPepoleActivity full = Robolectric.buildActivity(ChoiceDistributionPepoleActivity.class, new Intent(choose).putExtra("canUserNum", 0)).setup().get();
        ListView left = list(fragment(full, NoDistributionFragment.class), R.id.lv_star_fragment);
        ListView given = list(fragment(full, AlreadyDistributionFragment.class), R.id.lv_star_fragment);
        // After the assignment, only the other member is unassigned and the assigned fragment
        // holds one row.
        assertTrue(waitFor(() -> "王经理".equals(names(left)) && rows(given) == 1, 10000));
        tick(left, 0);
        full.findViewById(R.id.confirm).performClick();
        assertEquals("您选择的成员人数大于可分配的人数", ShadowToast.getTextOfLatestToast());

        keChengManageActivity reloaded = Robolectric.buildActivity(keChengManageActivity.class, manageIntent).setup().get();
        ListView counts = ((PullToRefreshListView) reloaded.findViewById(R.id.listview_order)).getRefreshableView();
        assertTrue(waitFor(() -> rows(counts) == 1, 10000));
        View course = counts.getAdapter().getView(counts.getHeaderViewsCount(), null, counts);
        // One member was assigned from five places: 已分配 shows 1 and 课程剩余 shows 5 − 1 = 4.
        assertTrue(viewWithText(course, "已分配：1人") != null && viewWithText(course, "课程剩余：4个") != null);
        // The last header view (index getHeaderViewsCount() − 1) is the entry that opens the
        // company's course orders.
        counts.getAdapter().getView(counts.getHeaderViewsCount() - 1, null, counts).performClick();
        CourseOrderActivity orders = Robolectric.buildActivity(CourseOrderActivity.class, shadowOf(reloaded).getNextStartedActivity()).setup().get();
        ListView bought = ((PullToRefreshListView) orders.findViewById(R.id.listview_order)).getRefreshableView();
        assertTrue(waitFor(() -> rows(bought) == 1, 10000));
        View order = bought.getAdapter().getView(bought.getHeaderViewsCount(), null, bought);
        // The order lists the buyer and the five places bought in the first step.
        assertTrue(viewWithText(order, "购买人：学员小王") != null && viewWithText(order, "数量：5") != null);

        // Only a manager of the company sees its orders.
        login("1002");
        // Reuses the order screen's intent with memuserid 1002, a user who is not a company
        // manager.
        CourseOrderActivity refused = Robolectric.buildActivity(CourseOrderActivity.class, new Intent(orders.getIntent()).putExtra("memuserid", "1002")).setup().get();
        assertTrue(waitFor(() -> "无权查看".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // On refusal, the list stays empty and the no-data image is shown.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.iv_nodate).getVisibility());
    }

    @Test
    public void aMemberWithoutANameIsListedWithTheOthers() {
        login("1001");
        // Blanks the nickname of member 3102 on the server, so the list must cope with a member
        // that has an empty name.
        call("/main_app_api/company/editCompanyPeople", "{\"CUID\":3001,\"MemberId\":3102,\"NickName\":\"\"}");
        ChoiceDistributionPepoleActivity pick = Robolectric.buildActivity(ChoiceDistributionPepoleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChoiceDistributionPepoleActivity.class)
                .putExtra("Topid", 201).putExtra("CUID", 3001).putExtra("canUserNum", 5)).setup().get();
        ListView all = list(fragment(pick, NoDistributionFragment.class), R.id.lv_star_fragment);
        // Two rows means the nameless member is still listed next to the named one, not dropped.
        assertTrue(waitFor(() -> rows(all) == 2 && names(all).contains("王经理"), 10000));
    }
}
