/*
 * Plays the call tones from raw resources with one process-wide MediaPlayer and keeps playback in
 * step with audio focus and the system ringer mode. playRinger maps a RingerTypeEnum to a resource
 * and a loop flag, play prepares the player only in normal ringer mode, and the OnPreparedListener
 * requests music-stream focus before starting. The focus listener stops, pauses or resumes the
 * player, and RingModeChangeReceiver, registered on each play, replays the last ringer type when
 * the mode returns to normal and stops playback on silent. stop releases the player and
 * unregisters the receiver; the player, the prepared flag, the ringer type and the last ringer
 * mode are shared by these callbacks.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.brirevan.common.Constants;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;

import java.io.IOException;

/**
 * 功能: 语音铃声播放工具
 * <p/>
 * 内部有监听铃声变化的广播，会自动根据当前情景模式自动播放或停止播放
 */
public class AVChatSoundPlayer {
    private static final String TAG = "AVChatSoundPlayer";

    /**
     * Set by playRinger before preparing and applied in onPrepared, so it must be set before play
     * runs.
     */
    private boolean loop;
    private Context context;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private RingModeChangeReceiver ringModeReceiver;
    /**
     * Remembered so the ringer-mode receiver can replay the same tone when the phone returns to
     * normal mode.
     */
    private RingerTypeEnum ringerType;
    /**
     * Guards stop so it only unregisters after a registration; unregistering an unregistered
     * receiver throws.
     */
    private boolean receiverRegistered = false;

    /**
     * -1 means no mode has been read yet; set to the real mode when the first player is created.
     */
    private int lastRingerMode = -1;

    /**
     * Set in onPrepared and cleared on error or stop; startPlay2 starts only while it is true.
     */
    private boolean prepared = false;//播放器是否准备好了

    /**
     * 音频焦点变化
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.d(TAG, ">>OnAudioFocusChangeListener  onAudioFocusChange () -->  focusChange = " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    //失去了焦点
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_LOSS ");
                    // Permanent loss releases the player and focus, so playback only comes back
                    // through a new playRinger call.
                    stop();
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //暂时的失去了焦点,但很快会重新回来
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ");
                    // Only pauses; the AUDIOFOCUS_GAIN branch resumes the same player.
                    pauseMusic2();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //暂时的失去了焦点,但也可以继续轻声播放而不用暂停
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    //回来了焦点
                    LogUtil.d(TAG, ">>OnAudioFocusChangeListener focusChange = AudioManager.AUDIOFOCUS_GAIN");
                    replayMusic2();
                    break;
            }
        }
    };


    public enum RingerTypeEnum {
        CONNECTING,
        NO_RESPONSE,
        PEER_BUSY,
        PEER_REJECT,
        RING
    }


    private static AVChatSoundPlayer instance = null;

    private AVChatSoundPlayer() {
        // Uses the application context, since the singleton lives for the whole process.
        context = Router.getApplicationContext();
    }

    /**
     * Double-checked locking; the second null check stops two threads that both passed the first
     * one from creating two instances.
     */
    public static AVChatSoundPlayer getInstance() {
        if (instance == null) {
            synchronized (AVChatSoundPlayer.class) {
                if (instance == null) {
                    instance = new AVChatSoundPlayer();
                }
            }
        }
        return instance;
    }


    /**
     * 播放铃声，播放器准备好后请求音频焦点
     *
     * @param type 铃声类型
     */
    public synchronized void playRinger(RingerTypeEnum type) {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> play(RingerTypeEnum type) type->"+type.name());
        // Example: PEER_BUSY chooses avchat_ring with loop false, so it plays once; CONNECTING
        // chooses avchat_connecting and loops until stopped.
        ringerType = type;
        int audioResId = 0;
        switch (type) {
            case CONNECTING:
                audioResId = R.raw.avchat_connecting;
                loop = true;
                break;
            case NO_RESPONSE:
                audioResId = R.raw.avchat_ring;
                loop = false;
                break;
            case PEER_BUSY:
                audioResId = R.raw.avchat_ring;
                loop = false;
                break;
            case PEER_REJECT:
                audioResId = R.raw.avchat_ring;
                loop = false;
                break;
            case RING:
                audioResId = R.raw.avchat_ring;
                loop = true;
                break;
            default:
                break;
        }
        // Play only when a resource was chosen; 0 means none.
        if (audioResId != 0){
            play(audioResId);
        }

    }

