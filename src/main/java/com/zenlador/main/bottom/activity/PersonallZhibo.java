/*
 * Builds its screen in code: a full-screen video view on black, with the room number label over it
 * at the top left. It reads the stream address and room number from the intent, starts playback at
 * once, and stops it when the activity is destroyed. A missing address leaves a black screen with
 * a toast and no playback.
 */
package com.zenlador.main.bottom.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.utils.Util;
import com.zenlador.view.CustomVideoView;

/**
 * A personal live room: plays the stream address that PrepareZhibo got for the room number
 * (extras "zhibourl" and "roomid"); tapping the room label closes it.
 */
public class PersonallZhibo extends Activity {

    private CustomVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExampleApplication.addActivity(this);

        String url = getIntent().getStringExtra("zhibourl");
        String roomId = getIntent().getStringExtra("roomid");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        videoView = new CustomVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView room = new TextView(this);
        // A missing room number shows the label with nothing after it.
        room.setText("房间号: " + (roomId == null ? "" : roomId));
        room.setTextColor(0xffffffff);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        room.setPadding(pad, pad, pad, pad);
        room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(room, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // The views are in place before the address is checked, so even without an address the
        // label can close the screen.
        setContentView(root);

        if (url == null || url.length() == 0) {
            Util.showToast(this, "直播地址为空");
            return;
        }
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Util.showToast(PersonallZhibo.this, "直播暂时无法播放");
                // Returning true tells the player the error is handled. Only the toast follows,
                // and playback is not tried again.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // videoView is created before any early return in onCreate, so it is set even when nothing
        // was started.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
