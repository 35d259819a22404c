/*
 * Plays voice clips and ringtones through one shared instance, choosing a loudspeaker or earpiece
 * player and routing output through PlayVoiceOutputManager. playVoice picks the AMR or Opus player
 * pair by file format and stores the path and callback. It then calls play() at once, or arms an
 * Rx timer that calls play() after the route change has had time to settle. play() takes transient
 * audio focus, sets currentPlay from shouldPlayOnLoudspeaker() and prepares it, and the attached
 * listener seeks to savedPosition and starts on onStart. pausePlayback and switchPlayMode save the
 * position, stop, and re-arm the delayed start on the new route.
 */
package com.brirevan.wechat.manager.voiceplay;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.WeChatComponent;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.business.ChatTechCollectHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description :播放声音控制器
 */
public class PlayControlManager {

    /**
     * 保存听筒还是外放播放语音,值 -true表示外放,false表示听筒.
     */
    public static final String SWITCH_MODE_LOUDSPEAKER_KEY = "weichat_switch_mode_is_loudspeaker_play";

    private static final String TAG = "PlayControlManager";

    /**
     * Compared case-insensitively with Build.MANUFACTURER to choose the longer earpiece delays in
     * playVoice and switchPlayMode.
     */
    private static final String MANUFACTURER_HUAWEI = "HUAWEI";

    /**
     * 延时到这去开始播放标识
     */
    public static final String DELAY_START_PLAY_TAG = "delay start play";

    /**
     * Subscription key for the delayed route changes made by switchToEarPhone and
     * scheduleLoudspeakerMode. playVoice, switchPlayMode and both of those methods cancel it
     * first, so an older timer cannot flip the route after a newer request.
     */
    public static final String DELAY_CHANGE_AUDIO_TYPE_KEY = "key_delay_change_audio_type";

    private Context mContext;

    private AudioManager mAudioManager;

    private PlayCallback playCallback;

    /**
     * Loudspeaker player of the pair chosen by the last playVoice call. It points at either the
     * AMR or the Opus loudspeaker instance and is not a separate object.
     */
    private IVoicePlay loudspeakerPlay;

    /**
     * Earpiece counterpart of loudspeakerPlay, set by the same playVoice branch.
     */
    private IVoicePlay earPhonePlay;

    /**
     * Created lazily on the first AMR clip, reused by later calls, and released in destroy().
     */
    private IVoicePlay amrLoudspeakerPlay;

    private IVoicePlay amrEarPhonePlay;

    /**
     * Opus players are created lazily on the first Opus clip and reused the same way as the AMR
     * pair.
     */
    private LoudspeakerBaseOPUSPlay loudspeakerOpusPlay;

    private EarPhoneBaseOPUSPlay earPhoneOpusPlay;

    private RingtonePlay ringtonePlay;

    /**
     * Set once preparePlay asks the player to prepare, and cleared in the listener's onStart.
     * switchPlayMode refuses to move to the earpiece while it is true.
     */
    private boolean preparing;

    /**
     * Player that play() or a route switch last chose. Pause, switch, stop and the focus listener
     * all act on it, and it is null until the first play().
     */
    private IVoicePlay currentPlay;

    /**
     * Read once when the instance is built and only compared against MANUFACTURER_HUAWEI.
     */
    private String manufacturer = Build.MANUFACTURER;

    /**
     * Path handed to the player by preparePlay. It is kept so a delayed play() after a route
     * change reloads the same file.
     */
    private String mFilePath;

    /**
     * Position captured before a route switch stops playback. The listener's onStart seeks to it
     * and then resets it to 0.
     */
    private long savedPosition;

    /**
     * True from scheduleDelayedStart until the timer fires or cancelDelayedStart runs. stop()
     * reads it so that a clip still waiting for a route change also gets onStop.
     */
    private boolean delayedStartPending;

    /**
     * 是否临时切换为听筒播放
     */
    private boolean transientMode;