    /**
     * Nothing is prepared unless the ringer mode is normal, so in silent or vibrate mode no sound
     * starts, though the receiver is still registered and can start the tone later.
     */
    private void play(int audioResId) {
        initMediaPlayer();
        int mode = audioManager.getRingerMode();
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // reset returns a reused player to idle, since setDataSource cannot be called on a
                // player that was already prepared.
                mediaPlayer.reset();
                AssetFileDescriptor file = context.getResources().openRawResourceFd(audioResId);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // Synchronous prepare; playback is started from the OnPreparedListener, not here.
                mediaPlayer.prepare();
                file.close();
            } catch (IOException e) {
                // On failure prepared stays as it was and nothing starts.
                LogUtil.e(TAG, ">>>>>>>>>>>>>>> play(),  e = " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        // Listeners and audioManager are set up only when a new player is created; after
        // stopPlayMusic2 nulls the player the next play builds a fresh one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.d(TAG, ">>>>>>>>>>>>>>> mediaPlayer onPrepared");
                    // Ignores callbacks from a player that has since been replaced, so a stale
                    // prepare cannot start the current one.
                    if(mp != mediaPlayer) {
                        LogUtil.w(TAG, "onPrepared() mp != mediaPlayer");
                        return;
                    }

                    prepared = true;

                    // Playback starts only if focus is granted; when it is refused the tone stays
                    // silent.
                    if(requestAudioFocus()){
                        mediaPlayer.setLooping(loop);
                        startPlay2();
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    LogUtil.d(TAG, ">>>>>>>>>>>>>>> mediaPlayer onSeekComplete");
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    LogUtil.d(TAG, ">>>>>>>>>>>>>>> mediaPlayer onBufferingUpdate , percent = " + percent);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.e(TAG, ">>>>>>>>>>>>>>> mediaPlayer onCompletion()");
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.e(TAG, ">>>>>>>>>>>>>>> mediaPlayer onError what = " + what+" ,extra = "+extra);
                    prepared = false;
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the OnCompletionListener.
                    return true;
                }
            });
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            lastRingerMode = audioManager.getRingerMode();
        }
        // Runs on every play, even when the player already existed, so the receiver may be
        // registered more than once between stops.
        registerVolumeReceiver(true);
    }

    /**
     * 请求音频焦点
     */
    private boolean requestAudioFocus(){
        // Asks for full focus on the music stream; only AUDIOFOCUS_REQUEST_GRANTED counts as
        // success.
        return audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 开始播放（需要在初始化完成，OnPreparedListener,真正准备好后可以播放）
     */
    private void startPlay2() {
        if(prepared) {
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> startPlay() \u51c6\u5907\u597d\u4e86\uff0c\u5f00\u59cb\u64ad\u653e");
            mediaPlayer.start();
        } else{
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> startPlay() \u51c6\u5907\u5931\u8d25");
        }
    }

    /**
     * 恢复播放
     */
    private void replayMusic2() {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> replayMusic()");
        // Resumes from the paused position; a released player is null here and is skipped.
        if ( mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * 暂停音频
     */
    private void pauseMusic2() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> pauseMusic()\u3000\u5373\u5c06\u6682\u505c");
            mediaPlayer.pause();
        } else{
            LogUtil.d(TAG, ">>>>>>>>>>>>>>> pauseMusic()  \u4e0d\u6682\u505c\uff0cmediaPlayer == null || !mediaPlayer.isPlaying()");
        }
    }

    /**
     * 停止并释放资源，本次播放彻底结束
     */
    public void stop() {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> stop()");
        stopPlayMusic2();
        if (receiverRegistered) {
            registerVolumeReceiver(false);
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayMusic2() {
        LogUtil.d(TAG, ">>>>>>>>>>>>>>> stopPlayMusic()");
        if (mediaPlayer != null) {
            // After release the player is unusable, so it is nulled so the next play creates a new
            // one; focus is given back at the same time.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.abandonAudioFocus(audioFocusListener);
            prepared = false;
        }
    }

    /**
     * 铃声模式变化监听
     */
    private class RingModeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Reads the current mode from audioManager rather than from the intent extras.
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                int newRingerMode = audioManager.getRingerMode();
                switch (newRingerMode) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        //普通模式
                        LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() \u73b0\u5728\u7cfb\u7edf\u5207\u6362\u5230\u666e\u901a\u6a21\u5f0f");
                        // Replays only on a real change into normal mode from another known mode;
                        // the first reading or a repeated normal broadcast just records the mode.
                        if (lastRingerMode != -1 && lastRingerMode != newRingerMode) {
                            LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() \u73b0\u5728\u7cfb\u7edf\u5207\u6362\u5230\u666e\u901a\u6a21\u5f0f\uff0c\u91cd\u65b0\u64ad\u653e");
                            lastRingerMode = newRingerMode;
                            playRinger(ringerType);
                        } else {
                            lastRingerMode = newRingerMode;
                        }
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        //静音模式
                        LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() \u73b0\u5728\u7cfb\u7edf\u5207\u6362\u5230\u9759\u97f3\u6a21\u5f0f\uff0c\u505c\u6b62\u64ad\u653e");
                        lastRingerMode = newRingerMode;
                        // Silent stops and releases the player but keeps the receiver, so a later
                        // switch back to normal replays ringerType.
                        stopPlayMusic2();
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        //震动模式
                        LogUtil.d(TAG, "RingModeChangeReceiver.onReceive() \u73b0\u5728\u7cfb\u7edf\u5207\u6362\u5230\u632f\u52a8\u6a21\u5f0f\uff0c\u4e0d\u505a\u5904\u7406");
                        // Vibrate only records the mode, so a tone already playing keeps playing.
                        lastRingerMode = newRingerMode;
                        break;
                }
            }

        }
    }

    /**
     * 注册/注销铃声模式变化广播
     */
    private void registerVolumeReceiver(boolean register) {
        LogUtil.d(TAG, "registerVolumeReceiver register = "+register);
        // One receiver instance is reused so the same object registered here can later be
        // unregistered.
        if (ringModeReceiver == null) {
            ringModeReceiver = new RingModeChangeReceiver();
        }
        if (register) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);//监听铃声模式变化
            // The broadcast permission means only senders holding that permission are delivered to
            // this receiver.
            context.registerReceiver(ringModeReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
        } else {
            context.unregisterReceiver(ringModeReceiver);
            receiverRegistered = false;
        }
    }
}
