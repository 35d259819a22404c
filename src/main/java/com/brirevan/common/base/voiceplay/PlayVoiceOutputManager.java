/*
 * Keeps one shared record of where voice playback sound should go: Bluetooth, wired headset,
 * earpiece or loudspeaker. It switches the AudioManager speakerphone and audio mode to match, and
 * sets or clears the window's keep-screen-on flag. Output is picked in priority order: Bluetooth,
 * then wired headset, then the requested earpiece or loudspeaker. mVoiceMode holds the last chosen
 * mode, and the earpiece and loudspeaker setters return early when it already matches, so it must
 * stay in step with the real AudioManager state.
 */
package com.brirevan.common.base.voiceplay;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.WindowManager;

import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc： 播放语音的时候,切换耳机、扬声器等的输出
 *
 */
public class PlayVoiceOutputManager {
    private static final String TAG = "PlayVoiceOutputManager";

    /**
     * 内部静态类.
     */
    private static class SingleInstance {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialization makes that creation happen only once.
         */
        private final static PlayVoiceOutputManager INSTANCE = new PlayVoiceOutputManager();
    }


    /**
     * 获取单例.
     */
    public static PlayVoiceOutputManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private Context mContext;
    private AudioManager mAudioManager;
    /**
     * Starts at 0, which equals LOUDSPEAKER_OPEN, so isSpeakerphoneOnByRecord returns true before
     * any setter runs.
     */
    private int mVoiceMode;

    {
        // Runs when the singleton is constructed, so Router must already hold the application
        // context at the first getInstance call.
        mContext = Router.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 不听了,就恢复到原来的音频状态.
     */
    public void restoreAudioMode() {
        LogUtil.d(TAG, "restore Audio mode when play complete or first in.");
        // When sound is routed over Bluetooth, the mode and speakerphone are left alone and only
        // the wired-headset or loudspeaker paths change them.
        boolean isBluetoothOn = isBluetoothEnable() && isBlueToothOn();
        if (isBluetoothOn) {
            LogUtil.w(TAG, "is bluetooth ,don't change");
            return;
        }

        if (isWiredHeadsetOn()) {
            setWiredHeadset();
        } else {
            setLoudspeakerPlayMode();
        }
    }

    /**
     * 蓝牙是否物理上连接.
     * @return true蓝牙耳机存在
     */
    public boolean isBlueToothConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!isBluetoothEnable()) {
            return false;
        }

