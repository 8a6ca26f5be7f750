/*
 * Robolectric tests of the message screen, whose system and promotion tabs are fragments that each
 * hold a pull-to-refresh list. The list helper finds a tab's inner ListView by fragment class, and
 * row finds a message's row view by its title text. The tests check loading and the unread badge,
 * opening promotions, and the expand bar and per-message expanded state of system messages,
 * including in a recycled row view.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyMessageAdapter;
import com.zenlador.main.activity.modular.mine.fragment.MyMessageChuxiaoFragement;
import com.zenlador.main.activity.modular.mine.fragment.MyMessageSystemFragement;
import com.zenlador.main.activity.modular.mine.model.MyMessageBean;
import com.zenlador.main.activity.modular.others.WebActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest extends FreshServerTest {

    private MyMessageActivity open(String userId) {
        login(userId);
        return Robolectric.buildActivity(MyMessageActivity.class).setup().get();
    }

    /** The message list of the tab fragment of this class. */
    private static ListView list(MyMessageActivity a, Class<? extends Fragment> tab) {
        // Fragments are matched with isInstance and the first match is returned; when none
        // matches, an AssertionError names the tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, the
                // one whose adapter and item clicks are used.
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_to_refresh_listview_fragment)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void listsSystemAndPromotionMessagesAndAnOpenedPromotionFollowsItsLinkAndIsMarkedRead() {
        MyMessageActivity a = open("1001");
        ListView system = list(a, MyMessageSystemFragement.class);
        ListView sales = list(a, MyMessageChuxiaoFragement.class);
        TextView badge = a.findViewById(R.id.te_huodong_size);
        // Both tabs must hold two rows and the promotion badge must read 2, while the system badge
        // stays hidden.
        assertTrue(waitFor(() -> rows(system) == 2 && rows(sales) == 2 && badge.getText().toString().equals("2"), 10000));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.te_xitong_size).getVisibility());
        // Clearing earlier intents means the next getNextStartedActivity returns only what the
        // item clicks start.
        shadowOf(a).clearNextStartedActivities();
        // Row 1 (after the list's header) is the newest: a course; row 2 a web page.
        sales.performItemClick(null, 1, 0);
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("courseId"));
        // Opening the course promotion lowers the badge from 2 to 1, which shows the message was
        // marked read.
        assertTrue(waitFor(() -> badge.getText().toString().equals("1"), 10000));
        sales.performItemClick(null, 2, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The web row starts WebActivity with a url extra ending in the topic path.
        assertTrue(page.getStringExtra("url").endsWith("/main_backstage/ShareCommission/Topic/203"));
    }

    /** The row of the list that shows this message title. */
    private static View row(ListView list, String title) {
        // The title view's parent is taken as the row, which holds only while the title sits
        // directly in the row's root layout.
        return (View) viewWithText(list, title).getParent();
    }

    @Test
    public void aSystemMessageOfFourLinesShowsItsExpandBarAndAShortOneDoesNot() {
        MyMessageActivity a = open("1001");
        ListView system = list(a, MyMessageSystemFragement.class);
        assertTrue(waitFor(() -> rows(system) == 2, 10000));
        // Two messages are parsed from JSON, one with a one-line abstract and one whose abstract
        // spans four lines split by newlines.
        List<MyMessageBean> messages = JSON.parseArray("[{\"ID\": 5, \"MessageTitle\": \"短消息\", \"Abstract\": \"一行\"},"
                + " {\"ID\": 6, \"MessageTitle\": \"长消息\", \"Abstract\": \"一\\n二\\n三\\n四\"}]", MyMessageBean.class);
        // Swapping in an adapter over these two messages fixes the line counts instead of relying
        // on server data.
        system.setAdapter(new MyMessageAdapter(a, messages, 1));
        assertTrue(laidOut(() -> viewWithText(system, "长消息") != null, 5000));
        // The expand bar is polled with laidOut because its visibility depends on the laid-out
        // text: four lines show it, and one line leaves it gone.
        assertTrue(laidOut(() -> row(system, "长消息").findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 2000));
        assertEquals(View.GONE, row(system, "短消息").findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void eachSystemMessageKeepsItsOwnExpandedState() {
        MyMessageActivity a = open("1001");
        ListView system = list(a, MyMessageSystemFragement.class);
        assertTrue(laidOut(() -> rows(system) == 2 && viewWithText(system, "资料已完善") != null, 10000));
        row(system, "欢迎来到云学").findViewById(R.id.rl_bottom).performClick();
        // Expanded text allows 30 lines. Expanding the second message must leave the first at 30,
        // so the expanded flag is kept per message.
        assertTrue(laidOut(() -> ((TextView) row(system, "欢迎来到云学").findViewById(R.id.te_msg_detail)).getMaxLines() == 30, 2000));
        row(system, "资料已完善").findViewById(R.id.rl_bottom).performClick();
        assertTrue(laidOut(() -> ((TextView) row(system, "资料已完善").findViewById(R.id.te_msg_detail)).getMaxLines() == 30, 2000));
        assertEquals(30, ((TextView) row(system, "欢迎来到云学").findViewById(R.id.te_msg_detail)).getMaxLines());
        // Collapsed again, the first message shows 3 lines also in a reused view of an expanded one.
        row(system, "欢迎来到云学").findViewById(R.id.rl_bottom).performClick();
        // The list's adapter is a HeaderViewListAdapter, so getView is called on the wrapped one,
        // with the expanded second row as convertView. Position 0 must come back at 3 lines, its
        // own state and not the recycled view's.
        View reused = ((HeaderViewListAdapter) system.getAdapter()).getWrappedAdapter().getView(0, row(system, "资料已完善"), system);
        assertEquals(3, ((TextView) reused.findViewById(R.id.te_msg_detail)).getMaxLines());
    }
}
