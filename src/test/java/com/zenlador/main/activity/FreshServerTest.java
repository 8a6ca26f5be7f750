package com.zenlador.main.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * For tests that write to the server: every test gets a fresh copy of the seed data (the server
 * is restarted before the class and after each test, before the next test's Application starts).
 */
public abstract class FreshServerTest extends ServerTest {

    @BeforeClass
    public static void freshServerForClass() {
        restartServer();
    }

    @After
    public void freshServerForNextTest() {
        restartServer();
    }

    private final List<ActivityController<?>> shownScreens = new ArrayList<>();

    /** Starts a screen that the user leaves when the test ends, stopping what it runs (a live screen's heartbeat timer would post into later tests). */
    protected <T extends Activity> T shown(ActivityController<T> screen) {
        shownScreens.add(screen);
        return screen.setup().get();
    }

    @After
    public void leaveTheShownScreens() {
        for (ActivityController<?> screen : shownScreens) {
            screen.pause().stop().destroy();
        }
    }

    private static void restartServer() {
        server.stop();
        server = StubServer.start(0);
        System.setProperty("zenlador.server", server.url());
    }

    /** The state a sign-in leaves: privacy terms accepted, SDKs started, the user's id stored. */
    protected static void login(String userId) {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId(userId);
        ExampleApplication.sharedPreferences.SaveToken("token-" + userId);
    }

    /** The first view under root (itself included) showing exactly this text, or null. */
    protected static View viewWithText(View root, String text) {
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

    /** What the server now answers at path (under /main_app_api): the reply's result. */
    protected static Object serverResult(String path) {
        try (InputStream in = new URL(server.url() + "/main_app_api" + path).openStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return reply.getJSONObject("body").get("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of the list's own adapter (headers and footers not counted); -1 before it has one. */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }
}
