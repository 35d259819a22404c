/*
 * Implements IVoicePlay on top of AudioTrackPlayer, leaving subclasses only to choose the output
 * stream in configureAudioStream. The player is created lazily by createMedia or
 * setMediaData(String) and prepared asynchronously by prepareMedia. Its callbacks are moved to the
 * Android main thread with RxJava before reaching an IMediaPlayListener. A failure in prepare,
 * reset or stop releases and nulls the player, and every null-guarded call then does nothing until
 * a new player is created.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.audio.play.AudioTrackPlayer;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseOPUSPlay implements IVoicePlay {
    private static final String TAG = "BaseOPUSPlay";
    /**
     * Null before createMedia or setMediaData(String) and again after releaseMedia; guarded
     * methods treat null as nothing to do.
     */
    protected AudioTrackPlayer audioTrackPlayer;
    /**
     * Only stored and returned; this class never passes it to the player.
     */
    protected int volume;

    /**
     * Uri and raw-resource sources are ignored here, so this player can load only a file path.
     */
    @Override
    public void setMediaData(Context context, Uri uri) {

    }

    @Override
    public void setMediaData(Context context, int id) {

    }

    @Override
    public void createMedia() {
        if (audioTrackPlayer == null) {
            LogUtil.i(TAG, "mAudioTrackPlayer == null,create new ");
            audioTrackPlayer = new AudioTrackPlayer();
        }
    }

    /**
     * A null or empty path only logs and returns, without creating a player. An exception from
     * setDataSource is only logged, and the player is kept.
     */
    @Override
    public void setMediaData(String dataPath) {
        if (TextUtils.isEmpty(dataPath)) {
            LogUtil.w(TAG, "voice file path is null!!!!!");
            return;
        }
        try {
            if (audioTrackPlayer == null) {
                LogUtil.i(TAG, "mAudioTrackPlayer == null,create new ");
                audioTrackPlayer = new AudioTrackPlayer();
            }
            audioTrackPlayer.setDataSource(dataPath);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Returns before preparation ends. The listener's onStart is fired from onPrepared, so
     * setListener should already have run for that callback to be seen.
     */
    @Override
    public void prepareMedia() {
        try {
            if (audioTrackPlayer != null) {
                audioTrackPlayer.prepareAsync();
            }
            LogUtil.i(TAG, "prepare start ");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void resetMedia() {
        try {
            if (audioTrackPlayer != null)
                audioTrackPlayer.reset();
            LogUtil.i(TAG, "media reset");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void stopMedia() {
        try {
            // isPlaying also checks for null, so stop is reached only on an existing player.
            if (isPlaying()) {
                audioTrackPlayer.stop();
                LogUtil.i(TAG, "stop media");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void releaseMedia() {
        LogUtil.i(TAG, "onlyReleaseMedia");
        try {
            // Resets before releasing, then nulls the field so the next createMedia or
            // setMediaData builds a fresh player. A listener set on the old player does not carry
            // over to the new one.
            if (audioTrackPlayer != null) {
                audioTrackPlayer.reset();
                audioTrackPlayer.release();
                audioTrackPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public boolean isPlaying() {
        return audioTrackPlayer != null && audioTrackPlayer.isPlaying();
    }


    @Override
    public void setStreamTypeAndAudioMode(AudioManager audioManager) {
        configureAudioStream(audioManager);
    }


    @Override
    public long getCurrentPlayPosition() {
        return audioTrackPlayer != null ? audioTrackPlayer.getPosition() : 0;
    }

    /**
     * The long is narrowed to int, so only positions within int range arrive unchanged.
     */
    @Override
    public void seekTo(long currentMillis) {
        if (audioTrackPlayer != null) {
            audioTrackPlayer.seekTo((int) currentMillis);
        }
    }

    public abstract void configureAudioStream(AudioManager audioManager);

    @Override
    public void start() {
        if (audioTrackPlayer != null)
            audioTrackPlayer.play();
    }

    /**
     * Pausing goes through stopMedia, which calls stop on the player only while it is playing.
     */
    @Override
    public void pause() {
        stopMedia();
    }

    /**
     * Ignored when no player exists, so call this after createMedia or setMediaData(String). Each
     * callback is re-posted through Observable.just("").observeOn(AndroidSchedulers.mainThread()),
     * so the listener runs on the main thread.
     */
    @Override
    public void setListener(final IMediaPlayListener mMediaPlayListener) {
        if (audioTrackPlayer == null) {
            return;
        }

        audioTrackPlayer.setListener(new AudioTrackPlayer.AudioTrackListener() {
            @Override
            public void onStart() {
                LogUtil.d(TAG, "mAudioTrackPlayer onStart");
            }

            @Override
            public void onPrepared() {

                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mMediaPlayListener.onStart(BaseOPUSPlay.this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });


            }

            @Override
            public void onError(final String error) {

                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // AudioTrackPlayer reports only a message, so what and extra are both
                        // passed as -1.
                        mMediaPlayListener.onError(BaseOPUSPlay.this, -1, -1, error);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
            }

            @Override
            public void onCompletion() {
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mMediaPlayListener.onCompletion(BaseOPUSPlay.this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
            }
        });


    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int getVolume() {
        return volume;
    }
}
