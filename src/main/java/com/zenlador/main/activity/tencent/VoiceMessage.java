/*
 * Shows a voice message as a bubble with a level animation and its length, and plays it through
 * the shared MediaUtil player. A received message without a local file is first downloaded into
 * the cache and the tap is then run again. The end action given to MediaUtil resets this bubble's
 * animation. Starting another voice therefore resets the previous bubble. A listener handed in
 * through the constructor or setChangeVoiceMessage receives the running animation.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.InterfaceBase.ChangeVoiceMessage;
import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * A voice message: the recording's file and its length in seconds travel in a sound element.
 * Tapping the bubble plays it with a running level picture; the screen is handed that animation
 * (ChangeVoiceMessage) so it can stop it when a new recording starts.
 */
public class VoiceMessage extends ElemMessage {

    /**
     * Set through the constructor or setChangeVoiceMessage; while it is null, the running
     * animation is not passed on.
     */
    private ChangeVoiceMessage changeVoiceMessage;

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(long duration, String filePath, ChangeVoiceMessage changeVoiceMessage) {
        this.changeVoiceMessage = changeVoiceMessage;
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    public void setChangeVoiceMessage(ChangeVoiceMessage changeVoiceMessage) {
        this.changeVoiceMessage = changeVoiceMessage;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        if (checkRevoke(holder)) {
            return;
        }
        final TIMSoundElem elem = elem(TIMSoundElem.class);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);

        // Three frames of 300 ms each, repeated until the end action stops the animation and shows
        // the first frame again.
        final AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(context.getResources().getDrawable(R.mipmap.volume_higher_w), 300);
        animation.addFrame(context.getResources().getDrawable(R.mipmap.volume_off_w), 300);
        animation.addFrame(context.getResources().getDrawable(R.mipmap.volume_lower_w), 300);
        animation.setOneShot(false);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(animation);
        TextView length = new TextView(context);
        length.setTextColor(isSelf() ? Color.WHITE : Color.BLACK);
        // A 5-second message shows "5″". A message without a sound element shows 0.
        length.setText((elem != null ? elem.getDuration() : 0) + "″");
        length.setPadding(12, 0, 12, 0);
        // The order is mirrored so that the icon sits on the outer side of the bubble for both the
        // sender and the receiver.
        if (isSelf()) {
            content.addView(length);
            content.addView(icon);
        } else {
            content.addView(icon);
            content.addView(length);
        }
        RelativeLayout bubble = getBubbleView(holder);
        bubble.addView(content, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Taken while the row is bound, so the click handler does not need the context.
        final File cacheDir = context.getCacheDir();
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (elem == null) {
                    return;
                }
                // An empty path means the sound is not stored locally. It is saved to the cache
                // under its uuid, and then the same click runs again and finds the path. A failed
                // download does nothing, so the next tap tries again.
                if (elem.getPath().isEmpty()) {
                    final String path = new File(cacheDir, elem.getUuid()).getAbsolutePath();
                    elem.getSoundToFile(path, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess() {
                            elem.setPath(path);
                            onClick(v);
                        }
                    });
                    return;
                }
                // play stops any voice already playing, which runs that message's end action and
                // resets its animation.
                MediaUtil.getInstance().play(elem.getPath(), new Runnable() {
                    @Override
                    public void run() {
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                });
                // The animation starts only if the player really started. When the setup failed,
                // play has already run the end action.
                if (MediaUtil.getInstance().isPlaying()) {
                    animation.start();
                    if (changeVoiceMessage != null) {
                        changeVoiceMessage.changeVoiceMessage(animation);
                    }
                }
            }
        });
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        return revoke != null ? revoke : "[语音]";
    }
}
