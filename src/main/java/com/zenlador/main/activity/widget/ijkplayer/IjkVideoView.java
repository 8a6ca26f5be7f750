/*
 * Wraps an ijkplayer instance in a frame that holds a full-size surface view, and exposes it
 * through the MediaController.MediaPlayerControl calls. Setting an address releases any earlier
 * player, then builds a new one and prepares it in the background. The player's prepared,
 * completion and error callbacks update this view's state before they reach the caller's
 * listeners. currentState holds what the player has reached, and targetState holds what callers
 * last asked for, so a start() or seekTo() made during preparation is replayed in onPrepared.
 */
package com.zenlador.main.activity.widget.ijkplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over the ijkplayer player: give it a path or address, start it, and it prepares and
 * plays (start before preparation plays once prepared). Positions are milliseconds. The listeners
 * hear the player itself. A controller set with setMediaController is shown and hidden by a tap.
 * The picture is drawn on a surface view that fills this view.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer player;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Seek position in milliseconds, kept while the player is not ready; onPrepared applies it
     * when it is non-zero.
     */
    private long seekWhenPrepared;
    private SurfaceHolder surfaceHolder;

    private IMediaController mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The surface view fills the frame, and its callback records the holder so the player can
        // draw into it.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A seek requested for an earlier address must not carry over to the new one.
        seekWhenPrepared = 0;
        openVideo();
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Stops and releases the player; a new path or address starts over. */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Clearing targetState as well means a start() made before this call no longer takes
        // effect when a new address is prepared.
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a start() called before the address was set still
        // starts playback once the player is prepared.
        release(false);
        IMediaPlayer mp = new IjkMediaPlayer();
        mp.setOnPreparedListener(preparedListener);
        mp.setOnCompletionListener(completionListener);
        mp.setOnErrorListener(errorListener);
        player = mp;
        // surfaceHolder may still be null here; surfaceCreated passes the holder to the player
        // when the surface appears later.
        mp.setDisplay(surfaceHolder);
        try {
            mp.setDataSource(getContext(), uri);
            // Preparation ends in preparedListener or errorListener, and the state moves to
            // PREPARING only once setup has succeeded.
            mp.prepareAsync();
            currentState = STATE_PREPARING;
            // Repeated here because setMediaController may have run before any player existed,
            // when attaching did nothing.
            attachMediaController();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Setup failures take the same path as player errors, so the controller is hidden and
            // the caller's error listener is told, with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO as
            // what and extra.
            errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void release(boolean clearTargetState) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private void attachMediaController() {
        if (player != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller is anchored to the parent view when there is one, else to this view,
            // and it stays disabled until the player is prepared.
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mediaController.setAnchorView(anchor);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (player != null) {
                player.setDisplay(null);
            }
        }
    };

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Reaching PREPARED makes isInPlaybackState true, so the seek and start below go
            // straight to the player instead of being queued again.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            // For example, seekTo(5000) during preparation stores 5000; here seekTo(5000) now
            // seeks the player and resets the stored value to 0.
            if (seekWhenPrepared != 0) {
                seekTo((int) seekWhenPrepared);
            }
            // For example, start() during preparation left currentState at PREPARING but set
            // targetState to PLAYING; here start() calls player.start() and sets PLAYING.
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // PLAYBACK_COMPLETED still counts as a playback state, so a later start() calls
            // player.start() directly.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaController != null) {
                mediaController.hide();
            }
            // Returns the caller's answer, or false when no error listener is set.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event toggles the controller; returning false means this view does not
        // claim the gesture, so its later events go elsewhere.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return false;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
        }
        // Recorded even when nothing is playing, so a start queued during preparation is cancelled
        // and onPrepared does not start playback.
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) player.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Queued for onPrepared; a later seekTo made while still not ready replaces it.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        // The prepared listener may start the player itself, so ask the player.
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports 100 whenever a player exists and 0 otherwise; no buffering progress is tracked.
        return player != null ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
