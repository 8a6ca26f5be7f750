/*
 * Shows a video message as a tappable text bubble and plays it in the chat room screen. play takes
 * the room from ChatRoomActivity.getInstance, releases any player the room holds, registers a new
 * player with setMediaPlayer, and adds a SurfaceView to the room's video area. The player prepares
 * asynchronously and starts in onPrepared. Completion, an error or a failed setup all go through
 * close, which releases the player only if the room still holds it and then hides the area. The
 * room's fields (mp, VideoPath, isVideoOpen, isDownOk, rl_video, progress) are the state shared
 * with that screen.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.modular.university.activity.ChatRoomActivity;
import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.utils.Util;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;

/**
 * A video message: the video file's path travels in a video element. Tapping the bubble plays it
 * in the chat room's video area; the room owns the player (setMediaPlayer) and closes it on back.
 */
public class VideoMessage extends ElemMessage {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String path) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(path);
        message.addElement(elem);
    }

    private String path() {
        TIMVideoElem elem = elem(TIMVideoElem.class);
        // A message without a video element gives an empty path, which play rejects with a toast.
        return elem != null ? elem.getVideoPath() : "";
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        if (checkRevoke(holder)) {
            return;
        }
        TextView text = new TextView(context);
        text.setTextColor(isSelf() ? Color.WHITE : Color.BLACK);
        text.setText("[视频] 点击播放");
        RelativeLayout bubble = getBubbleView(holder);
        bubble.addView(text);
        // The path is read once while the row is bound, and the click handler uses that copy.
        final String path = path();
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(path);
            }
        });
        showStatus(holder);
    }

    private static void play(final String path) {
        // Playback needs the chat room that is currently registered and its video area; without
        // them, a tap does nothing.
        final ChatRoomActivity room = ChatRoomActivity.getInstance();
        if (room == null || room.rl_video == null) {
            return;
        }
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            Util.showToast(room, "视频文件不存在");
            return;
        }
        // Only one video plays at a time: the room's previous player is released and cleared
        // before the new one is created.
        if (room.mp != null) {
            room.mp.release();
            room.setMediaPlayer(null);
        }
        // These flags tell the room that a video is being shown, and the room's back handling uses
        // them to close it.
        room.VideoPath = path;
        room.isVideoOpen = true;
        room.isDownOk = true;
        room.rl_video.removeAllViews();
        room.rl_video.setVisibility(View.VISIBLE);
        if (room.progress != null) {
            room.progress.setVisibility(View.VISIBLE);
        }
        final MediaPlayer player = new MediaPlayer();
        room.setMediaPlayer(player);
        SurfaceView surface = new SurfaceView(room);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The surface spans the full width, is a fixed 220 dp high (e.g. 660 px at density 3) and
        // is centred in the area.
        lp.height = (int) (220 * room.getResources().getDisplayMetrics().density);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        room.rl_video.addView(surface, lp);
        // prepareAsync returns at once; playback starts here, and the loading indicator is hidden
        // only then.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (room.progress != null) {
                    room.progress.setVisibility(View.GONE);
                }
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close(room, mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Util.showToast(room, "文件错误，不能播放");
                close(room, mp);
                return true;
            }
        });
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                // The surface can appear after another tap or a close has replaced this player, so
                // the display is attached only while the room still holds it.
                if (room.mp == player) {
                    player.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
            }
        });
        // The data source must be set before prepareAsync; if either call throws, the area is
        // closed at once.
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            close(room, player);
        }
    }

    private static void close(ChatRoomActivity room, MediaPlayer player) {
        // A player that the room no longer holds is not released here, but the area is still
        // hidden and the open flag still cleared.
        if (room.mp == player) {
            room.setMediaPlayer(null);
            player.release();
        }
        room.isVideoOpen = false;
        room.rl_video.removeAllViews();
        room.rl_video.setVisibility(View.GONE);
        if (room.progress != null) {
            room.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        return revoke != null ? revoke : "[视频]";
    }
}
