/*
 * On start it records the context, the preferences and the screen width, and copies the statics
 * into the old Application. When a server override is set, it repoints every API base at that
 * server. It then inflates the float player view, registers the single MusicReciver, and runs
 * initSDK only if consent was stored earlier. Playback is driven only by package-scoped broadcasts
 * whose MUSIC_STATUS code picks the action: 0 stop, 1 play the stored list, 2 pause or play, 3
 * previous, 4 next, 5 seek.
 */
package com.zenlador.main.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.mine.model.UserBean;
import com.zenlador.main.activity.modular.others.MySharedPreferences;
import com.zenlador.main.activity.service.MusicReciver;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.x;

/**
 * The Application of the main version. It sets the server base, builds the float player view,
 * registers the one MusicReciver that plays audio and drives it by broadcasts, and initialises
 * the SDKs once the user has accepted the privacy terms.
 */
public class ExampleApplication extends Application {

    public static MySharedPreferences sharedPreferences;

    /**
     * The float player's view; MusicReciver looks its controls up here on its first broadcast.
     */
    public static View floatWindow;

    /**
     * Read once at start, in pixels.
     */
    public static int sScreenWidth;

    public static Context sContext;

    public static UserBean userBean;

    private static ExampleApplication instance;

    private boolean sdkReady;

    private MusicReciver musicReciver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and getContext work for everything that runs later in
        // onCreate.
        instance = this;
        sContext = getApplicationContext();
        sharedPreferences = new MySharedPreferences(this);
        sScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // The old version's screens read their statics from the old Application.
        com.zenlador.main.activity.ExampleApplication.initStatics(this);

        InterfaceUrl.setRelease(true);
        // The zenlador.server setting points every base at another server (the local stub server).
        String server = System.getProperty("zenlador.server");
        if (server != null && !server.isEmpty()) {
            // Each base is the server text with a fixed path appended, with no extra slash added
            // between them.
            InterfaceUrl.intefacePath = server + "/main_app_api";
            InterfaceUrl.intefacewebPath = server + "/main_backstage";
            InterfaceUrl.intefacePayPath = server + "/main_pay";
            // ConfigEnvironmental is given the app and pay bases only after they have been
            // overridden.
            com.zenlador.main.activity.configure.ConfigEnvironmental.setDomainName(InterfaceUrl.intefacePath, InterfaceUrl.intefacePayPath);
            InterfaceUrl.teacherHost = server;
            InterfaceUrl.upgradeHost = server;
            // The live API and its message socket (MeFragment's hosts, read again on each refresh).
            com.zenlador.main.activity.fragments.MeFragment.liveIp = com.zenlador.main.activity.fragments.MeFragment.liveHost = server;
            // Keeps the server text from its first colon on and puts "ws" before it, so an http or
            // https server becomes a ws one with the same host and port.
            com.zenlador.main.activity.fragments.MeFragment.socketIp = com.zenlador.main.activity.fragments.MeFragment.socketHost
                    = "ws" + server.substring(server.indexOf(':'));
            // The old version's screens use their own bases.
            com.zenlador.http.HttpUrls.myUrl = server + "/";
            com.zenlador.http.QiyeUrls.myUrl = server;
        }

        // The view exists before MusicReciver is registered, so the receiver can find its controls
        // on the first broadcast.
        floatWindow = createFloatView();
        FloatWindow.create(this, floatWindow);

        registerMusicReciver();

        // After the first run the consent is stored, and the SDKs start with the app.
        if (SharedpUtil.getBoolean(KeyBean.pri, false)) {
            initSDK();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static ExampleApplication getInstance() {
        return instance;
    }

    /**
     * Initialises the libraries that need the Application; called after privacy consent.
     */
    public void initSDK() {
        // The flag ensures the SDKs are initialised at most once, however often initSDK is called.
        if (sdkReady) {
            return;
        }
        sdkReady = true;
        x.Ext.init(this);
    }

    /** The list and position of the last play request; MusicReciver takes them if it accepts it. */
    public static ArrayList<JSONObject> playList = new ArrayList<>();
    public static int playPosition;

    /**
     * Plays list from position on: the list becomes MusicReciver's play list once the player
     * accepts the request (it drops one within 2 s of its previous command).
     */
    public void startMusic(int position, ArrayList<JSONObject> list) {
        // A copy, so later changes to the caller's list do not alter the queued one; a null list
        // queues an empty one.
        playList = list != null ? new ArrayList<>(list) : new ArrayList<JSONObject>();
        playPosition = position;
        // Status 1 means play; the list and position are taken from the statics set just above.
        sendMusic(1, 0);
    }

    public void stopMusic() {
        sendMusic(0, 0);
    }

    public void pauseAndPlayMusic() {
        sendMusic(2, 0);
    }

    public void previousMusic() {
        sendMusic(3, 0);
    }

    public void nextMusic() {
        sendMusic(4, 0);
    }

    /**
     * Moves playback to msec milliseconds.
     */
    public void seek(int msec) {
        sendMusic(5, msec);
    }

    private void sendMusic(int status, int seek) {
        Intent intent = new Intent(MusicReciver.MUSIC_ACTION);
        // Restricting the broadcast to this package keeps it inside the app.
        intent.setPackage(getPackageName());
        intent.putExtra(MusicReciver.MUSIC_STATUS, status);
        // Only seek carries a position; the other commands send just the status.
        if (status == 5) {
            intent.putExtra(MusicReciver.MUSIC_SEEK, seek);
        }
        sendBroadcast(intent);
    }

    /**
     * One receiver instance holds the player for the whole process, so it is registered here
     * rather than created per broadcast.
     */
    private void registerMusicReciver() {
        musicReciver = new MusicReciver();
        IntentFilter filter = new IntentFilter(MusicReciver.MUSIC_ACTION);
        // The export flag exists from API 33; RECEIVER_NOT_EXPORTED lets only this app send to the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(musicReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(musicReciver, filter);
        }
    }

    /**
     * The float player bar: cover icon, title and times, play/pause and next, and close. A tap on
     * the bar opens the player screen (wired by MusicReciver).
     */
    private View createFloatView() {
        // Inflated without a parent, so its root's layout_ attributes are not applied.
        return LayoutInflater.from(this).inflate(R.layout.layout_float_music, null);
    }
}
