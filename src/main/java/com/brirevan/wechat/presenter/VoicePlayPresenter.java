/*
 * Presenter that ties voice-message playback to the proximity sensor. init reads the saved
 * loudspeaker preference, shows it on the view, and registers the sensor listener. While
 * PlayControlManager is playing or in transient mode, each proximity event chooses the output.
 * Near turns the screen off with a proximity wake lock and switches to the earpiece. Far turns the
 * screen back on and restores the loudspeaker if the preference allows. onDestroy unregisters the
 * listener, releases the wake lock, restores the audio mode and destroys the playback singleton.
 */
package com.brirevan.wechat.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.WeChatComponent;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.business.VoiceClickListener;
import com.brirevan.wechat.iview.IFragmentChangeListener;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;

import java.text.MessageFormat;

public class VoicePlayPresenter extends BasePresenter<IFragmentChangeListener> {

    private static final String TAG = "VoicePlayPresenter";

    private SensorManager sensorManager;
    private Sensor sensor;
    private PowerManager powerManager;
    private AudioManager mAudioManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Set to true when the wake lock is acquired and to false when it is released; the public
     * setter changes only this flag, never the lock.
     */
    private boolean screenOff;
    /**
     * The singleton is taken when the presenter is built; onDestroy calls destroy on
     * getInstance(), not on this field.
     */
    private PlayControlManager playControlManager = PlayControlManager.getInstance();
    private boolean isLoudspeakerPlay; // 是否外放

    public VoicePlayPresenter(IFragmentChangeListener view) {
        super(view);
    }

    /**
     * initPowerManager assigns mAudioManager before it registers the listener, so an event
     * delivered right after registration can already query headset state.
     */
    public void init() {
        initPowerManager();
        initAudioMode();
    }

    private void initAudioMode() {
        Context context = WeChatComponent.getContext();
        // 默认扬声器,显示扬声器播放tip提示
        isLoudspeakerPlay = ShareToolManger.getDefaultInstance(context)
              .getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
        LogUtil.i(TAG, "isLoudspeakerPlay：" + isLoudspeakerPlay);
        // The preference defaults to true, so an absent key is written back as true; a stored
        // false is left untouched.
        if (isLoudspeakerPlay) {
            ShareToolManger.getDefaultInstance(context).saveBoolean("weichat_switch_mode_is_loudspeaker_play", true);
        }
        playControlManager.restoreAudioMode();
        // The view may be absent, in which case only the field and the stored preference are
        // updated.
        if (mIView != null) {
            mIView.setTopVoiceTipLayout(isLoudspeakerPlay);
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initPowerManager() {
        Context context = WeChatComponent.getContext();
        // 音量管理
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 电源管理
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            LogUtil.e(TAG, "mPowerManager is null");
        }
        // The wake lock is created here only on API 21 or later; otherwise turnScreenOff creates
        // it on first use.
        if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                  TAG);
        }
        registerProximitySensor();
    }

    private void registerProximitySensor() {
        // 距离传感器
        sensorManager = (SensorManager) WeChatComponent.getContext()
              .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtil.e(TAG, "mSensorManager is null");
        }
    }

    /**
     * Any pending delayed start is cancelled even when nothing is playing yet.
     */
    public void stop() {
        if (playControlManager != null) {
            playControlManager.cancelDelayedStart();
            if (playControlManager.isPlaying()) {
                playControlManager.stop();
            }
        }
    }

    public boolean isPlaying() {
        return playControlManager.isPlaying();
    }

    public void lowerVolume() {
        if (playControlManager != null) {
            playControlManager.lowerVolume();
        }
    }

    public void raiseVolume() {
        if (playControlManager != null) {
            playControlManager.raiseVolume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "VoicePlayPresenter destroy");
        // Unregistering first stops further sensor events from acquiring the wake lock again after
        // it is released below.
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        turnScreenOn();
        if (playControlManager != null) {
            playControlManager.restoreAudioMode();
        }
        PlayControlManager.getInstance().destroy();
        VoiceClickListener.isPlaying = false;
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            boolean isTriggered = event.sensor.getType() == Sensor.TYPE_PROXIMITY;
            LogUtil.d(TAG, "onSensorChanged: TYPE_PROXIMITY " + isTriggered);
            if (!isTriggered) {
                return;
            }

            // With a wired headset or Bluetooth output the proximity reading is ignored and the
            // screen state stays as it is.
            if (mAudioManager.isWiredHeadsetOn() || PlayVoiceOutputManager.getInstance()
                  .isBlueToothOn()) {
                return;
            }
            // The first sensor value is the distance; many sensors report only near or far, with
            // far equal to the maximum range.
            final float distance = event.values[0];
            if (playControlManager != null) {
                LogUtil.i(TAG,MessageFormat.format("onSensorChanged: .isPlaying(){0}  "
                        + "onSensorChanged:  .isEarPhoneRunningByAutoChange(){1}  distance:{2} mSensor.getMaximumRange(): {3}",
                        playControlManager.isPlaying(),
                        playControlManager.isTransientMode(),
                        distance,
                        sensor.getMaximumRange()));
            }
            // 读取是否外放的设置
            isLoudspeakerPlay = ShareToolManger.getDefaultInstance(mApplicationContext).
                    getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
            // Transient mode counts as active, so moving the phone away during a switch still
            // restores screen and output.
            if (playControlManager != null && (playControlManager.isPlaying() || playControlManager.isTransientMode())) {
                // Example: with a maximum range of 5.0, a reading of 5.0 means far (screen on,
                // speaker if allowed), while 0.0 means near (screen off, earpiece regardless of
                // preference).
                if (distance >= sensor.getMaximumRange()) {
                    // 远离后走此逻辑
                    turnScreenOn();
                    // If the user prefers the earpiece, moving away leaves playback on the
                    // earpiece.
                    if (isLoudspeakerPlay) {
                        playControlManager.switchPlayMode(true);
                    }
                } else {
                    // 靠近
                    turnScreenOff();
                    playControlManager.switchPlayMode(false);
                }
            } else {
                // 未在播放时恢复亮屏
                turnScreenOn();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    public boolean isScreenOff() {
        return screenOff;
    }

    public void setScreenOff(boolean screenOff) {
        this.screenOff = screenOff;
    }

    @SuppressLint("InvalidWakeLockTag")
    private void turnScreenOff() {
        LogUtil.i(TAG, "-------------------setScreenOff-----------------------");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // turnScreenOn nulls the lock after releasing it, so each near event after a release
            // builds a fresh lock here.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                      TAG);
            }
        } else {
            if (wakeLock == null) {
                wakeLock = powerManager
                      .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            }
        }
        // Acquired without a timeout; the lock is held until turnScreenOn releases it.
        wakeLock.acquire();
        screenOff = true;
    }

    private void turnScreenOn() {
        if (wakeLock != null) {
            // 先释放再设置值
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            // Clearing the field makes the next turnScreenOff create a new lock, and screenOff is
            // reset only when a lock actually existed.
            wakeLock = null;
            screenOff = false;
            LogUtil.i(TAG, "-------------------setScreenOn-----------------------");
        }
    }
}
