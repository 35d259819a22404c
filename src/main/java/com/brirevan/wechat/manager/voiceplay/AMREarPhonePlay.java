/*
 * Earpiece variant of the MediaPlayer voice player. It plays through STREAM_MUSIC when
 * PlayVoiceOutputManager reports a wired headset or, failing that, Bluetooth. Otherwise it uses
 * STREAM_VOICE_CALL, the stream Android normally routes to the earpiece.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.log.LogUtil;

public class AMREarPhonePlay extends BaseVoicePlay {
    private static final String TAG = "AMREarPhonePlay";

    @Override
    public void configureAudioStream(AudioManager audioManager) {
        LogUtil.i(TAG, "听筒模式");
        // Does nothing until createMedia or setMediaData has created the player; the audioManager
        // argument is not used.
        if (mediaPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }
        if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }
}
