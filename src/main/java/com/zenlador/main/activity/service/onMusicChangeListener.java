/*
 * Callback fired whenever playback state or the current track changes.
 */
package com.zenlador.main.activity.service;

/**
 * @description:播放变化
 */

public interface onMusicChangeListener {
    void onMusicChange();
}
