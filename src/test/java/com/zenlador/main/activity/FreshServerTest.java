/*
 * Gives each writing test its own server: the stub server is replaced before the class and after
 * each test, and screens started through shown are paused, stopped and destroyed when the test
 * ends.
 */
package com.zenlador.main.activity;

import android.app.Activity;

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
        // Port 0 starts the new server on a free port; its url goes into zenlador.server for the
        // next Application to read.
        server = StubServer.start(0);
        System.setProperty("zenlador.server", server.url());
    }

    /** What the server now answers at path (under /main_app_api): the reply's result. */
    protected static Object serverResult(String path) {
        // call gets the full path and a null body, and the result is pulled out of the reply's
        // body.
        return call("/main_app_api" + path, null).getJSONObject("body").get("result");
    }
}
