/*
 * Base class for the Robolectric tests that run the app against the stub server. It starts one
 * server per JVM and publishes its URL as the zenlador.server property. After each test it clears
 * the shared IM login and the download tasks. Helpers poll the main looper in real time while the
 * server answers on other threads (waitFor, laidOut). Others find views and list rows, send raw
 * requests, simulate network and touch, and write the preferences a signed-in user leaves.
 */
package com.zenlador.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.tencent.TIMManager;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.view.PullToRefreshListView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Starts the backend stand-in once on a free port and points the app at it (zenlador.server). */
public abstract class ServerTest {
    /**
     * Shared by every subclass and by PaySupport and Accounts; it stays null when an http address
     * is already given through the zenlador.server property.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The null check keeps a single server for the whole run across test classes; an http
        // address already set means no local server is started.
        if (server == null) {
            if (System.getProperty("zenlador.server", "").startsWith("http")) {
                return;
            }
            server = StubServer.start(0);
        }
        // Set for each class so the app reads this server's address.
        System.setProperty("zenlador.server", server.url());
    }

    /**
     * Each test is a new process for the app, but the old IM stand-in is one object for the whole
     * run: its user is signed out when the test ends, so that group notices stop coming until the
     * next test signs in, and none reaches the screens of a finished test meanwhile.
     */
    @After
    public void leaveTheOldIm() throws Exception {
        // The field is cleared by reflection because the IM object is a singleton that lives
        // across tests.
        Field user = TIMManager.class.getDeclaredField("loginUser");
        user.setAccessible(true);
        user.set(TIMManager.getInstance(), null);
    }

    /** The download tasks and records of one test are not the next one's: all are removed when it ends. */
    @After
    public void leaveNoDownloads() {
        // The task map's values are copied first, so removing tasks cannot disturb the loop over
        // the live map.
        for (DownloadTask task : new ArrayList<>(OkDownload.getInstance().getTaskMap().values())) {
            task.remove();
        }
        // Stored download records are deleted by tag separately from the tasks.
        for (Progress record : DownloadManager.getInstance().getAll()) {
            DownloadManager.getInstance().delete(record.tag);
        }
    }

    /** Runs the main looper until the condition holds, for at most ms milliseconds of real time. */
    protected static boolean waitFor(BooleanSupplier condition, long ms) {
        // Real time bounds the wait because the server answers on other threads. Each pass drains
        // due main-looper work, tests the condition and sleeps 20 ms, so 5000 ms gives roughly 250
        // passes.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // One last idle and check after the deadline, so work that arrived during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Waits while letting frames pass, so the lists lay out what arrives. */
    protected static boolean laidOut(BooleanSupplier condition, long ms) {
        return waitFor(() -> {
            // Advancing the clock 20 ms each pass lets delayed work such as layout passes run,
            // which a plain idle would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, ms);
    }

    /** Whether the text view comes to show exactly this text (within 5 s). */
    public static boolean shows(Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        // The view is looked up once; its text is reread on every poll.
        return waitFor(() -> text.equals(v.getText().toString()), 5000);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root (itself included) showing exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        // Depth-first with the parent tested before its children, so the first match in layout
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The rows of the list's own adapter (headers and footers not counted); -1 before it has one. */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping it counts only the data
        // rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }

    /** Whether the screen's list (an old pull list or a plain one) comes to hold count rows (within 5 s). */
    public static boolean rows(Activity activity, int listId, int count) {
        View v = activity.findViewById(listId);
        // For a pull list the inner ListView is used. Unlike rows(ListView), this count includes
        // header and footer rows when the adapter is wrapped.
        ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 5000);
    }

    /** The next screen the activity starts (passing over the system's permission requests), of this class. */
    protected static Intent started(Activity from, Class<?> target) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> {
            // Intents with no component, such as implicit system requests, are consumed and
            // skipped; the first with a component is checked against target.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000));
        assertEquals(target.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A GET (form null) or form POST to the stub server; answers the JSON reply. */
    public static JSONObject call(String path, String form) {
        try {
            // With a form, setDoOutput turns the request into a POST whose body is the form text;
            // without one it stays a GET. Any I/O failure, including an HTTP error status from
            // getInputStream, becomes an unchecked exception.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's network: Wi-Fi, or mobile data (4G). */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data reports subtype LTE, Wi-Fi subtype 0; either is marked available and
        // connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    /** The device loses its network. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all, as when the device is disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A finger drags the list down far enough to start its refresh. */
    public static void pullDown(PullToRefreshListView pull) {
        // Down at y 0, moves to 50 and 600, up at 600, 10 ms apart at x 100: a 600-pixel drag from
        // the list's top.
        int[] ys = {0, 50, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /** Whether the pull list's rows, once in, are gone after a pull-down that failed offline (if clears) and back after one online (in a new adapter, if not). */
    public static boolean pullsAgainAfterAFailedRefresh(Activity a, int pullId, int rows, boolean clears) {
        PullToRefreshListView pull = a.findViewById(pullId);
        ListView list = pull.getRefreshableView();
        // Fails early when the rows never arrive or, for a clearing list, are never laid out as
        // child views.
        if (!rows(a, pullId, rows) || clears && !laidOut(() -> list.getChildCount() > 0, 5000)) {
            return false;
        }
        // The adapter before the pulls is kept so a list that does not clear can be shown to have
        // received a new one.
        ListAdapter first = list.getAdapter();
        offline();
        pullDown(pull);
        // A clearing list must show no child views once the offline refresh has failed.
        if (clears && !laidOut(() -> list.getChildCount() == 0, 5000)) {
            return false;
        }
        network(true);
        pullDown(pull);
        // Back online, a clearing list must lay out the same row count again; any other list must
        // swap in a new adapter holding that count.
        return clears ? laidOut(() -> rows(list) == rows && list.getChildCount() > 0, 5000)
                : waitFor(() -> list.getAdapter() != first && rows(list) == rows, 5000);
    }

    /** The state a sign-in leaves: privacy terms accepted, SDKs started, the user's id stored. */
    protected static void login(String userId) {
        // Consent is stored before initSDK is called; the token is built from the id, for example
        // token-1002.
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId(userId);
        ExampleApplication.sharedPreferences.SaveToken("token-" + userId);
    }

    /** The state after the first start (consent given) and sign-in, with the share settings the main screen stores. */
    public static void signedIn(String userId) {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId(userId);
        // Instead of a token it stores the server's Share settings, the body.result array kept as
        // JSON text.
        ExampleApplication.sharedPreferences.saveShare(call("/main_app_api/userAction/getSetUpByType/Share", null)
                .getJSONObject("body").getJSONArray("result").toString());
    }
}
