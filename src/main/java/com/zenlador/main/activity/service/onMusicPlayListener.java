/*
 * Callback receiving the current playback position and duration in milliseconds.
 */
package com.zenlador.main.activity.service;

/**
 * @description:播放接口
 */

public interface onMusicPlayListener {
    void onMusicPlaying(int progress, int duration);
}