        // A connected A2DP or HEADSET profile each counts; only the STATE_CONNECTED value passes.
        int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        boolean isBlueToothConnected = false;
        if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            isBlueToothConnected = true;
        } else if (headset == BluetoothProfile.STATE_CONNECTED) {
            isBlueToothConnected = true;
        }

        return isBlueToothConnected;
    }

    public boolean isBlueToothOn() {
        boolean isOn = isBlueToothConnected();
        if (isOn) {
            // A connected device is not enough; audio must also be routed to A2DP for this to
            // return true.
            isOn = mAudioManager.isBluetoothA2dpOn();
        }
        if (isOn) {
            LogUtil.d(TAG, "bluetooth is connected:");
        }
        return isOn;
    }

    public boolean isSpeakerphoneOnByRecord() {
        // Reads the recorded mode, not AudioManager.isSpeakerphoneOn, so it reflects only changes
        // made through this class.
        return mVoiceMode == VoiceMode.LOUDSPEAKER_OPEN;
    }

    public boolean isWiredHeadsetOn() {
        return mAudioManager.isWiredHeadsetOn();
    }

    /**
     * 蓝牙是否打开.
     * @return true可用
     */
    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return null != adapter && adapter.isEnabled();
    }

    /**
     * 设置成听筒播放，如果已经是听筒播放就直接返回.
     */
    public void setEarPhoneMode() {
        // Bluetooth and wired headset take precedence, so asking for the earpiece while either is
        // active selects that device instead.
        if (isBlueToothOn()) {
            setBluetoothMode();
            return;
        }

        if (isWiredHeadsetOn()) {
            setWiredHeadset();
            return;
        }

        logVolume();

        // Skipping a repeat call avoids resetting the audio mode during playback.
        if (mVoiceMode == VoiceMode.EARPHONE) {
            LogUtil.w(TAG, "had set EARPHONE.");
            return;
        }
        LogUtil.d(TAG, "EarPhone open");
        mVoiceMode = VoiceMode.EARPHONE;
        mAudioManager.setSpeakerphoneOn(false);
        // On API 21 and above, MODE_IN_COMMUNICATION routes audio to the earpiece; older versions
        // use MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 设置播放模式，在启动播放前设置.
     */
    public void setBluetoothMode() {
        // Only records the mode; no AudioManager setting is changed.
        mVoiceMode = VoiceMode.BLUETOOTH_OPEN_SCO;
        LogUtil.d(TAG, "bluetooth open");
    }

    public void setWiredHeadset() {
        mVoiceMode = VoiceMode.WIREDHEADSET;
        // Turns the speaker off but leaves the current audio mode as it is.
        mAudioManager.setSpeakerphoneOn(false);
        LogUtil.d(TAG, "WiredHeadset open");
    }

    /**
     * 设置播放模式，在启动播放前设置.
     */
    public void setLoudspeakerPlayMode() {
        // Wired headset wins over loudspeaker, the same way it does in setEarPhoneMode.
        if (isWiredHeadsetOn()) {
            setWiredHeadset();
            return;
        }
        logVolume();

        if (mVoiceMode == VoiceMode.LOUDSPEAKER_OPEN) {
            LogUtil.w(TAG, "had set LOUDSPEAKER_OPEN.");
            return;
        }
        LogUtil.d(TAG, "Loudspeaker open");
        mVoiceMode = VoiceMode.LOUDSPEAKER_OPEN;
        mAudioManager.setSpeakerphoneOn(true);
        // MODE_NORMAL undoes the call mode set by setEarPhoneMode.
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void logVolume() {
        LogUtil.i(TAG, "  loudspeaker vol:" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + "   phone call:" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + "   voiceCall :" + mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * 窗口保持亮着.
     */
    public void keepScreenOn(Activity activity, boolean isPlayVoice) {
        // Example: stopped playback adds the flag, playback on loudspeaker adds it, and playback
        // on the earpiece or a headset clears it.
        if (!isPlayVoice) {
            addKeepScreenFlag(activity, isPlayVoice);
        } else if (activity != null && isSpeakerphoneOnByRecord()) {
            addKeepScreenFlag(activity, isPlayVoice);
        } else {
            cancelKeepScreenOn(activity, isPlayVoice);
        }
    }

    /**
     * The activity must be non-null because its window is read directly.
     */
    private void addKeepScreenFlag(Activity activity, boolean isPlayVoiceMode) {
        LogUtil.d(TAG, "play voice screen addFlags FLAG_KEEP_SCREEN_ON,isPlayVoiceMode:"+isPlayVoiceMode);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void cancelKeepScreenOn(Activity activity, boolean isPlayVoiceMode) {
        if (activity != null) {
            clearKeppScreenFlag(activity, isPlayVoiceMode);
        }
    }

    private void clearKeppScreenFlag(Activity activity, boolean isPlayVoiceMode) {
        LogUtil.d(TAG, "play voice screen clearFlags FLAG_KEEP_SCREEN_ON,isPlayVoiceMode:"+isPlayVoiceMode);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 获取播放模式.
     */
    public int getVoiceMode() {
        return mVoiceMode;
    }

    /**
     * SOURCE retention: the annotation only marks plain int constants for tools and is dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceMode {
        int LOUDSPEAKER_OPEN = 0;
        int BLUETOOTH_OPEN_SCO = 1;
        int BLUETOOTH_CLOSE_SCO = 2;
        int EARPHONE = 3;
        int WIREDHEADSET = 4;
    }
}
