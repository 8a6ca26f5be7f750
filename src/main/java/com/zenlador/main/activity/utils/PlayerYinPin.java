/*
 * Drives one MediaPlayer through reset, async prepare and play, and mirrors its position onto the
 * views. playUrl resets the player and starts preparing. onPrepared sets the prepared flag and
 * calls play, which starts the player and a once-a-second progressTask on the main-thread handler.
 * pause and stop remove that task, and onCompletion posts one last update. The prepared flag keeps
 * player calls out of states where MediaPlayer throws IllegalStateException.
 */
package com.zenlador.main.activity.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Plays one audio address and keeps a seek bar and a "current time" label in step with it (every
 * second while playing). playUrl may be called off the main thread; the views are updated on the
 * main thread.
 */
public class PlayerYinPin implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {

    public MediaPlayer mediaPlayer;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only between onPrepared and the next playUrl or stop; it guards every call that needs a
     * prepared player.
     */
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reschedules itself only while playing, so the loop ends by itself after pause or
            // completion.
            if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlayerYinPin(SeekBar seekBar, TextView currentTime) {
        this.seekBar = seekBar;
        this.currentTime = currentTime;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /** Resumes (or starts) playback of the prepared address. */
    public void play() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        // Removing first keeps a second play call from running two loops that would update twice a
        // second.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /** Loads url and starts playing it once it is prepared. */
    public void playUrl(String url) {
        try {
            prepared = false;
            // reset is allowed in any state, so a new url can be loaded while playing, paused,
            // stopped or after an error.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Returns at once; onPrepared fires when the source is ready and starts playback with
            // no further call.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source, such as an IOException from setDataSource, is only printed; prepared
            // stays false, so play does nothing.
            e.printStackTrace();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressTask);
    }

    /** Stops playback; playUrl is needed to play again. */
    public void stop() {
        handler.removeCallbacks(progressTask);
        // stop is only called on a prepared player; an unprepared one is left as it is.
        if (prepared) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Cleared so play refuses a stopped player, which needs a new prepare through playUrl
        // first.
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        // The final update is posted to the main-thread handler so the bar and label show the end
        // position.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekBar != null) {
                    // percent is of the whole content, scaled to the bar: with max 1000 and 40
                    // percent this is 400.
                    seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
                }
            }
        });
    }

    private void updateProgress() {
        if (!prepared || mediaPlayer == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // duration can be 0 or -1 when unknown, as for a live stream; the check avoids dividing by
        // it.
        if (seekBar != null && duration > 0) {
            // Computed in long to avoid int overflow: max 1000 at 3,000,000 ms is 3,000,000,000
            // before division. For max 100, position 30,000 and duration 120,000 the progress is
            // 25.
            seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
        }
        if (currentTime != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            // GMT makes the Date show elapsed time with no zone offset: 65,000 ms prints
            // "00:01:05".
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            currentTime.setText(format.format(new Date(position)));
        }
    }
}
