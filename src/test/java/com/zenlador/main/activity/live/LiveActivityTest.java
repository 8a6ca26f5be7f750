package com.zenlador.main.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends FreshServerTest {

    /** The streamer's screen as its host starts it: the live's id and its push address. */
    private static ActivityController<LiveActivity> screen(String id) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("id", id).putExtra("url", "rtmp://127.0.0.1/live/live" + id + "_1003");
        return Robolectric.buildActivity(LiveActivity.class, start);
    }

    private LiveActivity live(String id) {
        return shown(screen(id));
    }

    /** A watcher of the live on the message socket, keeping what it hears. */
    private WebSocket watcher(String id, List<String> heard) {
        return new OkHttpClient().newWebSocket(new Request.Builder()
                .url(server.url().replace("http", "ws") + "/message?liveid=" + id).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                heard.add(text);
            }
        });
    }

    /** Whether, with the streamer's status reports let through second by second, a watcher hears it say it is on air. */
    private static boolean heardOnAir(List<String> heard, long ms) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return heard.stream().anyMatch(t -> t.contains("\"status\":1"));
        }, ms);
    }

    @Test
    public void goesOnAirWithTheRoomsCommentsAndEndsWhenConfirmed() {
        LiveActivity live = live("7001");
        live.findViewById(R.id.live_start).performClick();
        // On air with the live's own earlier comment (the gift line is no comment).
        assertTrue(waitFor(() -> text(live, R.id.live_statu).equals("正在直播中...") && text(live, R.id.live_count).equals("评论(1)"), 10000));

        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket watcher = watcher("7001", heard);
        // The streamer's heartbeat (each status report) reconnects its socket and it says it is on air.
        assertTrue(heardOnAir(heard, 15000));
        watcher.send("{\"type\":1,\"author\":\"观众甲\",\"content\":\"老师好\"}");
        assertTrue(waitFor(() -> text(live, R.id.live_count).equals("评论(2)") && text(live, R.id.live_watch).equals("1人在看"), 10000));
        watcher.cancel();

        live.findViewById(R.id.live_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        assertTrue(waitFor(live::isFinishing, 10000));
        assertEquals(2, server.liveStatus("7001"));
    }

    @Test
    public void endingTheLiveBeforeItsCommentsAreInClosesTheScreen() throws Exception {
        LiveActivity live = live("7001");
        live.findViewById(R.id.live_start).performClick();
        // Only until the start is answered: the live's comments are then asked for.
        while (live.findViewById(R.id.live_start).getVisibility() == View.VISIBLE) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        live.findViewById(R.id.live_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        Thread.sleep(1000); // both answers are in before the screen takes either
        assertTrue(waitFor(live::isFinishing, 10000));
        assertEquals(2, server.liveStatus("7001"));
    }

    @Test
    public void leavingTheAppPausesTheStreamUntilTheStreamerComesBack() {
        ActivityController<LiveActivity> screen = screen("7001");
        LiveActivity live = shown(screen);
        live.findViewById(R.id.live_start).performClick();
        assertTrue(waitFor(() -> text(live, R.id.live_statu).equals("正在直播中..."), 10000));
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket watcher = watcher("7001", heard);
        assertTrue(heardOnAir(heard, 15000));

        screen.pause().stop(); // another app takes the screen
        // The watchers are told the live is paused (status 3).
        assertTrue(waitFor(() -> heard.stream().anyMatch(t -> t.contains("\"status\":3")), 5000));
        heard.clear();
        // The stream is paused: no status report, so no heartbeat puts the live back on air.
        assertFalse(heardOnAir(heard, 9000));

        screen.start().resume();
        assertTrue(heardOnAir(heard, 15000));
        watcher.cancel();
    }

    @Test
    public void aLiveOnAirRefusesASecondStart() {
        LiveActivity live = live("7002");
        live.findViewById(R.id.live_start).performClick();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_start).getVisibility());
        assertEquals("直播即将开始", text(live, R.id.live_statu));
    }
}
