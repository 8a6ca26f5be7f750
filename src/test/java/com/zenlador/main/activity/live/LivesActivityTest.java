/*
 * Checks how the live list opens a live. With camera, audio and storage permissions granted, a
 * row's open button starts LiveActivity directly; without them it goes through the platform
 * permission request. If that request comes back empty, nothing opens. Rows are created and bound
 * straight through the RecyclerView adapter with view type 0 and position 1, so no layout pass is
 * needed to reach the row's views.
 */
package com.zenlador.main.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LivesActivityTest {

    @Test
    public void aLiveIsOpenedOnTheStreamingPreview() {
        // Granting all three permissions up front lets the open click skip the permission request
        // and start the activity at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LivesActivity lives = Robolectric.buildActivity(LivesActivity.class).setup().get();
        RecyclerView list = lives.findViewById(R.id.list_recycler);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("正在直播", ((TextView) row.itemView.findViewById(R.id.live_status)).getText().toString());
        row.itemView.findViewById(R.id.live_open1).performClick();
        // getNextStartedActivity removes the intent from the queue. The LiveActivity below is
        // built from that same intent with an id added.
        Intent start = shadowOf(lives).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), start.getComponent().getClassName());

        // The pusher gets ready on the camera preview; nothing is pushed until the host starts the live.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, start.putExtra("id", "1")).setup().get();
        // Idling the main looper lets work posted during setup run before the status text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("直播即将开始", ((TextView) live.findViewById(R.id.live_statu)).getText().toString());
        // Preparing the preview must not finish the screen.
        assertTrue(!live.isFinishing());
    }

    @Test
    public void anInterruptedPermissionRequestOpensNoLive() {
        LivesActivity lives = Robolectric.buildActivity(LivesActivity.class).setup().get();
        RecyclerView list = lives.findViewById(R.id.list_recycler);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.live_open1).performClick();
        // Without granted permissions the click records a permission request. Robolectric also
        // starts the platform REQUEST_PERMISSIONS intent, which is consumed here so the later
        // check sees only what comes after the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(lives).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(lives).getNextStartedActivity().getAction());

        // The request was interrupted: an empty answer grants nothing, so no live opens.
        lives.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // Null means no activity was started after the permission intent. The toast tells the user
        // to turn permissions on in settings.
        assertNull(shadowOf(lives).getNextStartedActivity());
        assertEquals("请到设置中打开权限", ShadowToast.getTextOfLatestToast());
    }
}
