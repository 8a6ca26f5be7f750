// Stand-in for the ijkplayer library (not served): a plain stand-in; a player without decoding that keeps time with its own clock.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Plays nothing: prepareAsync reports prepared (or an error for a local file that does not exist),
 * and the position runs from start/seekTo on the uptime clock while playing. The duration comes from
 * setDuration or else from setDefaultDuration; when it is known, playback stops there and reports
 * completion, otherwise it is 0 and the position keeps running.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int END = 9;

    private static long defaultDuration;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = getDuration();
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };
    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state != PREPARING) {
                return;
            }
            state = PREPARED;
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        }
    };

    private int state = IDLE;
    private String dataSource;
    private long duration = -1;
    private long basePosition;
    private long startedAt;
    private boolean startWhenPrepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    /** The duration players report when none was set on them; 0 means unknown. */
    public static void setDefaultDuration(long msec) {
        defaultDuration = Math.max(0, msec);
    }

    /** This player's duration in milliseconds (for instance from the course data); 0 means unknown. */
    public void setDuration(long msec) {
        duration = Math.max(0, msec);
        if (state == STARTED) {
            scheduleCompletion();
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        basePosition = 0;
        File local = localFile(dataSource);
        if (dataSource == null || (local != null && !local.isFile())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == PREPARING) {
                        fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
            return;
        }
        handler.post(prepared);
    }

    @Override
    public void start() {
        switch (state) {
            case INITIALIZED:
            case PREPARING:
                startWhenPrepared = true;
                return;
            case COMPLETED:
                basePosition = 0;
                // fall through
            case PREPARED:
            case PAUSED:
                startedAt = SystemClock.uptimeMillis();
                state = STARTED;
                scheduleCompletion();
                return;
            default:
                // already playing, or not playable
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (state == STARTED) {
            basePosition = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        if (state >= PREPARING && state <= COMPLETED) {
            handler.removeCallbacks(completion);
            handler.removeCallbacks(prepared);
            startWhenPrepared = false;
            basePosition = 0;
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        startWhenPrepared = false;
        dataSource = null;
        duration = -1;
        basePosition = 0;
        state = IDLE;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        state = END;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void seekTo(long msec) {
        if (state < PREPARED || state > COMPLETED) {
            return;
        }
        long d = getDuration();
        long target = Math.max(0, d > 0 ? Math.min(msec, d) : msec);
        basePosition = target;
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = basePosition;
        if (state == STARTED) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        long d = getDuration();
        return d > 0 ? Math.min(position, d) : position;
    }

    @Override
    public long getDuration() {
        if (state < PREPARED || state > COMPLETED) {
            return 0;
        }
        return duration >= 0 ? duration : defaultDuration;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        long d = getDuration();
        if (d > 0) {
            handler.postDelayed(completion, Math.max(0, d - getCurrentPosition()));
        }
    }

    private void fail(int what, int extra) {
        state = ERROR;
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /** The file behind a local data source (a path or a file: uri), or null for a network source. */
    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file://")) {
            return new File(Uri.parse(source).getPath());
        }
        if (source.startsWith("/")) {
            return new File(source);
        }
        return null;
    }
}
