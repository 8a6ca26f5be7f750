// Stand-in for the ijkplayer library (not served): a plain stand-in; a player without decoding that reads the media's
// length from its header and keeps time with its own clock.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Plays nothing: prepareAsync reads the first bytes of the source (an http(s) address or a local
 * file) on its own thread and reports prepared with the length its header gives (an MP4's
 * moov/mvhd, an MP3's ID3v2 TLEN), or an error when the source cannot be read. The position runs
 * from start/seekTo on the uptime clock while playing; when the length is known playback stops there
 * and reports completion, otherwise (a live stream, another source) it is 0 and the position keeps
 * running.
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
    private long duration;
    private Object preparing;
    private long basePosition;
    private long startedAt;
    private boolean startWhenPrepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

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
    public void setDisplay(SurfaceHolder sh) {
        // Nothing is decoded, so nothing is drawn.
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        basePosition = 0;
        final Object token = new Object();
        final String source = dataSource;
        preparing = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = readLength(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != PREPARING || preparing != token) {
                            return;
                        }
                        if (length < 0) {
                            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                        } else {
                            duration = length;
                            prepared.run();
                        }
                    }
                });
            }
        }, "ijk-prepare").start();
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
            preparing = null;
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
        preparing = null;
        duration = 0;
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
        return duration;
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

    /**
     * The length in milliseconds the header of source gives, 0 when it gives none, or -1 when the
     * source is missing or cannot be read.
     */
    private static long readLength(String source) {
        if (source == null) {
            return -1;
        }
        File local = localFile(source);
        if (local == null && !source.startsWith("http://") && !source.startsWith("https://")) {
            return 0;
        }
        byte[] head = new byte[4096];
        int n;
        try (InputStream in = local != null ? new FileInputStream(local) : new URL(source).openStream()) {
            n = in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            return -1;
        }
        ByteBuffer b = ByteBuffer.wrap(head, 0, n);
        if (n >= 10 && new String(head, 0, 3, StandardCharsets.ISO_8859_1).equals("ID3")) {
            // ID3v2.3 tag: 10-byte header, then frames of id, size, flags and (for TLEN) an encoding
            // byte and the length in milliseconds as text.
            for (int p = 10; p + 10 <= n && b.getInt(p + 4) > 0; p += 10 + b.getInt(p + 4)) {
                if (new String(head, p, 4, StandardCharsets.ISO_8859_1).equals("TLEN")) {
                    return Long.parseLong(new String(head, p + 11, b.getInt(p + 4) - 1, StandardCharsets.ISO_8859_1));
                }
            }
            return 0;
        }
        // MP4: boxes of size and type; moov holds mvhd (version 0: timescale at 20, duration at 24).
        for (int p = 0; p + 8 <= n; ) {
            String type = new String(head, p + 4, 4, StandardCharsets.ISO_8859_1);
            if (type.equals("moov")) {
                p += 8;
            } else if (type.equals("mvhd") && p + 28 <= n) {
                long timescale = b.getInt(p + 20) & 0xFFFFFFFFL;
                return timescale == 0 ? 0 : (b.getInt(p + 24) & 0xFFFFFFFFL) * 1000 / timescale;
            } else if (b.getInt(p) < 8) {
                break;
            } else {
                p += b.getInt(p);
            }
        }
        return 0;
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
