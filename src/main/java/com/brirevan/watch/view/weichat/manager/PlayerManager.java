package com.brirevan.watch.view.weichat.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.shared.SharedTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * @Description 播放语音的manager，用于播放语音
 */
public class PlayerManager {

    private static final String TAG = "PlayerManager";

    /**
     * Keeps the application context so the singleton does not hold an activity.
     */
    private PlayerManager(Context context) {
        mContext = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();

        setLoudStreamType();

        audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        mCurrentPosition = 0;
    }

    public void setWeichatMode(boolean isWeichatMode) {
        mIsWeichatMode = isWeichatMode;
    }

    private Context mContext;
    private static PlayerManager manager;
    private PlayCallback mCallback;

    private MediaPlayer mediaPlayer;// 媒体播放对象
    private boolean mIsPreparing;// 是否正在准备播放
    private AudioManager audioManager;// 音频管理者对象
    private int mCurrentPosition;// 当前音乐播放到的位置
    private boolean mIsWeichatMode; //是否是微聊模式
    private boolean mIsEarPhoneRunning;
    private String mFilePath;

    private Subscription mDelayRestartSubscribe;

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static PlayerManager getPlayerManager(Context context) {

        // Double-checked locking on the class; the field is not volatile.
        if (manager == null) {
            synchronized (PlayerManager.class) {
                if (manager == null) {
                    manager = new PlayerManager(context);
                }
            }
        }
        return manager;
    }

    public static void destroy() {
        try {
            // Assumes destroy is called only after getPlayerManager, since manager is dereferenced
            // before the null check below.
            if (manager.mediaPlayer != null) {
                manager.mediaPlayer.release();
                manager.mediaPlayer = null;
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        }

        if (null != manager) {
            manager.mCallback = null;
        }

        manager = null;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.w("should not print this log!");
                    break;
                // Permanent loss stops and resets the player and gives up focus; transient loss
                // only stops and resets, keeping the listener registered.
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                    audioManager.abandonAudioFocus(this);
                    if (mCallback != null) {
                        mCallback.onStop();
                    }
                    LogUtil.w("永久失去焦点,要释放资源 AudioManager.AUDIOFOCUS_LOSS!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                    if (mCallback != null) {
                        mCallback.onStop();
                    }

                    LogUtil.w("短暂失去焦点, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.w("should not print this log!");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.w("should not print this log!");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    LogUtil.w("should not print this log!");
                    break;
                default:
                    LogUtil.w("should not print this log!");
                    break;
            }

        }
    };

    /**
     * 播放语音
     *
     * @param filePath 语音文件路径
     */
    public synchronized void playVoice(String filePath, @NonNull final PlayCallback callback) {

        // Playback starts only when transient focus is granted; if it is refused the call does
        // nothing and the callback is never invoked.
        if (audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            play(filePath, callback);
        }

    }

