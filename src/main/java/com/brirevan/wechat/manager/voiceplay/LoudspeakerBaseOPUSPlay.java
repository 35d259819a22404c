/*
 * Loudspeaker variant of the AudioTrackPlayer voice player. It always uses STREAM_MUSIC without a
 * headset or Bluetooth check, and does nothing if the player has not been created yet.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.log.LogUtil;

/**
 * 外放模式
 *
 */
public class LoudspeakerBaseOPUSPlay extends BaseOPUSPlay {
    private static final String TAG = "LoudspeakerBaseOPUSPlay";

    @Override
    public void configureAudioStream(AudioManager audioManager) {
        if (audioTrackPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }
        audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
