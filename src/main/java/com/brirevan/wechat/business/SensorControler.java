package com.brirevan.wechat.business;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 用加速度传感器判断手机从晃动到静止，静止下来时让相机对一次焦。
 * 前置摄像头或正在对焦、拍照时锁住，不触发对焦。
 */
public class SensorControler implements SensorEventListener {

    /**
     * 三个方向的加速度变化之和超过它算在动
     */
    private static final float MOVE_THRESHOLD = 1.4f;
    /**
     * 静止这么久（毫秒）才对焦
     */
    private static final long STILL_DELAY = 500L;

    private static volatile SensorControler instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private CameraFocusListener cameraFocusListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean hasLast;
    private boolean moving;
    private long stillSince;
    private boolean locked;
    private boolean focusLocked;

    private SensorControler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static SensorControler getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorControler.class) {
                if (instance == null) {
                    instance = new SensorControler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        cameraFocusListener = listener;
    }

    public void onStart() {
        reset();
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void reset() {
        hasLast = false;
        moving = false;
        stillSince = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        onAcceleration(event.values[0], event.values[1], event.values[2], System.currentTimeMillis());
    }

    /**
     * 一次加速度读数：动了记下，静止够久后对焦一次。
     */
    void onAcceleration(float x, float y, float z, long now) {
        if (!hasLast) {
            lastX = x;
            lastY = y;
            lastZ = z;
            hasLast = true;
            return;
        }
        float delta = Math.abs(lastX - x) + Math.abs(lastY - y) + Math.abs(lastZ - z);
        lastX = x;
        lastY = y;
        lastZ = z;
        if (delta > MOVE_THRESHOLD) {
            moving = true;
            stillSince = 0;
            return;
        }
        if (!moving) {
            return;
        }
        if (stillSince == 0) {
            stillSince = now;
        } else if (now - stillSince > STILL_DELAY) {
            moving = false;
            stillSince = 0;
            if (!isFocusLocked() && cameraFocusListener != null) {
                cameraFocusListener.onFocus();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 锁住后不因晃动对焦
     */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public void lockFocus() {
        focusLocked = true;
    }

    public void unlockFocus() {
        focusLocked = false;
    }

    public boolean isFocusLocked() {
        return focusLocked || locked;
    }

    public interface CameraFocusListener {
        void onFocus();
    }
}
