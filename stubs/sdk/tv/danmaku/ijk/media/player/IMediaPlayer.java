// Stand-in for the ijkplayer library (not served): a plain stand-in; the player interface, with no decoding behind it.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A media player: set a data source, prepareAsync, then start/pause/seekTo; positions and durations
 * in milliseconds. Listeners are called on the Android main thread. Error codes are those of
 * android.media.MediaPlayer (MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO for a missing file).
 */
public interface IMediaPlayer {

    void setDataSource(String path) throws IOException;

    void setDataSource(Context context, Uri uri) throws IOException;

    String getDataSource();

    /** The surface the picture is drawn on; null takes it away. */
    void setDisplay(SurfaceHolder sh);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    /** 0 while the duration is not known. */
    long getDuration();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
