package com.brirevan.data.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备信息：机器号、按账号区分的设备号、MAC 地址
 */
public class DeviceDataTool {

    private static final String PREF_NAME = "com.brirevan.data.device";
    private static final String MACHINE_ID = "MachineId";
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    private static volatile DeviceDataTool instance;
    private final SharedPreferences sharedPreferences;
    private final Context context;

    private DeviceDataTool(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        sharedPreferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static DeviceDataTool getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceDataTool.class) {
                if (instance == null) {
                    instance = new DeviceDataTool(context);
                }
            }
        }
        return instance;
    }

    /**
     * 机器号：首次取 ANDROID_ID（取不到时生成 UUID）并保存，之后保持不变
     */
    @SuppressLint("HardwareIds")
    public synchronized String getMachineId() {
        String machineId = sharedPreferences.getString(MACHINE_ID, "");
        if (TextUtils.isEmpty(machineId)) {
            machineId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(machineId)) {
                machineId = UUID.randomUUID().toString().replace("-", "");
            }
            sharedPreferences.edit().putString(MACHINE_ID, machineId).apply();
        }
        return machineId;
    }

    /**
     * 设备号：机器号与账号拼接后的 MD5，同一台手机上不同账号的设备号不同
     */
    public String getDeviceId(String accountId) {
        String source = getMachineId() + (accountId == null ? "" : accountId);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return source;
        }
    }

    @SuppressLint("HardwareIds")
    public String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return TextUtils.isEmpty(mac) ? DEFAULT_MAC : mac;
        } catch (SecurityException e) {
            return DEFAULT_MAC;
        }
    }
}
