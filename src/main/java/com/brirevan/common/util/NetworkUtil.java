/*
 * Static helpers that read connectivity and telephony state from Android system services reached
 * through the given Context. They answer whether any network, Wi-Fi or mobile data is connected,
 * which radio generation the mobile link uses, the SIM operator and SIM state, and the Wi-Fi MAC
 * address. No state is kept between calls, and each method asks the system service afresh.
 * getNetworkInfo is the shared lookup of the active network that isConnectToNet and
 * getConnectedType build on, and several public methods simply forward to others. pingTest runs
 * the shell ping command and blocks until it exits.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 网络工具类.
 *
 */
public class NetworkUtil {
    /**
     * NONE.
     */
    public static final String NETWORK_NONE = "None";
    /**
     * WIFI.
     */
    public static final String NETWORK_WIFI = "WiFi";
    /**
     * 2G.
     */
    public static final String NETWORK_2G   = "2G";
    /**
     * 3G.
     */
    public static final String NETWORK_3G   = "3G";
    /**
     * 4G.
     */
    public static final String NETWORK_4G   = "4G";
    private static final String TAG = "NetworkUtil";

    /**
     * 获取当前活动网络信息.
     *
     * @return 网络信息或者null.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Stays null when the service is missing or the lookup throws, so callers must read null
        // as "no active network".
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                networkInfo = cm.getActiveNetworkInfo();
            }
        } catch (RuntimeException e) {
            // A runtime failure from the system service is logged through both the exception
            // reporter and the general log, then swallowed, so the method returns null instead of
            // throwing.
            ExceptionUtils.e(TAG, "getNetworkInfo error", e);
            LogUtil.e(e);
        }
        return networkInfo;
    }

    /**
     * 检测网络是否连接.
     *
     * @param context context.
     * @return 是否连接.
     */
    public static boolean isConnectToNet(Context context) {
        if (context == null) {
            LogUtil.w("context is null.");
            return true;
        }
        // ConnectivityManager是一个管理网络连接的系统服务，通过getSystemService()方法
        // 获取系统服务的句柄，注意参数是CONNECTIVITY_SERVICE
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service is fetched here only to report a missing service as false; getNetworkInfo
        // fetches it again for the actual lookup.
        if (null == connectivity) {
            LogUtil.w("ConnectivityManager == null");
            return false;
        }
        NetworkInfo networkInfo = getNetworkInfo(context);
        // The network must be connected, not just present, so an active network that is still
        // connecting gives false here.
        if (null != networkInfo && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * The older screens' name of {@link #isConnectToNet(Context)}.
     */
    public static boolean isNetworkConnected(Context context) {
        return isConnectToNet(context);
    }

    /**
     * 判断wifi是否已连接.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWifiNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            // Walks every network the system reports, not only the active one, so a connected
            // Wi-Fi entry counts even when it is not the default network.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null) {
                return false;
            }
            for (int i = 0; i < info.length; i++) {
                // The type name must match the exact string "WIFI"; a connected entry with any
                // other type name is skipped.
                if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断WIFI是否连接.
     *
     * @param context    context.
     * @return WIFI是否连接.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks the Wi-Fi entry up by type constant, and true needs it to be both available
            // and connected; a null entry gives false.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable() && mWiFiNetworkInfo.isConnected();
            }
        }

        return false;
    }

    /**
     * 判断主动移动网络是否连接.
     *
     * @param context context.
     * @return 移动网络是否连接.
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable() && mMobileNetworkInfo.isConnected();
            }
        }

        return false;
    }

    /**
     * 判断当前移动网络是否连接.
     *
     * @param context context.
     * @return 当前移动网络是否连接.
     */
    public static boolean isCurrentMobileConnected(Context context) {
        // True only when mobile is connected and Wi-Fi is not; for example, mobile connected plus
        // Wi-Fi connected gives false.
        return isMobileConnected(context) && !isWifiConnected(context);
    }

    /**
     * 返回已连接的网络类型.
     *
     * @param context    context
     * @return  @see ConnectivityManager.TYPE_MOBILE
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            NetworkInfo mNetworkInfo = getNetworkInfo(context);
            if (mNetworkInfo != null ) {
                // Returns the ConnectivityManager type constant of the active network, or -1 when
                // the context is null or no network is active.
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Classifies the connection as a label. It returns NETWORK_NONE when there is no available
     * active network, and NETWORK_WIFI when the Wi-Fi entry is connected or connecting. Otherwise,
     * when the mobile entry is connected or connecting, it returns a generation label taken from
     * the active network's subtype.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return NETWORK_NONE;
        } else {
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            // A missing or unavailable active network ends the check early with NETWORK_NONE,
            // before Wi-Fi or mobile entries are looked at.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return NETWORK_NONE;
            }
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager
                    .TYPE_WIFI);
            // Wi-Fi is tested before mobile, and CONNECTING counts as well, so a Wi-Fi link that
            // is still coming up already reports NETWORK_WIFI.
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (null != state && (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING)) {
                    return NETWORK_WIFI;
                }
            }
            // 进入蜂窝移动数据通信处理逻辑，比如：中国联通、中国电信、中国移动的2G、3G、4G
            networkInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                // The subtype name is only used by the default branch below.
                String mobileNetWorkName = networkInfo.getSubtypeName();
                if (null != state && (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING)) {
                    // The generation comes from the active network's subtype, while the state came
                    // from the mobile entry; for example, subtype LTE gives "4G" and subtype HSPA
                    // gives "3G".
                    switch (activeNetInfo.getSubtype()) {
                        // 网络类型为2G
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NETWORK_2G;

                        // 网络类型为3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信的3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 移动和联通的3g*
                        case TelephonyManager.NETWORK_TYPE_HSPA: // 移动的3g
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通的3g
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return NETWORK_3G;

                        // 网络类型为4G
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NETWORK_4G;

                        // Unlisted subtypes fall back to the subtype name. TD-SCDMA, WCDMA and
                        // CDMA2000 (any case) map to 3G, and any other name is returned unchanged,
                        // so the result can be a string outside the NETWORK_ constants.
                        default:
                            // 中国移动3G,其他运营商的定制4G等都会被执行到这里
                            if (mobileNetWorkName.equalsIgnoreCase("TD-SCDMA") || mobileNetWorkName
                                    .equalsIgnoreCase("WCDMA") || mobileNetWorkName
                                    .equalsIgnoreCase("CDMA2000")) {
                                return NETWORK_3G;
                            } else {
                                return mobileNetWorkName;
                            }
                    }
                }
            }
            // Reached when the mobile entry is absent or is neither connected nor connecting.
            return NETWORK_NONE;
        }
    }

    /**
     * 根据SIM卡获取当前网络所属运营商.
     *
     * @param context  context
     * @return 运营商的MCC+MNC,获取不到TelephonyManager时返回null
     */
    public static String getSimOperator(Context context) {
        // Null is returned only when the telephony service is missing; otherwise whatever the
        // service reports is logged and returned unchanged.
        String operator = null;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return operator;
        }
        //返回当前设备连接网络的运营商的MCC+MNC
        operator = telephonyManager.getSimOperator();
        LogUtil.i(TAG, "getSimOperator:" + operator);
        return operator;
    }

    /**
     * 根据SIM卡获取当前网络所属运营商的名字.
     *
     * @param context  context
     * @return operatorName,获取不到TelephonyManager时返回null
     */
    public static String getSimOperatorName(Context context) {
        // Same pattern as getSimOperator: null only without a telephony service, otherwise the
        // reported name is logged and returned.
        String operatorName = null;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return operatorName;
        }
        //返回当前设备连接网络的运营商的name
        operatorName = telephonyManager.getSimOperatorName();
        LogUtil.i(TAG, "getSimOperatorName:" + operatorName);
        return operatorName;
    }

