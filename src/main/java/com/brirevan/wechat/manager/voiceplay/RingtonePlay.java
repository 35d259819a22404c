/*
 * Ringtone player that uses the music stream when a wired headset or Bluetooth output is on, and
 * the ring stream otherwise. It does nothing until a media player exists.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;

/**
 * Description :代表铃声播放者
 */
public class RingtonePlay extends BaseVoicePlay {

    @Override
    public void configureAudioStream(AudioManager manager) {
        if (mediaPlayer == null) {
            return;
        }
        if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        }
    }

}
