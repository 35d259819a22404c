/*
 * Common contract for the MediaPlayer-based and AudioTrackPlayer-based voice players, so callers
 * can swap output routing and player engine behind one type.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

public interface IVoicePlay {

    void setMediaData(Context context, Uri uri);

    void setMediaData(Context context, int rawId);

    void setMediaData(String path);


    /**
     * The shown implementations apply the stream type to an existing player, so call this after
     * createMedia or setMediaData.
     */
    void setStreamTypeAndAudioMode(AudioManager audioManager);

    void createMedia();

    void prepareMedia();

    void resetMedia();

    void stopMedia();

    void releaseMedia();

    boolean isPlaying();


    long getCurrentPlayPosition();

    void seekTo(long currentMillis);

    void start();

    void pause();

    void setListener(IMediaPlayListener mMediaPlayListener);

    void setVolume(int volume);

    int getVolume();
}
