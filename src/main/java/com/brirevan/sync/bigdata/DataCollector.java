/*
 * Sends push-channel diagnostics to analytics as custom events through BehaviorUtil.customEvent.
 * Each method builds a fresh map of string properties that always starts with PACKAGE_NAME and
 * then adds the values for that event. State shared across calls lives in static fields: a per-day
 * counter and timestamp that throttle traffic-exception events, and three connectivity fields that
 * recordNetworkChangedInfo updates on every call to work out how long the network was up or down.
 */
package com.brirevan.sync.bigdata;

import android.content.Context;
import android.text.format.Formatter;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.HeartbeatInfo;
import com.brirevan.sync.bean.PushStatusInfo;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.TimeFormatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 大数据收集器
 *
 */

public class DataCollector {
    /**
     * Epoch milliseconds of the last traffic-exception event actually sent; starts at 0 and is
     * left unchanged when a report is suppressed.
     */
    private static long lastPushTrafficTime;
    /**
     * Number of traffic-exception events sent since the calendar day of lastPushTrafficTime; it is
     * reset when the formatted day changes.
     */
    private static int pushTrafficCount;
    /**
     * 52428800 is 50 × 1024 × 1024 bytes and secondTrafficMax is 100 × 1024 × 1024. In this class
     * they are only formatted into the event, and being public and non-final, other code can
     * change the reported values.
     */
    public static long firstTrafficMax = 52428800;
    public static long secondTrafficMax = 104857600;
    /**
     * True once a connected state has been recorded and false after a disconnect; it decides
     * whether a connected call starts a new connect period.
     */
    private static boolean networkConnectedFlag;
    private static long networkInterruptStartTime;
    private static long networkConnectStartTime;

    /**
     * Drops the report when more than 100 events have already gone out today and the last one was
     * sent within the past 600000 ms (10 minutes). For example, with 101 sent and the last at
     * 12:00, a call at 12:05 is only logged, while a call at 12:11 is sent and the count becomes
     * 102.
     */
    public static void recordPushTrafficException(Context context, String pushTrafficException, long pushTrafficTotal) {
        long currentTimeMillis = System.currentTimeMillis();
        String lastPushTrafficTimeStr = DateFormatUtil.format("yyyyMMdd", lastPushTrafficTime);
        String currentTimeMillisStr = DateFormatUtil.format("yyyyMMdd", currentTimeMillis);
        // Days are compared as yyyyMMdd strings, so the count goes back to 0 on the first call of
        // a new calendar day, whatever the gap in hours.
        if(!currentTimeMillisStr.equals(lastPushTrafficTimeStr)){
            pushTrafficCount = 0;
            LogUtil.d("SYNC-PUSH", "reset collectPushTrafficCount as 0 for another day");
        }
        if (pushTrafficCount > 100 && (currentTimeMillis - lastPushTrafficTime) <= 10 * 60 * 1000) {
            LogUtil.w("SYNC-PUSH", "collect push traffic exception is too frequency,count:" +pushTrafficCount);
        } else {
            String packageName = context.getPackageName();
            Map<String,String> properties = new HashMap<String, String>();
            properties.put("PACKAGE_NAME", context.getPackageName());
            properties.put("HTTP_TRAFFIC_EXCEPTION", pushTrafficException);
            // formatFileSize turns the raw byte count into a localized human-readable size, so the
            // event carries text rather than a number.
            properties.put("HTTP_TRAFFIC_TOTAL", Formatter.formatFileSize(context, pushTrafficTotal));
            properties.put("HTTP_TRAFFIC_FIRST_MAX", Formatter.formatFileSize(context, firstTrafficMax));
            properties.put("HTTP_TRAFFIC_SECOND_MAX", Formatter.formatFileSize(context, secondTrafficMax));
            BehaviorUtil.customEvent(context, "PUSH_TRAFFIC", packageName, null, properties);
            lastPushTrafficTime = currentTimeMillis;
            pushTrafficCount++;
            LogUtil.d("SYNC-PUSH", "record push traffic exception");
        }
    }

    public static void recordPushStatusInfo(Context context, PushStatusInfo pushStatusInfo) {
        String packageName = context.getPackageName();
        Map<String,String> properties = new HashMap<String, String>();
        properties.put("PACKAGE_NAME", context.getPackageName());
        // The bean's toString() is the whole payload; a null bean throws NullPointerException here
        // before any event is sent.
        properties.put("PUSH_STATUS_INFO", pushStatusInfo.toString());
        BehaviorUtil.customEvent(context, "push_status_info", packageName, null, properties);
        LogUtil.d("SYNC-PUSH", "record push collect info");
    }

