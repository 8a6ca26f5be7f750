/*
 * Contract for a playback control overlay: bind it to an anchor view and a
 * MediaController.MediaPlayerControl, then show, hide or query it.
 */
package com.zenlador.main.activity.widget.ijkplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

	public void hide();

	public boolean isShowing();

	public void setAnchorView(View view);

	public void setEnabled(boolean enabled);

	public void setMediaPlayer(MediaController.MediaPlayerControl player);

	public void show();

	public void show(int timeout);
	
	public void showOnce(View view);

}