    /**
     * 播放指定本地文件的音频数据
     *
     * @param filePath
     * @param callback
     */
    private void play(@NonNull String filePath, @NonNull final PlayCallback callback) {
        // The callback is stored before the path checks, so it replaces the previous one even when
        // nothing is played.
        mCallback = callback;
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.w("voice file path is null!!!!!");
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            mFilePath = filePath;
            if (mediaPlayer != null) {
                // Any previous player is released and a new one created for every play, so
                // listeners below are bound to this instance only.
                onlyReleaseMedia();
            }

            FileInputStream fileInputStream = null;

            try {

                mediaPlayer = new MediaPlayer();
                fileInputStream = new FileInputStream(file);
                mediaPlayer.setDataSource(fileInputStream.getFD());
                setCurrentPlayMode();
                mIsPreparing = true;
                // Preparation is asynchronous; mIsPreparing stays true until onPrepared and blocks
                // mode switches in setVoicePlayMode.
                mediaPlayer.prepareAsync();//异步操作
                LogUtil.i(TAG, "prepare start ");

                // Listeners are attached after prepareAsync is called; an error is reported to the
                // caller as onComplete, not as a separate failure.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtil.e("play voice error...what:" + what + " extra:" + extra);
                        if (mCallback != null) {
                            mCallback.onComplete();
                        }
                        // Returning false means MediaPlayer also calls the completion listener, so
                        // onComplete can fire twice on an error.
                        return false;
                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mIsPreparing = false;
                        LogUtil.i(TAG, "播放语音开始....");

                        // Resumes from the position saved when the play mode was switched, then
                        // clears it so the next file starts at 0.
                        if (mCurrentPosition > 0) {
                            mediaPlayer.seekTo(mCurrentPosition);
                        }

                        // 播放对象不为空
                        if (null != mediaPlayer) {
                            mediaPlayer.start();// 启动播放
                        }
                        mCurrentPosition = 0;

                        if (mCallback != null) {
                            mCallback.onStart();
                        }
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.i(TAG, "播放语音结束....");

                        if (audioManager != null) {
                            audioManager.abandonAudioFocus(audioFocusChangeListener);
                        }

                        if (mCallback != null) {
                            mCallback.onComplete();
                        }

                    }
                });

            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        // Closing the stream after setDataSource(FileDescriptor) is allowed
                        // because MediaPlayer keeps its own copy of the descriptor.
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
            }

        } else {
            LogUtil.w("file is not exist,path:" + filePath);
        }

    }

    /**
     * 根据是否微聊模式和记录的微聊播放模式，设置播放模式
     */
    public void setCurrentPlayMode() {
        if (mIsWeichatMode) {   //微聊聊天中录音
            //记录的微聊模式为扬声器且不在听筒播放中时外放，否则听筒播放
            if (SharedTool.getInstance(mContext).getBoolean(WEICHAT_SWITCH_MODE_IS_LOUDSPEAKER_PLAY, true) &&
                    !mIsEarPhoneRunning) { //微聊模式为扬声器
                LogUtil.i(TAG, "setLoudspeakerPlayMode");
                setLoudStreamType();
                setLoudspeakerPlayMode();
            } else {
                LogUtil.i(TAG, "setEarPhoneMode");
                // Earpiece playback needs the voice-call stream so that routing to the earpiece
                // applies.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                setEarPhoneMode();
            }
        } else {   //对话框卡片一览, 手表端录音播放模式

            setLoudStreamType();
            setLoudspeakerPlayMode();

            LogUtil.i(TAG, "setLoudspeakerPlayMode-mIsWeichatMode:" + mIsWeichatMode);
        }
    }

    private void setLoudStreamType() {
        // AudioAttributes exist from API 21; older versions fall back to the legacy stream type.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mediaPlayer.setAudioAttributes(aa);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 正在播放时停止播放，记下播放位置后延时重新播放
     */
    public void onlyChangePlayModeOnPlayingStatus() {
        if (mediaPlayer == null) {
            LogUtil.w(TAG, "onlyChangePlayModeOnPlayingStatus mediaPlayer == null ");
            return;
        }

        if (isPlaying()) {
            if (mediaPlayer != null) {
                // Saves the position so restart can resume; stop() is used instead of release, and
                // play() creates a fresh player anyway.
                mCurrentPosition = mediaPlayer.getCurrentPosition();
                LogUtil.i(TAG, " mediaPlayer 停止下 mCurrentPosition:" + mCurrentPosition);
                mediaPlayer.stop();
            }
            // Replays after 200 ms so the new route and mode take effect first.
            restart(200);
        }
    }

    /**
     * 有线耳机是否插入
     *
     * @return
     */
    public boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * 获取音量
     *
     * @return
     */
    public int getVolume() {
        return audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 增大音量
     */
    public void raiseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, 1);
    }

    /**
     * 减小音量
     */
    public void lowerVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, 1);
    }

    /**
     * 停止播放
     */
    public void stop() {
        try {
            if (isPlaying()) {
                LogUtil.d(TAG, "---stop----");
                // Clears the saved position so a later play starts from the beginning; nothing
                // happens unless audio is actually playing.
                mCurrentPosition = 0;
                if (audioManager != null)
                    audioManager.abandonAudioFocus(audioFocusChangeListener);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                if (mCallback != null) {
                    mCallback.onStop();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 判断是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 放弃音频焦点，重置并释放MediaPlayer对象
     */
    public void releaseMedia() {
        LogUtil.i(TAG, " mediaPlayer releaseMedia ");
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        // Resets before releasing so a playing instance is stopped first; afterwards mediaPlayer
        // is null.
        resetBeforePlay();
        onlyReleaseMedia();
    }


    /**
     * 释放MediaPlayer对象，并将其置为null
     */
    public void onlyReleaseMedia() {
        LogUtil.i(TAG, "onlyReleaseMedia");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
        }
    }


    /**
     * 重置媒体
     */
    public void resetBeforePlay() {
        try {
            if (mediaPlayer != null) {
                if (isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.reset();
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.toString());
        }
    }

    /**
     * 设置语音播放方式，异步方式
     *
     * @param isLoudspeakerPlay true,外放模式, false 听筒模式
     */
    public void setVoicePlayMode(boolean isLoudspeakerPlay) {
        setVoicePlayMode(isLoudspeakerPlay, false);
    }

    /**
     * 设置语音播放方式，异步方式
     *
     * @param isLoudspeakerPlay true,外放模式, false 听筒模式
     * @param isAutoEarPhoneMode 是否是自动切换听筒模式
     */
    public void setVoicePlayMode(boolean isLoudspeakerPlay, boolean isAutoEarPhoneMode) {
        LogUtil.d(TAG, "---------setVoicePlayMode----------isLoudspeakerPlay:" + isLoudspeakerPlay + "  isAutoEarPhoneMode:" + isAutoEarPhoneMode);
        // Loudspeaker is never chosen while a wired headset is plugged in; that case falls through
        // to the earpiece branches.
        if (isLoudspeakerPlay && !isWiredHeadsetOn()) {   //外放模式
            LogUtil.d(TAG, "isLoudspeakerPlay && !isWiredHeadsetOn()");
            // Skips when the speaker is already on and no automatic earpiece switch is active, to
            // avoid restarting playback.
            if (audioManager.isSpeakerphoneOn() && !mIsEarPhoneRunning) {
                LogUtil.d(TAG, "已经是外放模式了，不要重复设置");
                return;
            }

            mIsEarPhoneRunning = false;
            boolean shouldRestart = mDelayRestartSubscribe != null && !mDelayRestartSubscribe.isUnsubscribed();
            if (isPlaying()) {
                shouldRestart = true;
                mCurrentPosition = mediaPlayer.getCurrentPosition();
                LogUtil.d(TAG, "外放  停止下 mCurrentPosition:" + mCurrentPosition);
                // Position is saved before release so the delayed restart resumes at the same
                // point.
                releaseMedia();
            }

            // Any pending restart is cancelled first so only one delayed play runs.
            unsubscribeAction();
            if (shouldRestart) {
                restart(200);
            }
        } else if (mIsPreparing) {     //准备播放中
            LogUtil.i(TAG, "正在初始化media，不能切换模式");
        } else if (!audioManager.isSpeakerphoneOn()) {   //已经是听筒模式了，不做处理
            LogUtil.i(TAG, "is earphone mode,don't continue");
        } else if (isAutoEarPhoneMode && isPlaying()) {   //听筒模式
            LogUtil.i(TAG, "isAutoEarPhoneMode:true");

            if (!SharedTool.getInstance(mContext).getBoolean(WEICHAT_SWITCH_MODE_IS_LOUDSPEAKER_PLAY, true)) {
                LogUtil.i(TAG, " 当前记录中的模式也为听筒，不需要修改，可以继续播放");
                return;
            }

            if (isPlaying()) {
                LogUtil.i(TAG, " 听筒模式播放 停止下");
                releaseMedia();
            }

            mIsEarPhoneRunning = true;
            unsubscribeAction();
            // A longer 500 ms delay is used when switching to the earpiece before replaying.
            restart(500);
        } else {
            //听筒模式
            LogUtil.d(TAG, "else -》只设置听筒模式setEarPhoneMode");
            setEarPhoneMode();
        }
    }

    private void restart(long timer) {
        // The timer runs on the computation scheduler, but play is called on the main thread,
        // where the MediaPlayer callbacks expect it.
        mDelayRestartSubscribe = Observable.timer(timer, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.i(TAG, " mediaPlayer.start()");
                        play(mFilePath, mCallback);
                    }
                });
    }

    public void unsubscribeAction() {
        if (mDelayRestartSubscribe != null && !mDelayRestartSubscribe.isUnsubscribed()) {
            mDelayRestartSubscribe.unsubscribe();
        }
    }

    /**
     * 设置成听筒模式
     */
    public void setEarPhoneMode() {
        LogUtil.i(TAG, "听筒模式");
        audioManager.setSpeakerphoneOn(false);
        setEarPhoneModeVolume();
    }

    /**
     * 设置成外放模式
     */
    public void setLoudspeakerPlayMode() {
        LogUtil.i(TAG, "外放模式");
        audioManager.setSpeakerphoneOn(true);

        //设置NORMAL模式下的媒体流音量 使用MUSIC流
        int inCommunicationVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVoiceVolumeByType(AudioManager.MODE_NORMAL,
                AudioManager.STREAM_MUSIC, inCommunicationVoiceVolume);

        mIsEarPhoneRunning = false;
    }

    private void setEarPhoneModeVolume() {
        //听筒模式
        // AudioManager.STREAM_VOICE_CALL：用于拨打电话
        audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //设置IN_COMMUNICATION模式的流音量 使用VOICE_CALL流
            int inCommunicationVoiceVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            setVoiceVolumeByType(AudioManager.MODE_IN_COMMUNICATION,
                    AudioManager.STREAM_VOICE_CALL, inCommunicationVoiceVolume);
        } else {
            //设置MODE_IN_CALL模式的流音量 使用VOICE_CALL流
            int inCallVoiceVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            setVoiceVolumeByType(AudioManager.MODE_IN_CALL,
                    AudioManager.STREAM_VOICE_CALL, inCallVoiceVolume);
        }
    }

    /**
     * 设置 Mode和流音量
     *
     * @param mode
     * @param streamType
     * @param volume
     */
    private void setVoiceVolumeByType(int mode, int streamType, int volume) {
        audioManager.setMode(mode);
        // Flag 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(streamType, volume, 0);
    }

    public boolean isEarPhoneRunning() {
        return mIsEarPhoneRunning;
    }

    /**
     * 播放回调
     */
    public interface PlayCallback {
        /**
         * 播放开始
         */
        void onStart();

        /**
         * 播放完成
         */
        void onComplete();

        /**
         * 播放停止
         */
        void onStop();
    }

    public static final String WEICHAT_SWITCH_MODE_IS_LOUDSPEAKER_PLAY = "weichat_switch_mode_is_loudspeaker_play";
}