    public static void recordHeartbeatInfo(Context context, HeartbeatInfo heartbeatInfo) {
        String packageName = context.getPackageName();
        Map<String,String> properties = new HashMap<String, String>();
        properties.put("PACKAGE_NAME", context.getPackageName());
        properties.put("HEARTBEAT_INFO", heartbeatInfo.toString());
        BehaviorUtil.customEvent(context, "heartbeat_info", packageName, null, properties);
        LogUtil.d("SYNC-PUSH", "record heartbeat info");
    }

    public static void recordSocketInfo(Context context, long time, long costTime) {
        String packageName = context.getPackageName();
        Map<String,String> properties = new HashMap<String, String>();
        properties.put("PACKAGE_NAME", context.getPackageName());
        // Both timings are sent as plain decimal strings of the longs given, with no unit
        // conversion.
        properties.put("INETSOCKETADDRESS_TIME", String.valueOf(time));
        properties.put("CONNECT_TIME", String.valueOf(costTime));
        properties.put("NETWORK_TAG", NetUtil.getNetworkTag(context));
        BehaviorUtil.customEvent(context, "socket_info", packageName, null, properties);
        LogUtil.d("SYNC-PUSH", "record push socket info");
    }

    public static void recordConnectFailedInfo(Context context, String errorInfo) {
        String packageName = context.getPackageName();
        Map<String,String> properties = new HashMap<String, String>();
        properties.put("PACKAGE_NAME", context.getPackageName());
        properties.put("error_info", errorInfo);
        BehaviorUtil.customEvent(context, "connect_failed_info", packageName, null, properties);
        LogUtil.d("SYNC-PUSH", "record connect failed info");
    }

    public static void recordDisconnectedReasonInfo(Context context, String reasonInfo){
        String packageName = context.getPackageName();
        Map<String,String> properties = new HashMap<String, String>();
        properties.put("PACKAGE_NAME", context.getPackageName());
        properties.put("reason_info", reasonInfo);
        BehaviorUtil.customEvent(context, "disconnected_reason_info", packageName, null, properties);
        LogUtil.d("SYNC-PUSH", "record disconnected reason info");
    }

    /**
     * On a disconnected state, both durations stay 0 and only the interrupt start is stamped. On a
     * connected state, the connect start is stamped only on the first connected call after a
     * disconnect, so repeated connected calls measure from the same start.
     */
    public static void recordNetworkChangedInfo(Context context) {
        long networkConnectedDuration = 0;
        long networkInterruptDuration = 0;
        boolean network = NetUtil.isConnectToNet(context);
        if (!network) {
            networkConnectedFlag = false;
            networkInterruptStartTime = System.currentTimeMillis();
        } else {
            if (!networkConnectedFlag) {
                networkConnectStartTime = System.currentTimeMillis();
                networkConnectedFlag = true;
            }
            networkConnectedDuration = System.currentTimeMillis() - networkConnectStartTime;
            // Subtracting the connected time leaves networkConnectStartTime −
            // networkInterruptStartTime. For example, a drop at t=1000, a reconnect at t=5000 and
            // a call at t=8000 give connected 3000 and interrupt 8000−1000−3000 = 4000. Before any
            // disconnect is seen, the interrupt start is 0, so the value equals the connect
            // start's epoch time.
            networkInterruptDuration = System.currentTimeMillis() - networkInterruptStartTime - networkConnectedDuration;
            LogUtil.i("SYNC-PUSH", "networkConnectedDuration:" + TimeFormatUtil.format(networkConnectedDuration));
            LogUtil.i("SYNC-PUSH", "networkInterruptDuration:" + TimeFormatUtil.format(networkInterruptDuration));
        }
        String packageName = context.getPackageName();
        Map<String,String> properties = new HashMap<String, String>();
        properties.put("PACKAGE_NAME", context.getPackageName());
        // This key takes NetUtil.getNetworkType, while recordSocketInfo's NETWORK_TAG uses
        // NetUtil.getNetworkTag.
        properties.put("network_tag", NetUtil.getNetworkType(context));
        properties.put("network_interrupt_duration", String.valueOf(networkInterruptDuration));
        properties.put("network_connected_duration", String.valueOf(networkConnectedDuration));
        properties.put("network_status", String.valueOf(network));
        BehaviorUtil.customEvent(context, "network_changed_info", packageName, null, properties);
        LogUtil.d("SYNC-PUSH", "record network changed info");
    }
}
