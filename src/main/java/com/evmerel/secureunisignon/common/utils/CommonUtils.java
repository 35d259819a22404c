package com.evmerel.secureunisignon.common.utils;

import android.content.Context;

import com.brirevan.data.device.DeviceDataTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 账号服务用到的设备信息、时间戳、流读取和号码校验
 */
public final class CommonUtils {

    private static final Pattern MOBILE_NUM = Pattern.compile("^1\\d{10}$");

    private CommonUtils() {
    }

    /**
     * 设备信息，作为请求参数 mac 上传：本机的机器号
     */
    public static String getDeviceInfo(Context context) {
        return DeviceDataTool.getInstance(context).getMachineId();
    }

    public static String getDeviceId(Context context) {
        return DeviceDataTool.getInstance(context).getMachineId();
    }

    public static String getLocalMacAddress(Context context) {
        return DeviceDataTool.getInstance(context).getMacAddress(context);
    }

    public static String getMac(Context context) {
        return getLocalMacAddress(context);
    }

    /**
     * URL 编码（UTF-8）
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * @return 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * 读出整个流（UTF-8）并关闭它
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            is.close();
        }
    }

    /**
     * @return 是否为 11 位、以 1 开头的手机号
     */
    public static boolean isMobileNum(String number) {
        return number != null && MOBILE_NUM.matcher(number).matches();
    }
}
