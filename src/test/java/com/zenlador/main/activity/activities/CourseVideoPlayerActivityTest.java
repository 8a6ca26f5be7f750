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
public class CourseVideoPlayerActivityTest extends ServerTest {

    @Before
    public void wifiAndUser() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId("1001");
    }

    private CourseVideoPlayerActivity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoPlayerActivity.class)
                .putExtra("courseId", courseId);
        return Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void freeCoursePlays() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        CourseVideoPlayerActivity a = open("1");
        TextView title = a.findViewById(R.id.te_course_title);
        TextView buy = a.findViewById(R.id.bt_bottom_course);
        waitFor(() -> title.getText().length() > 0 && buy.getText().length() > 0, 10000);
        System.out.println("T title=" + title.getText() + " buy=" + buy.getText());
        System.out.println("T buy=" + buy.getText() + " tabs=" + a.tabLayout.getTabCount());
        a.findViewById(R.id.iv_pause_video).performClick();
        IjkVideoView v = a.findViewById(R.id.ijk_video_course);
        assertTrue(waitFor(v::isPlaying, 5000));
        assertEquals(View.GONE, a.findViewById(R.id.rl_buy_course).getVisibility());
    }
}
