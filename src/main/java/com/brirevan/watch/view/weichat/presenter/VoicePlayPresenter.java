/*
 * Drives voice-message playback for a chat screen around PlayerManager. init registers a
 * headset-plug receiver and a proximity sensor listener, then loads the saved loudspeaker
 * preference and turns on the player's chat mode. While audio plays and no wired headset is
 * plugged in, the sensor listener handles the object's distance. When something is near, it
 * acquires a wake lock and calls setVoicePlayMode(false, true). When it moves away, it releases
 * the lock and calls setVoicePlayMode(true) if the loudspeaker preference is on. mWakeLock and
 * mIsScreenOff are shared by the sensor callback, setScreenOff, setScreenOn and onDestroy.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.weichat.activity.HeadsetPlugReceiver;
import com.brirevan.watch.view.weichat.business.VoiceClickListener;
import com.brirevan.watch.view.weichat.iview.IFragmentChangeListener;
import com.brirevan.watch.view.weichat.manager.PlayerManager;

public class VoicePlayPresenter extends BasePresenter<IFragmentChangeListener> {

    private static final String TAG = VoicePlayPresenter.class.getSimpleName();

    private PlayerManager mPlayerManager;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AudioManager mAudioManager;

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Loaded once in initVoiceMode from shared preferences, with true as the default; read by the
     * sensor listener when the object moves away.
     */
    private boolean mIsLoudspeakerPlay;

    private PowerManager mPowerManager;
    /**
     * Created in initVoiceListenManager on API 21 and later, or lazily in setScreenOff;
     * setScreenOn sets it back to null, so the next near event builds a new one.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * True only from setScreenOff until the next setScreenOn that finds a lock, unless changed
     * through the public setter.
     */
    private boolean mIsScreenOff;

    //播放录音时 接近听筒
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            // Events from other sensor types are ignored, and so is every event while a wired
            // headset is plugged in.
            boolean flag = event.sensor.getType() == Sensor.TYPE_PROXIMITY;
            LogUtil.d(TAG, "onSensorChanged: TYPE_PROXIMITY " + flag);
            if (flag && !mAudioManager.isWiredHeadsetOn()) {

                float distance = event.values[0];
                LogUtil.d(TAG, "distance: " + distance);
                LogUtil.d(TAG, "mSensor.getMaximumRange(): " + mSensor.getMaximumRange());
                if (mPlayerManager != null) {
                    LogUtil.i(TAG, "onSensorChanged: .isPlaying()" + mPlayerManager.isPlaying());
                    LogUtil.i(TAG, "onSensorChanged:  .isEarPhoneRunning()" + mPlayerManager.isEarPhoneRunning());
                }

                //正在播放语音
                if (mPlayerManager != null
                        && (mPlayerManager.isPlaying()
                        || mPlayerManager.isEarPhoneRunning())) {
                    // A reading at the sensor's maximum range counts as far and anything below as
                    // near, e.g. with a maximum of 5.0 a reading of 5.0 is far and 0.0 is near.
                    if (distance >= mSensor.getMaximumRange()) {

                        //离开听筒
                        LogUtil.i(TAG, "离开听筒 mIsLoudspeakerPlay:" + mIsLoudspeakerPlay);
                        setScreenOn();
                        // On moving away, loudspeaker playback is restored only when the saved
                        // preference asks for it; otherwise the play mode is left as it was.
                        if (mIsLoudspeakerPlay) {
                            mPlayerManager.setVoicePlayMode(true);
                        }
                    } else {
                        //靠近听筒
                        LogUtil.i(TAG, "靠近听筒");
                        setScreenOff();
                        mPlayerManager.setVoicePlayMode(false, true);
                    }
                } else {
                    LogUtil.i(TAG, "开始判断连续播放语音是否结束，else表示音频播放完了");
                    LogUtil.i(TAG, "音频播放完了");
                    // When nothing is playing, the lock is released whatever the distance, so it
                    // does not stay held after the audio ends.
                    setScreenOn();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public VoicePlayPresenter(IFragmentChangeListener IView, Context context) {
        super(IView, context);
        mPlayerManager = PlayerManager.getPlayerManager(context);

    }

    /**
     * Must be called after construction, because the constructor only fetches the PlayerManager;
     * the sensor, audio and power fields stay null until here.
     */
    public void init() {
        initVoiceListenManager();
        initVoiceMode();
    }

    /**
     * 初始化播放模式
     */
    private void initVoiceMode() {
        //是否是扬声器播放
        Context context = XtcApplication.getContext();
        mIsLoudspeakerPlay = SharedTool.getInstance(context).getBoolean(
                "weichat_switch_mode_is_loudspeaker_play", true);
        LogUtil.i(TAG, "isLoudspeakerPlay：" + mIsLoudspeakerPlay);
        // A true value is written back, so a missing key ends up stored with its default, e.g. an
        // absent key reads as true and is then saved as true.
        if (mIsLoudspeakerPlay) {
            SharedTool.getInstance(context).saveBoolean(
                    "weichat_switch_mode_is_loudspeaker_play", true);
        }
        //设置去 播放微聊语音
        mPlayerManager.setWeichatMode(true);
        mPlayerManager.setLoudspeakerPlayMode();
        //更新播放模式显示UI
        if (mIView != null) {
            mIView.setTopVoiceTipLayout(mIsLoudspeakerPlay);
        }
    }

    private void initVoiceListenManager() {
        //获取Audio服务
        Context context = XtcApplication.getContext();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // On older API levels the lock is created only when first needed in setScreenOff.
        if (Build.VERSION.SDK_INT >= 21) {
            mWakeLock = mPowerManager.newWakeLock(32, TAG);
        }
        //Audio变化监听
        registerHeadsetPlugReceiver();
        registerProximitySensorListener();
    }

    private void registerProximitySensorListener() {
        //注册距离传感器
        mSensorManager = (SensorManager) XtcApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        //注册传感器 采用传感器正常模式 内部动作接近事件
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 注册广播
     */
    private void registerHeadsetPlugReceiver() {
        // Without a live Context no receiver is created, and mHeadsetPlugReceiver stays null.
        if (isContextNotExist()) {
            return;
        }
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.get().registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    /**
     * 暂停播放
     */
    public void stop() {

        // unsubscribeAction always runs first; stop is called only while audio is playing.
        // releaseMedia below also unsubscribes but always releases.
        if (mPlayerManager != null) {
            //停止播放录音
            mPlayerManager.unsubscribeAction();
            if (mPlayerManager.isPlaying()) {
                mPlayerManager.stop();
            }
        }

    }

    /**
     * 释放播放资源
     */
    public void releaseMedia(){
        if (mPlayerManager != null) {
            //停止播放录音
            mPlayerManager.unsubscribeAction();
            mPlayerManager.releaseMedia();
        }

    }

    /**
     * @return <code>true<code/>:播放状态   <code>false<code/>:暂停状态
     */
    public boolean isPlaying() {
        return mPlayerManager.isPlaying();
    }

    public void lowerVolume() {
        if (mPlayerManager != null) {
            mPlayerManager.lowerVolume();
        }
    }

    public void raiseVolume() {
        if (mPlayerManager != null) {
            mPlayerManager.raiseVolume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /*********注销接近物体监听器*********/
        if (mSensorManager != null && mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        // Releases any wake lock still held from a near event, so none stays held once the screen
        // is destroyed.
        setScreenOn();

        /*********注销音频广播监听器*********/
        if (!isContextNotExist()) {
            mContext.get().unregisterReceiver(mHeadsetPlugReceiver);
        }
        /*********还原成扬声器播放方式********/
        if (mPlayerManager != null) {
            //关闭微聊语音播放
            mPlayerManager.setWeichatMode(false);
            mPlayerManager.setLoudspeakerPlayMode();
        }
        /*********退出页面则停止语音播放********/
        PlayerManager.destroy();
        VoiceClickListener.isPlaying = false;
    }

    public boolean isScreenOff() {
        return mIsScreenOff;
    }

    public void setScreenOff(boolean screenOff) {
        this.mIsScreenOff = screenOff;
    }

    private void setScreenOff() {
        LogUtil.i(TAG, "-------------------setScreenOff-----------------------");
        if (Build.VERSION.SDK_INT >= 21) {
            if (mWakeLock == null) {
                mWakeLock = mPowerManager.newWakeLock(32, TAG);
            }
        } else if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(32, TAG);
        }
        // Wake locks are reference counted by default, so repeated near events on the same lock
        // add holds; setScreenOn turns counting off first, so a single release drops them all.
        mWakeLock.acquire();
        mIsScreenOff = true;
    }

    private void setScreenOn() {

        // Returns without touching mIsScreenOff when no lock exists.
        if (mWakeLock != null) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            mWakeLock = null;
        } else {
            return;
        }

        mIsScreenOff = false;
        LogUtil.i(TAG, "-------------------setScreenOn-----------------------");
    }
}
