package com.zenlador.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.tencent.TIMManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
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

    /** The download tasks and records of one test are not the next one's: all are removed when it ends. */
    @After
    public void leaveNoDownloads() {
        for (DownloadTask task : new ArrayList<>(OkDownload.getInstance().getTaskMap().values())) {
            task.remove();
        }
        for (Progress record : DownloadManager.getInstance().getAll()) {
            DownloadManager.getInstance().delete(record.tag);
        }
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
