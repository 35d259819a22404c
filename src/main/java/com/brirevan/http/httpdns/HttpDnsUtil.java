/*
 * Static helpers for DNS-over-HTTP lookups: they pull the host out of a URL, swap that host for a
 * resolved IP, check IPv4 text, shuffle candidate IP lists, format timestamps, and read the saved
 * switch, connectivity and proxy state. The methods share no state except the log tag, and none
 * requires a call order.
 */
package com.brirevan.http.httpdns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.brirevan.http.HttpDataTool;
import com.brirevan.http.business.HttpConstants;
import com.brirevan.http.httpdns.model.IpModel;
import com.brirevan.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class HttpDnsUtil {
    private static final String TAG = DnsLogTag.tag("DNSCache");


    public static String extractHost(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        String shortUrl = url.toLowerCase();
        if (shortUrl.startsWith("http://")) {
            int end = url.indexOf("/", 8);
            if (end > 7) {
                url = url.substring(7, end);
            } else {
                url = url.substring(7);
            }
        } else if (shortUrl.startsWith("https://")) {
            int end = url.indexOf("/", 9);
            if (end > 8) {
                url = url.substring(8, end);
            } else {
                url = url.substring(8);
            }
        } else {
            // Without a scheme, the text before the first slash after index 0 is kept, e.g.
            // "a.com/x" gives "a.com"; with no slash the whole string is returned.
            int end = url.indexOf("/", 1);
            if (end > 1) {
                url = url.substring(0, url.indexOf("/", 1));
            }
        }
        return url;
    }

    /**
     * A null argument is logged and the URL is returned unchanged.
     */
    public static String replaceHost(String url, String host, String ip) {
        if (null == url) {
            LogUtil.d(TAG, "getIpUrl->URL NULL");
        }
        if (null == host) {
            LogUtil.d(TAG, "getIpUrl->host NULL");
        }
        if (null == ip) {
            LogUtil.d(TAG, "getIpUrl->ip NULL");
        }
        if (url == null || host == null || ip == null) {
            return url;
        }
        return url.replaceFirst(host, ip);
    }

    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        // Formats in the device's default time zone, with a new formatter per call.
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    public static String formatTimeMillis(String time) {
        // Throws NumberFormatException when the text is not a whole number of milliseconds.
        return formatTime(Long.valueOf(time));
    }

    /**
     * Picks elements at random from a copy without putting them back, then writes them over the
     * caller's list through the iterator, so the same list object keeps the same elements in a new
     * order.
     */
    public static void shuffleIps(ArrayList<IpModel> ipList) {
        ArrayList<IpModel> arrayList = new ArrayList<>();
        arrayList.addAll(ipList);
        int size = arrayList.size();
        IpModel[] array = new IpModel[size];
        Random rdm = new Random();
        for (int i = 0; i < size; i++) {
            array[i] = arrayList.remove(rdm.nextInt(size - i));
        }
        ListIterator<IpModel> it = ipList.listIterator();
        int i = 0;
        while (it.hasNext()) {
            it.next();
            it.set(array[i++]);
        }
    }

    public static boolean isIpAddress(String strSrc) {
        strSrc = strSrc.trim();
        if (strSrc.contains(":")) {
            String[] array = strSrc.split(":");
            if (array != null && array.length == 2) {
                strSrc = array[0].trim();
            }
        } else {

            if (strSrc == null || strSrc.length() < 7 || strSrc.length() > 15 || "".equals(strSrc)) {
                return false;
            }
        }

        /**
         * 判断IP格式和范围
         */
        String rexp = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

        // The first octet must be 1 to 255, while later octets accept 0 to 255 and zero-padded
        // forms such as "01" or "001".
        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(strSrc);
        return mat.find();
    }

    /**
     * @return 保存的 HttpDns 开关是否打开
     */
    public static boolean isHttpDnsEnabled(Context context) {
        return HttpDataTool.getInstance(context).getHttpDnsSwitch() == HttpConstants.HttpDns.DNS_SWITCH_OPEN;
    }

    /**
     * Reports false when there is no connectivity service or no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isProxyEnabled(Context context) {
        if (context == null) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        String host;
        int port;

        boolean api14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        // Reads JVM proxy properties; a missing port counts as -1, and a port value that is not a
        // number throws NumberFormatException.
        if (api14) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            port = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            host = Proxy.getHost(appContext);
            port = Proxy.getPort(appContext);
        }
        return (host != null && port != -1);
    }
}
