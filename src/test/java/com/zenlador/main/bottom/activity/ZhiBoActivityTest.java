package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhiBoActivityTest extends ServerTest {

    @Test
    public void listsTheLiveCoursesAndOpensOne() {
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        assertTrue(rows(activity, R.id.pl_zhibo, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.zanwuzhibo).getVisibility());
        Intent live = KeChengActivityTest.tap(activity, R.id.pl_zhibo, 0);
        assertEquals(ZhiBoKeChengActicvity.class.getName(), live.getComponent().getClassName());
        assertEquals("4", live.getStringExtra("id"));
    }

    /** The device loses its network. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void pullDown(PullToRefreshListView pull) {
        int[] ys = {0, 50, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void aRefreshThatFailedOfflineCanBePulledAgain() {
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        assertTrue(rows(activity, R.id.pl_zhibo, 1));
        PullToRefreshListView pull = activity.findViewById(R.id.pl_zhibo);
        ListView list = pull.getRefreshableView();
        ListAdapter first = list.getAdapter();
        offline();
        pullDown(pull);
        network(true);
        pullDown(pull);
        assertTrue(waitFor(() -> list.getAdapter() != first && rows(list) == 1, 5000));
    }
}
