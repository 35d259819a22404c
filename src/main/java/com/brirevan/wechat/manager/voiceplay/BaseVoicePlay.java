/*
 * Implements IVoicePlay on Android's MediaPlayer, leaving subclasses only to pick the stream type
 * in configureAudioStream. Data can come from a content Uri, a raw resource or a file path. The
 * Uri and raw-resource variants reset the player before loading, and any failure there releases
 * it. prepareMedia prepares asynchronously, and MediaPlayer callbacks are forwarded directly, with
 * no thread switch, to an IMediaPlayListener. Once releaseMedia has nulled the player, guarded
 * calls do nothing until setMediaData or createMedia builds a new one.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

public abstract class BaseVoicePlay implements IVoicePlay {
    private static final String TAG = "BaseVoicePlay";
    /**
     * Null before first use and after releaseMedia.
     */
    protected MediaPlayer mediaPlayer;
    protected int volume;

    @Override
    public void createMedia() {
        if (mediaPlayer == null) {
            LogUtil.i(TAG, "mMediaPlayer == null,create new ");
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void setMediaData(Context context, Uri uri) {
        try {
            if (mediaPlayer == null) {
                LogUtil.i(TAG, "mMediaPlayer == null,create new ");
                mediaPlayer = new MediaPlayer();
            }
            // Reset returns the player to the idle state, which MediaPlayer requires before
            // setDataSource when a source was set earlier.
            mediaPlayer.reset();
            // A null uri loads the default notification sound returned by
            // RingtoneManager.getActualDefaultRingtoneUri.
            if (uri == null) {
                mediaPlayer.setDataSource(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            LogUtil.i(TAG, "set media player data source");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void setMediaData(Context context, int raw) {
        try {
            if (mediaPlayer == null) {
                LogUtil.i(TAG, "mMediaPlayer == null,create new ");
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            // A raw resource lives inside the app package, so the descriptor's start offset and
            // length are passed to select just that resource.
            AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(raw);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            LogUtil.i(TAG, "set media player data source");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    /**
     * Unlike the other two variants, this one does not reset first, so the player must be new or
     * already reset. Otherwise setDataSource throws IllegalStateException, which is only logged,
     * and the player stays in place.
     */
    @Override
    public void setMediaData(String dataPath) {
        if (TextUtils.isEmpty(dataPath)) {
            LogUtil.w(TAG, "voice file path is null!!!!!");
            return;
        }
        try {
            if (mediaPlayer == null) {
                LogUtil.i(TAG, "mMediaPlayer == null,create new ");
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(dataPath);
        } catch (Exception el) {
            LogUtil.e(TAG, el);
        }
    }

    /**
     * Returns at once; completion arrives through the prepared listener, which setListener must
     * have installed.
     */
    @Override
    public void prepareMedia() {
        try {
            if (mediaPlayer != null)
                mediaPlayer.prepareAsync();
            LogUtil.i(TAG, "prepare start ");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void setStreamTypeAndAudioMode(AudioManager audioManager) {
        configureAudioStream(audioManager);
    }

    public abstract void configureAudioStream(AudioManager audioManager);

    @Override
    public void stopMedia() {
        try {
            if (isPlaying()) {
                mediaPlayer.stop();
                LogUtil.i(TAG, "stop media");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void resetMedia() {
        try {
            if (mediaPlayer != null)
                mediaPlayer.reset();
            LogUtil.i(TAG, "media reset");
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            releaseMedia();
        }
    }

    @Override
    public void releaseMedia() {
        LogUtil.i(TAG, "onlyReleaseMedia");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    /**
     * With no player the call throws NullPointerException inside the try, so 0 is returned after
     * logging.
     */
    @Override
    public long getCurrentPlayPosition() {
        long currentPlayMilliss = 0;
        try {
            currentPlayMilliss = mediaPlayer.getCurrentPosition();
            LogUtil.i(TAG, "play position:" + currentPlayMilliss);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return currentPlayMilliss;
    }


    /**
     * The long is narrowed to int, so only positions within int range arrive unchanged.
     */
    @Override
    public void seekTo(long currentMillis) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) currentMillis);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    /**
     * Ignored when there is no player. A player recreated after releaseMedia needs this called
     * again, because the listeners were attached to the old instance.
     */
    @Override
    public void setListener(final IMediaPlayListener mMediaPlayListener) {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMediaPlayListener.onError(BaseVoicePlay.this, what, extra, "");
                // Returning false marks the error as unhandled, so MediaPlayer also calls the
                // completion listener: the listener sees onError followed by onCompletion.
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onStart reports only that preparation finished; the player is not started here.
                mMediaPlayListener.onStart(BaseVoicePlay.this);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayListener.onCompletion(BaseVoicePlay.this);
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
