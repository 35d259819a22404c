/*
 * Earpiece variant of the AudioTrackPlayer voice player, with the same routing as AMREarPhonePlay:
 * STREAM_MUSIC when PlayVoiceOutputManager reports a wired headset or Bluetooth, otherwise
 * STREAM_VOICE_CALL.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.log.LogUtil;

/**
 * 听筒模式
 *
 */
public class EarPhoneBaseOPUSPlay extends BaseOPUSPlay {
    private static final String TAG = "EarPhoneBaseOPUSPlay";

    @Override
    public void configureAudioStream(AudioManager audioManager) {
        LogUtil.i(TAG, "听筒模式");
        // Does nothing until createMedia or setMediaData(String) has created the player; the
        // audioManager argument is unused.
        if (audioTrackPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }
        if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioTrackPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }
}
