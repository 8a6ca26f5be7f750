/*
 * Robolectric tests of the invite-friends screen for user 1001. One test waits for the inviter
 * name and QR image to load and checks that the history button opens ShareRecordingActivity. The
 * other waits for the share data to arrive before opening the share popup.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest extends FreshServerTest {

    @Test
    public void showsTheInviterAndTheQrCodeAndOpensTheRecord() {
        login("1001");
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView name = a.findViewById(R.id.te_share_username);
        // The name and the QR drawable arrive after setup, so both are polled together for up to
        // ten seconds before the logo and the click are checked.
        assertTrue(waitFor(() -> name.getText().toString().equals("学员小王")
                && ((ImageView) a.findViewById(R.id.img_share_erweima)).getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_logo).getVisibility());
        a.findViewById(R.id.img_share_lishi).performClick();
        assertEquals(ShareRecordingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSharePopupShowsOnceTheShareIsReady() {
        login("1001");
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The field is read by reflection because showFenXiang is given the stored share data, and
        // the field stays null until the server's reply has been kept.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(a, "mShareBean") != null, 10000));
        a.showFenXiang(ReflectionHelpers.<ShareBean>getField(a, "mShareBean"));
        // The popup is taken from the application shadow as the most recent one shown, and its
        // content must include the rl_wx share row.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        assertTrue(share.isShowing());
        assertNotNull(share.getContentView().findViewById(R.id.rl_wx));
    }
}
