/*
 * Exercises the invite-friends screen as user 1001. It checks that the inviter's name and the QR
 * code image both arrive from the test server, that the logo shows, and that the history icon
 * opens ShareRecordingActivity.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest extends FreshServerTest {

    @Test
    public void showsTheInviterAndTheQrCodeAndOpensTheRecord() {
        login("1001");
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView name = a.findViewById(R.id.te_share_username);
        // Both the name and the QR drawable are set asynchronously, so the test waits for them
        // together.
        assertTrue(waitFor(() -> name.getText().toString().equals("学员小王")
                && ((ImageView) a.findViewById(R.id.img_share_erweima)).getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_logo).getVisibility());
        a.findViewById(R.id.img_share_lishi).performClick();
        assertEquals(ShareRecordingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
