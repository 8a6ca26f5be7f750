/*
 * Callback that reports a player's buffering progress as a percentage, together with the
 * IMediaPlayer it came from.
 */
package com.zenlador.main.activity.widget.ijkplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IjkBufferInterface {
	void upDtataListener(IMediaPlayer mp, int percent);
}
