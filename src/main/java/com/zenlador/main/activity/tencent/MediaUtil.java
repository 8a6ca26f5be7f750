/*
 * Keeps one shared player for voice messages. play always calls stop first, so the previous
 * message's end action runs before the new one is stored. Completion, a playback error and a
 * failed setup all end in stop, which releases the player and runs the end action once. isPlaying
 * is true while a player object exists, that is, from a successful start until stop.
 */
package com.zenlador.main.activity.tencent;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time. Starting another one, or stop(), ends the current one and
 * runs its end action.
 */
public class MediaUtil {

    private static MediaUtil instance;

    private MediaPlayer player;
    private Runnable onEnd;

    private MediaUtil() {
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    /** Plays the file at path; onEnd runs when it finishes, fails or is stopped. */
    public void play(String path, Runnable onEnd) {
        // This has to come before onEnd is replaced; otherwise the previous message's end action
        // would be overwritten without ever running.
        stop();
        this.onEnd = onEnd;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    return true;
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or a failed prepare releases the player and runs onEnd at once, so
            // isPlaying is already false when play returns.
            stop();
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
            player = null;
        }
        // The field is cleared before the action runs, so an action that calls stop or play again
        // cannot run twice.
        Runnable end = onEnd;
        onEnd = null;
        if (end != null) {
            end.run();
        }
    }
}
