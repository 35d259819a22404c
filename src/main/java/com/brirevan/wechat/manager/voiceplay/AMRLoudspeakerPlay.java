/*
 * Loudspeaker variant of the MediaPlayer voice player. It always selects STREAM_MUSIC without
 * checking headset or Bluetooth state, and does nothing if the player has not been created yet.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.media.AudioManager;

import com.brirevan.log.LogUtil;

public class AMRLoudspeakerPlay extends BaseVoicePlay {

    private static final String TAG = "AMRLoudspeakerPlay";

    @Override
    public void configureAudioStream(AudioManager audioManager) {
        if (mediaPlayer == null) {
            LogUtil.w(TAG, "mMediaPlayer == null");
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