    /**
     * 判断设备是否没有SIM卡.
     *
     * @param context  context
     * @return 是否没有SIM卡
     */
    public static boolean isNoSIM(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent SIM and a SIM that is not ready both count as no SIM; any other state, such as
        // ready or PIN required, gives false.
        int simState = telephonyManager.getSimState();
        if ((simState == TelephonyManager.SIM_STATE_ABSENT)
                || simState == TelephonyManager.SIM_STATE_NOT_READY) {
            return true;
        }
        return false;
    }

    /**
     * 获取移动网络是否打开
     * @param context Context
     * @return boolean
     */
    public static boolean getMobileDataOpen(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDataEnabled is found by reflection on the runtime class; if it is missing, throws
            // or is inaccessible, the error is logged and false is returned.
            Method getDataEnabledMethod = tm.getClass().getMethod("getDataEnabled");
            return (Boolean) getDataEnabledMethod.invoke(tm);
        } catch (NoSuchMethodException e) {
            LogUtil.e(e);
        } catch (InvocationTargetException e) {
            LogUtil.e(e);
        } catch (IllegalAccessException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 检测对应的ip 是否包含网络连接
     * @return ping是否成功
     */
    public static boolean pingTest(String ip,int times) {
        String result = null;
        try {
            StringBuilder ping = new StringBuilder();
            // With times 3 and ip "host" this builds "ping -c 3 host". Runtime.exec splits the
            // string on whitespace, so each part becomes a separate argument.
            ping.append("ping -c ").append(times).append(" ").append(ip);
            Process p = Runtime.getRuntime().exec(ping.toString());

            // Blocks the calling thread until the ping process exits, and with -c that takes at
            // least several seconds for larger counts; exit status 0 is the only value treated as
            // reachable.
            int status = p.waitFor();
            LogUtil.i("status = " + status);
            if (status == 0) {
                result = "successful";
                return true;
            } else {
                result = "failed cannot reach the IP address";
            }
        } catch (IOException e) {
            result = "failed IOException";
        } catch (InterruptedException e) {
            result = "failed InterruptedException";
        } finally {
            // The finally block logs the outcome on every path, including the early return true.
            LogUtil.i("result = " + result);
        }
        return false;
    }

    /**
     * The kind of network in use: {@link #NETWORK_WIFI}, 2G, 3G, 4G or {@link #NETWORK_NONE}.
     */
    public static String getNetType(Context context) {
        // Returns the same label as getNetworkState, so it can also be a raw subtype name rather
        // than one of the constants.
        return getNetworkState(context);
    }

    /**
     * Whether a network is connected; the same answer as {@link #isConnectToNet(Context)}.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isConnectToNet(context);
    }

    /**
     * The Wi-Fi MAC address, "" when the system does not tell it.
     */
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context. A missing service, missing
            // connection info, null MAC or any runtime failure all give an empty string.
            android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager)
                    context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
                return "";
            }
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            LogUtil.e(e);
            return "";
        }
    }
}