    /**
     * Runs once, through the holder class below. The context and AudioManager cached here are used
     * by every later call.
     */
    private PlayControlManager() {
        mContext = WeChatComponent.getContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        LogUtil.i(TAG, "manufacturer: " + manufacturer + " product: " + Build.PRODUCT);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds INSTANCE, on the first
     * getInstance() call, and class-initialization locking yields one instance even with
     * concurrent first calls.
     */
    private static class SingleInstance {
        private static final PlayControlManager INSTANCE = new PlayControlManager();
    }

    public static PlayControlManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Reloads the shared RingtonePlay with null media data, unlike playRingtone, after stopping
     * whatever it played before. No caller callback is involved, so the events are only logged.
     */
    public synchronized void playDefaultRingtone() {
        PlayVoiceOutputManager.getInstance().restoreAudioMode();
        if (ringtonePlay == null) {
            ringtonePlay = new RingtonePlay();
            LogUtil.d(TAG, "create new ringtone play.");
        }
        // Stops a ringtone that may still be sounding before the player is reloaded.
        ringtonePlay.stopMedia();

        ringtonePlay.setMediaData(mContext, null);

        ringtonePlay.setStreamTypeAndAudioMode(mAudioManager);

        ringtonePlay.prepareMedia();
        ringtonePlay.setListener(new IMediaPlayListener() {

            @Override
            public void onError(IVoicePlay play, int what, int extra, String msg) {
                LogUtil.e(TAG, "what:" + what + "  extra:" + extra + " " + msg);
            }

            @Override
            public void onStart(IVoicePlay play) {
                LogUtil.d(TAG, "start ringtone play");
                // The player reports readiness through onStart, and playback begins here rather
                // than right after prepareMedia.
                ringtonePlay.start();
            }

            @Override
            public void onCompletion(IVoicePlay play) {
                LogUtil.d(TAG, "ringtone play end");
            }

        });

    }

    /**
     * Same flow as playDefaultRingtone for a raw resource, but it reports to the caller: onStart
     * when the ringtone starts, and onComplete on both completion and error. The callback is not
     * stored in playCallback, so stop() and focus loss never reach it.
     */
    public synchronized void playRingtone(int resId, @NonNull final PlayCallback callback) {
        PlayVoiceOutputManager.getInstance().restoreAudioMode();
        if (ringtonePlay == null) {
            ringtonePlay = new RingtonePlay();
            LogUtil.d(TAG, "create new ringtone play.");
        }
        ringtonePlay.stopMedia();
        ringtonePlay.setMediaData(mContext, resId);
        ringtonePlay.setStreamTypeAndAudioMode(mAudioManager);
        ringtonePlay.prepareMedia();
        ringtonePlay.setListener(new IMediaPlayListener() {

            @Override
            public void onError(IVoicePlay play, int what, int extra, String msg) {
                LogUtil.e(TAG, "what:" + what + "  extra:" + extra + " " + msg);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onStart(IVoicePlay play) {
                LogUtil.d(TAG, "start ringtone play");
                ringtonePlay.start();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onCompletion(IVoicePlay play) {
                LogUtil.d(TAG, "ringtone play end");
                if (callback != null) {
                    callback.onComplete();
                }
            }

        });

    }

    /**
     * 播放语音文件.
     * 内部会检查文件格式.
     * 如果是opus文件,调用opus播放方法.
     * 否则调用amr播放方法.
     *
     * @param filePath path
     * @param callback 播放状态回调
     */
    public synchronized void playVoice(String filePath, @NonNull final PlayCallback callback) {
        // Drops any pending delayed route change from an earlier switch so it cannot override the
        // routing chosen below.
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        boolean isOpus = VoiceDataUtil.isOpusFile(filePath);
        LogUtil.d(TAG, "playVoice isOpusFile:" + isOpus);

        // Both players of the detected format become loudspeakerPlay and earPhonePlay, and play()
        // later takes one of the two by shouldPlayOnLoudspeaker().
        if (!isOpus) {
            if (amrLoudspeakerPlay == null) {
                amrLoudspeakerPlay = new AMRLoudspeakerPlay();
            }
            if (amrEarPhonePlay == null) {
                amrEarPhonePlay = new AMREarPhonePlay();
            }
            loudspeakerPlay = amrLoudspeakerPlay;
            earPhonePlay = amrEarPhonePlay;
        } else {
            if (loudspeakerOpusPlay == null) {
                loudspeakerOpusPlay = new LoudspeakerBaseOPUSPlay();
            }
            if (earPhoneOpusPlay == null) {
                earPhoneOpusPlay = new EarPhoneBaseOPUSPlay();
            }
            loudspeakerPlay = loudspeakerOpusPlay;
            earPhonePlay = earPhoneOpusPlay;
        }

        // Only the loudspeaker player is given the music-stream volume read from AudioManager.
        loudspeakerPlay.setVolume(getCurrentVolume());

        // Stored before any delayed start, so the timer's play() and the listener callbacks use
        // this clip and callback.
        playCallback = callback;
        mFilePath = filePath;

        PlayVoiceOutputManager vom = PlayVoiceOutputManager.getInstance();

        // Bluetooth output is checked before the wired and speaker paths. Playback waits 500 ms
        // unless the voice mode is already 1.
        if (vom.isBlueToothOn()) {
            // 1: 蓝牙SCO已开启
            if (vom.getVoiceMode() == 1) {
                LogUtil.i(TAG, "current voice mode is  BLUETOOTH_OPEN_SCO,start play.");
                play();
            } else {
                vom.setBluetoothMode();
                scheduleDelayedStart(500);
                LogUtil.i(TAG, "change to bluetooth mode,delay time start play");
            }
        } else {
            // For this manufacturer with earpiece routing, the wait depends on the current voice
            // mode: mode 4 waits 100 ms, mode 3 falls through to the generic path below, and any
            // other mode waits 1300 ms.
            if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer) && !shouldPlayOnLoudspeaker()) {
                // A second request while the earpiece player is running is ignored, so the clip is
                // not restarted.
                if (isPlaying()) {
                    LogUtil.i(TAG, "is HUAWEI earphone mode running,don't continue play again");
                    return;
                }
                // The caller gets onStart now, before the delayed play(), and the listener calls
                // onStart again when the player really starts.
                if (callback != null) {
                    callback.onStart();
                }
                if (vom.getVoiceMode() == 4) {
                    vom.setEarPhoneMode();
                    scheduleDelayedStart(100);
                    return;
                } else if (vom.getVoiceMode() != 3) {
                    vom.setEarPhoneMode();
                    LogUtil.i(TAG, "huawei,earphone mode need delay start play voice");
                    scheduleDelayedStart(1300);
                    return;
                }
                // 语音模式为3时继续走下面的通用流程
            }
            // Generic earpiece path: it waits 100 ms from voice mode 4 and 500 ms from any other
            // mode. For example, the manufacturer above in mode 3 lands here and waits 500 ms.
            if (!shouldPlayOnLoudspeaker()) {
                if (isPlaying()) {
                    LogUtil.i(TAG, " earphone mode running,don't continue play again");
                    return;
                }
                if (callback != null) {
                    callback.onStart();
                }
                if (vom.getVoiceMode() == 4) {
                    vom.setEarPhoneMode();
                    scheduleDelayedStart(100);
                } else {
                    vom.setEarPhoneMode();
                    LogUtil.i(TAG, "earphone mode need delay start play voice");
                    scheduleDelayedStart(500);
                }
            } else {
                // Loudspeaker routing is applied synchronously here, so play() can start without a
                // delay.
                scheduleLoudspeakerMode(false);
                LogUtil.i(TAG, "normal play,no delay.");
                play();
            }
        }

    }

    /**
     * Also called by the delayed-start timer, using the file and player pair from the last
     * playVoice. Without audio focus it only logs, and no callback fires.
     */
    public void play() {
        LogUtil.i(TAG, "do play");
        if (requestAudioFocus()) {
            // The previous player is stopped and reset so that switching between the loudspeaker
            // and earpiece players does not leave two of them sounding.
            if (currentPlay != null) {
                currentPlay.stopMedia();
                currentPlay.resetMedia();
                LogUtil.i(TAG, "reset media  before play");
            }

            if (shouldPlayOnLoudspeaker()) {
                currentPlay = loudspeakerPlay;
            } else {
                currentPlay = earPhonePlay;
            }
            // The newly chosen player is reset as well, since it may differ from the one stopped
            // above.
            currentPlay.resetMedia();
            preparePlay();
        } else {
            LogUtil.d(TAG, "don't had audioFocus.");
        }
    }

    /**
     * Data and stream type are set and the listener is attached before prepareMedia, so the
     * onStart that follows preparation reaches this manager.
     */
    private void preparePlay() {
        currentPlay.setMediaData(mFilePath);
        currentPlay.setStreamTypeAndAudioMode(mAudioManager);
        attachListener(currentPlay);
        LogUtil.d(TAG, "prepareMediaToPlay");
        currentPlay.prepareMedia();
        preparing = true;
    }

    /**
     * A fresh listener is attached on each prepare. It reads playCallback and savedPosition at
     * event time, so values changed after attaching are seen.
     */
    private void attachListener(IVoicePlay vp) {
        vp.setListener(new IMediaPlayListener() {

            @Override
            public void onError(IVoicePlay player, int what, int extra, String msg) {
                LogUtil.e("play voice error...what:" + what + " extra:" + extra + " " + msg);
                // Errors are recorded through ChatTechCollectHelper and then reported to the
                // caller as onComplete.
                ChatTechCollectHelper.recordMediaPlayError(mContext, "voice", what, extra);
                if (playCallback != null) {
                    playCallback.onComplete();
                }
            }

            @Override
            public void onStart(IVoicePlay player) {
                preparing = false;
                LogUtil.i(TAG, "start play voice " + player);
                if (player != null) {
                    // Resumes at the position saved by pausePlayback or switchPlayMode, then
                    // clears it so the next clip starts from 0.
                    if (savedPosition >= 0) {
                        player.seekTo(savedPosition);
                        LogUtil.i(TAG, "seek to position:" + savedPosition);
                        savedPosition = 0;
                    }
                    player.start();
                }
                if (playCallback != null) {
                    playCallback.onStart();
                }
            }

            @Override
            public void onCompletion(IVoicePlay player) {
                onPlayComplete();
            }

        });
    }

    /**
     * Normal end of a clip: audio focus is released first, then the caller is told.
     */
    private void onPlayComplete() {
        LogUtil.i(TAG, "play voice complete");
        abandonAudioFocus();
        if (playCallback != null) {
            playCallback.onComplete();
        }
    }

    /**
     * Only acts while the current player is playing. It saves the position, stops, re-applies the
     * routing for the current preference, and arms a 500 ms delayed start that resumes at the
     * saved position.
     */
    public void pausePlayback() {
        if (currentPlay == null) {
            LogUtil.w(TAG, "mCurrentVoicePlay==null");
            return;
        }
        if (currentPlay.isPlaying()) {
            savedPosition = currentPlay.getCurrentPlayPosition();
            LogUtil.i(TAG, " mediaPlayer 停止下 mCurrentPlayPosition:" + savedPosition);
            currentPlay.stopMedia();

            if (shouldPlayOnLoudspeaker()) {
                currentPlay = loudspeakerPlay;
                scheduleLoudspeakerMode(false);
            } else {
                currentPlay = earPhonePlay;
                PlayVoiceOutputManager.getInstance().setEarPhoneMode();
            }

            scheduleDelayedStart(500);
        }
    }

    /**
     * Only one delayed start exists at a time, because the previous timer is cancelled first. The
     * timer ticks on the io scheduler and is delivered on the main thread. It is bound under
     * DELAY_START_PLAY_TAG with "on_stop", the same pair that cancelDelayedStart cancels.
     */
    private void scheduleDelayedStart(long delayTime) {
        cancelDelayedStart();
        delayedStartPending = true;

        Observable.timer(delayTime, TimeUnit.MILLISECONDS, Schedulers.io())
                .compose(RxLifeManager.getInstance().bindLifeEvent(DELAY_START_PLAY_TAG, "on_stop"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long aLong) {
                        LogUtil.i(TAG, " delay mediaPlayer.start()");
                        delayedStartPending = false;
                        // Loudspeaker routing is re-applied when the timer fires, because the
                        // preference, headset or Bluetooth state may have changed during the wait.
                        if (shouldPlayOnLoudspeaker()) {
                            scheduleLoudspeakerMode(false);
                        }
                        play();
                    }

                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }

                });

    }

    /**
     * 获得外放听筒模式播放配置.
     *
     * @return 是否是外放模式
     */
    public boolean shouldPlayOnLoudspeaker() {
        // Loudspeaker only when all four conditions hold: the saved preference (true when unset),
        // no transient earpiece switch, no wired headset and no Bluetooth. For example, a true
        // preference with a wired headset plugged in gives false, so play() uses the earpiece
        // player.
        final SharedTool preference = ShareToolManger.getDefaultInstance(mContext);

        return preference.getBoolean(SWITCH_MODE_LOUDSPEAKER_KEY, true)
                && !isTransientMode()
                && !PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()
                && !PlayVoiceOutputManager.getInstance().isBlueToothOn();
    }

    /**
     * 1.是否是外放模式
     * 2.设备是否是外放模式
     *
     * @param isLoudspeakerPlay 设备是否外放
     */
    public void switchPlayMode(boolean isLoudspeakerPlay) {
        // A pending delayed route change is cancelled first so it cannot undo the switch requested
        // here.
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        PlayVoiceOutputManager.getInstance().logVolume();

        // Nothing happens before the first play(), since there is no player to move.
        if (currentPlay == null) {
            LogUtil.i(TAG, "don't had voice play");
            return;
        }
        if (isLoudspeakerPlay) {//若是外放
            LogUtil.i(TAG, "isLoudspeakerPlay && !isWiredHeadsetOn()");
            // Skips when the output is already the loudspeaker and no transient earpiece switch is
            // active.
            if (PlayVoiceOutputManager.getInstance().isSpeakerphoneOnByRecord() &&//当前已经是外放模式
                    !isTransientMode()) {
                LogUtil.i(TAG, "已经是外放模式了，不要重复设置");
                return; //不做操作
            } else {
                transientMode = false;
                // Only a clip that is playing is moved; for a stopped clip only transientMode has
                // been cleared.
                if (currentPlay.isPlaying()) {
                    savedPosition = currentPlay.getCurrentPlayPosition();
                    LogUtil.i(TAG, "外放  停止下 mCurrentPlayPosition:" + savedPosition);
                    currentPlay.stopMedia();
                    currentPlay = loudspeakerPlay;
                    scheduleLoudspeakerMode(false);
                    scheduleDelayedStart(500);
                }
            }
        } else {//设备是听筒模式，或者程包含听筒播放需求
            // Refused while a prepare is pending, that is, until the listener's onStart clears
            // preparing.
            if (preparing) {
                LogUtil.i(TAG, "正在初始化media，不能切换模式");
                return;
            }

            if (!PlayVoiceOutputManager.getInstance().isSpeakerphoneOnByRecord()) {
                //若不是外放模式, 则一定是听筒模式
                LogUtil.i(TAG, "is earphone mode,don't continue");
                return;
            }

            if (currentPlay.isPlaying()) {
                // 若包含听筒播放需求
                LogUtil.i(TAG, "isAutoEarPhoneMode:true");
                if (!ShareToolManger.getDefaultInstance(mContext)
                        .getBoolean(SWITCH_MODE_LOUDSPEAKER_KEY, true)) {
                    // 系统播放设置为听筒模式
                    LogUtil.i(TAG, " 当前记录中的模式也为听筒，不需要修改，可以继续播放");
                    return;
                } else {
                    // 播放模式为外放。修改播放模式
                    if (currentPlay.isPlaying()) {
                        LogUtil.i(TAG, " 听筒模式播放 停止下");
                        currentPlay.stopMedia();
                    }
                    // transientMode makes shouldPlayOnLoudspeaker return false, so the delayed
                    // play() picks earPhonePlay. It stays set until a loudspeaker switch or
                    // scheduleLoudspeakerMode clears it.
                    transientMode = true;
                    currentPlay = earPhonePlay;

                    // Earpiece routing is applied after 400 ms, before the 500 or 1300 ms start
                    // delay below runs out, so playback resumes on the new route.
                    switchToEarPhone(true);

                    if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer)) {
                        scheduleDelayedStart(1300);
                    } else {
                        scheduleDelayedStart(500);
                    }
                }
            }
        }
    }

    /**
     * Only acts while playing or while a delayed start is pending; savedPosition goes back to 0
     * so the next play starts from the beginning.
     */
    public void stop() {
        try {
            // Read before cancelDelayedStart clears the flag, so a clip still waiting on its timer
            // counts as active.
            boolean pending = delayedStartPending;
            cancelDelayedStart();
            if ((currentPlay != null && currentPlay.isPlaying()) || pending) {
                LogUtil.i(TAG, "---stop----");
                savedPosition = 0;
                abandonAudioFocus();
                if (currentPlay != null) {
                    currentPlay.stopMedia();
                }
                if (playCallback != null) {
                    playCallback.onStop();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Releases every player created so far. The singleton itself stays, and playCallback is
     * cleared even if a release throws.
     */
    public void destroy() {
        try {
            LogUtil.i(TAG, "release media");
            if (amrLoudspeakerPlay != null) {
                amrLoudspeakerPlay.releaseMedia();
            }
            if (amrEarPhonePlay != null) {
                amrEarPhonePlay.releaseMedia();
            }
            if (loudspeakerOpusPlay != null) {
                loudspeakerOpusPlay.releaseMedia();
            }
            if (earPhoneOpusPlay != null) {
                earPhoneOpusPlay.releaseMedia();
            }

            if (ringtonePlay != null) {
                ringtonePlay.releaseMedia();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        playCallback = null;
    }

    public boolean isTransientMode() {
        return transientMode;
    }

    /**
     * False before any play(); otherwise the chosen player's state is returned.
     */
    public boolean isPlaying() {
        return currentPlay != null && currentPlay.isPlaying();
    }

    /**
     * 还原音频播放模式
     */
    public void restoreAudioMode() {
        LogUtil.d(TAG, "restoreAudioMode.");
        // Bluetooth routing is left untouched, and a wired headset gets its own mode. In every
        // other case the loudspeaker mode is applied after a delay.
        if (PlayVoiceOutputManager.getInstance().isBlueToothOn()) {
            LogUtil.w(TAG, "is bluetooth ,don't change");
        } else if (PlayVoiceOutputManager.getInstance().isWiredHeadsetOn()) {
            PlayVoiceOutputManager.getInstance().setWiredHeadset();
        } else {
            // Delayed by 1 s and keyed under DELAY_CHANGE_AUDIO_TYPE_KEY, so a playVoice or switch
            // within that second cancels it.
            scheduleLoudspeakerMode(true);
        }
    }

    /**
     * 切换到听筒模式
     *
     * @param delay 是否延时
     */
    public void switchToEarPhone(boolean delay) {
        LogUtil.i(TAG, "听筒模式");
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        final PlayVoiceOutputManager vom = PlayVoiceOutputManager.getInstance();
        if (!delay) {
            vom.setEarPhoneMode();
        } else {
            // The route change happens in onCompleted, which Observable.timer reaches right after
            // its single tick, so onNext is left empty. It runs on the io scheduler, not the main
            // thread.
            Observable.timer(400L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .compose(RxLifeManager.getInstance().bindLifeEvent(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause"))
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            vom.setEarPhoneMode();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        @Override
                        public void onNext(Long aLong) {

                        }
                    });
        }
    }

    /**
     * 切换到外放模式
     *
     * @param delay 是否延时
     */
    private void scheduleLoudspeakerMode(boolean delay) {
        // Any loudspeaker routing ends a transient earpiece switch, even when the route change
        // itself is delayed.
        transientMode = false;
        RxLifeManager.getInstance().cancelSubscribe(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause");
        if (!delay) {
            setLoudspeakerPlayMode();
        } else {
            Observable.timer(1000, TimeUnit.MILLISECONDS, Schedulers.io())// 延时 1 秒
                    .compose(RxLifeManager.getInstance().bindLifeEvent(DELAY_CHANGE_AUDIO_TYPE_KEY, "on_pause"))
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            setLoudspeakerPlayMode();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        @Override
                        public void onNext(Long aLong) {

                        }
                    });
        }
    }

    /**
     * With Bluetooth connected, Bluetooth mode is selected instead of the speaker.
     */
    private void setLoudspeakerPlayMode() {
        PlayVoiceOutputManager vom = PlayVoiceOutputManager.getInstance();
        if (vom.isBlueToothOn()) {
            vom.setBluetoothMode();
        } else {
            vom.setLoudspeakerPlayMode();
        }
    }

    /**
     * 取消延时播放音频任务
     */
    public void cancelDelayedStart() {
        RxLifeManager.getInstance().cancelSubscribe(DELAY_START_PLAY_TAG, "on_stop");// 取消任务
        delayedStartPending = false;
    }

    /**
     * Passes the same listener object given to requestAudioFocus, which is how AudioManager
     * matches the abandon call to the request.
     */
    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Asks for transient focus on the music stream. Only AUDIOFOCUS_REQUEST_GRANTED counts, and
     * any other result is treated as refused.
     */
    private boolean requestAudioFocus() {
        int result = mAudioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Only the two loss cases act: both stop the player and send onStop, and only permanent loss
     * also gives focus up. Gains and ducking are just logged.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.w("should not print this log!");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.w("should not print this log!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (currentPlay != null) {
                        currentPlay.stopMedia();
                    }
                    if (playCallback != null) {
                        playCallback.onStop();
                    }
                    abandonAudioFocus();
                    LogUtil.w("永久失去焦点,要释放资源 AudioManager.AUDIOFOCUS_LOSS!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (currentPlay != null) {
                        currentPlay.stopMedia();
                    }
                    if (playCallback != null) {
                        playCallback.onStop();
                    }
                    LogUtil.w("短暂失去焦点, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT!");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.w("should not print this log!");
                    break;
                default:
                    LogUtil.w("should not print this log!");
            }
        }
    };

    /**
     * Current index of the music stream, the same stream that audio focus is requested for; its
     * range is device-dependent.
     */
    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Pushes the current music-stream volume to the loudspeaker player without changing the system
     * volume.
     */
    public void raiseVolume() {
        if (loudspeakerPlay != null) {
            int volume = getCurrentVolume();
            loudspeakerPlay.setVolume(volume);
            LogUtil.d(TAG, "raiseVolume:" + volume);
        }
    }

    /**
     * Same effect as raiseVolume: the current music-stream volume is read again and applied to the
     * loudspeaker player.
     */
    public void lowerVolume() {
        if (loudspeakerPlay != null) {
            int volume = getCurrentVolume();
            loudspeakerPlay.setVolume(volume);
            LogUtil.d(TAG, "lowerVolume:" + volume);
        }
    }

    /**
     * Caller events. onStart may arrive twice on the earpiece paths, once before the delay and
     * once when the player starts. onComplete covers both completion and errors, and onStop comes
     * from stop() and audio focus loss.
     */
    public interface PlayCallback {

        void onStart();

        void onStop();

        void onComplete();

    }

}
