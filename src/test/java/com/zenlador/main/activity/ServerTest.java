package com.zenlador.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.TIMManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** Starts the backend stand-in once on a free port and points the app at it (zenlador.server). */
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            if (System.getProperty("zenlador.server", "").startsWith("http")) {
                return;
            }
            server = StubServer.start(0);
        }
        System.setProperty("zenlador.server", server.url());
    }

    /**
     * Each test is a new process for the app, but the old IM stand-in is one object for the whole
     * run: its user is signed out when the test ends, so that group notices stop coming until the
     * next test signs in, and none reaches the screens of a finished test meanwhile.
     */
    @After
    public void leaveTheOldIm() throws Exception {
        Field user = TIMManager.class.getDeclaredField("loginUser");
        user.setAccessible(true);
        user.set(TIMManager.getInstance(), null);
    }

    /** Runs the main looper until the condition holds, for at most ms milliseconds of real time. */
    protected static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
