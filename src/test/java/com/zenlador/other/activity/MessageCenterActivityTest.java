/*
 * Checks the message centre per user, the failed-refresh recovery of its list, and three related
 * screens. Those screens are the feedback form, the invitation card whose QR image loads
 * asynchronously, and the invitation record. Each test saves the user id before building any
 * screen.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre, feedback, and the invitation card with its record. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest extends FreshServerTest {

    @Test
    public void showsTheUsersAndEveryonesSystemMessages() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // User 1001 sees two messages, and the first starts with the welcome text.
        assertTrue(rows(a, R.id.pl_today, 2));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pl_today)).getRefreshableView();
        assertTrue(((com.zenlador.bean.MeassageBean) list.getAdapter().getItem(0)).getContent().startsWith("欢迎来到云学"));

        // Switching the saved user and building a new screen changes what is loaded. User 1002
        // gets one row.
        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        MessageCenterActivity other = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertTrue(rows(other, R.id.pl_today, 1));
    }

    @Test
    public void aRefreshThatFailedOfflineCanBePulledAgain() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(a, R.id.pl_today, 2, true));
    }

    @Test
    public void feedbackIsSentAndTheInvitationCardAndRecordShow() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        YiJianFanKuiActivity feedback = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望多一些直播课");
        feedback.findViewById(R.id.bt_ok).performClick();
        // A successful submit closes the feedback screen.
        assertTrue(waitFor(feedback::isFinishing, 5000));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        android.widget.ImageView qr = share.findViewById(R.id.imageView1);
        // The QR drawable is set only after loading, so the test waits for it rather than reading
        // it right away.
        assertTrue(waitFor(() -> qr.getDrawable() != null, 5000));

        YaoQingJiLuActivity invited = Robolectric.buildActivity(YaoQingJiLuActivity.class).setup().get();
        // The record screen shows the invitation count, 1, and lists one invitee row.
        assertTrue(shows(invited, R.id.tv_yaoqing_num, "1"));
        assertEquals(1, ((ListView) invited.findViewById(R.id.lv_yaoqing)).getAdapter().getCount());
    }
}
