/*
 * Adapts the platform MediaController to IMediaController by adding showOnce; everything else
 * comes from the platform class.
 */
package com.zenlador.main.activity.widget.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

/**
 * The platform play/pause/seek bar as the IjkVideoView's controller.
 */
public class AndroidMediaController extends MediaController implements IMediaController {

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param useFastForward whether the bar has fast-forward and rewind buttons
     */
    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /** Shows view together with the bar. */
    @Override
    public void showOnce(View view) {
        // A null view is skipped and the bar is still shown.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The no-argument show hides the bar again after the platform's default timeout.
        show();
    }
}
