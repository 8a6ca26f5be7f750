package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.widget.ijkplayer.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CsVideoPlayerActivityTest extends ServerTest {

    @Before
    public void wifiAndUser() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId("1001");
    }

    private CsVideoPlayerActivity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CsVideoPlayerActivity.class)
                .putExtra("courseId", courseId).putExtra("courseImage", "");
        return Robolectric.buildActivity(CsVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void freeCoursePlays() {
        long t0=System.currentTimeMillis();
        CsVideoPlayerActivity a = open("1");
        System.out.println("T open "+(System.currentTimeMillis()-t0));
        TextView title = a.findViewById(R.id.te_course_title);
        assertTrue(waitFor(() -> title.getText().length() > 0 && !a.currentUrl.isEmpty(), 10000));
        System.out.println("T loaded "+(System.currentTimeMillis()-t0));
        a.findViewById(R.id.iv_pause_video).performClick();
        IjkVideoView v = a.findViewById(R.id.video_player);
        assertTrue(waitFor(v::isPlaying, 5000));
        System.out.println("T play "+(System.currentTimeMillis()-t0));
        assertEquals(View.GONE, a.findViewById(R.id.video_buy_top).getVisibility());
    }
}
