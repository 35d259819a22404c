package com.brirevan.common.bigdata;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's front to its behaviour collection ("big data"): page views and click, count, custom,
 * search and report events, recorded by the in-house {@link BehaviorCollector} that the app
 * builds at start and hands in with {@link #init(BehaviorCollector)}. Until then, and in Umeng-only
 * mode, events are only logged.
 */
public final class BehaviorUtil {

    private static final String TAG = "BehaviorUtil";

    public static final String EVENT_CLICK = "click";
    public static final String EVENT_COUNT = "count";
    public static final String EVENT_CUSTOM = "custom";
    public static final String EVENT_SEARCH = "search";
    public static final String EVENT_REPORT = "report";

    /**
     * Modes of {@link #setBehaviorMode(int)}: 0 Umeng only, 1 in-house collector only, 2 both.
     */
    public static final int MODE_UMENG_ONLY = 0;
    public static final int MODE_COLLECTOR_ONLY = 1;
    public static final int MODE_BOTH = 2;

    private static volatile BehaviorCollector sCollector;
    private static volatile int sMode = MODE_BOTH;
    private static volatile boolean sDebug;

    private BehaviorUtil() {
    }

    public static void init(BehaviorCollector collector) {
        sCollector = collector;
    }

    public static void setBehaviorMode(int mode) {
        sMode = mode;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
        BehaviorCollector collector = sCollector;
        if (collector != null) {
            collector.setDebugMode(debug);
        }
    }

    public static void setChannelId(String appKey, String channel) {
        BehaviorCollector collector = sCollector;
        if (collector != null) {
            collector.setChannelId(appKey, channel);
        }
    }

    /**
     * Function names, by package, whose events are not collected.
     */
    public static void setFilterFunctions(Map<String, List<String>> filterFunctions) {
        BehaviorCollector collector = sCollector;
        if (collector != null) {
            collector.setFilterFunctions(filterFunctions == null
                    ? Collections.<String, List<String>>emptyMap() : filterFunctions);
        }
    }

    /**
     * The same from its JSON form, {@code {"<package>":["<function>", ...]}}; "" clears it.
     */
    public static void setFilterFunctions(String filterJson) {
        Map<String, List<String>> filter = null;
        if (!TextUtils.isEmpty(filterJson)) {
            try {
                filter = new Gson().fromJson(filterJson, new TypeToken<Map<String, List<String>>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogUtil.w(TAG, "bad filter config: " + filterJson, e);
            }
        }
        setFilterFunctions(filter);
    }

    public static void userSingIn(Context context, UserAttr userAttr) {
        BehaviorCollector collector = collector();
        if (collector != null) {
            collector.userSignIn(userAttr);
        }
    }

    public static void onResume(Context context) {
        BehaviorCollector collector = collector();
        if (collector != null) {
            collector.onResume(context);
        }
    }

    public static void onPause(Context context) {
        BehaviorCollector collector = collector();
        if (collector != null) {
            collector.onPause(context);
        }
    }

    public static void onPageStart(String pageName) {
        BehaviorCollector collector = collector();
        if (collector != null) {
            collector.pageBegin(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        BehaviorCollector collector = collector();
        if (collector != null) {
            collector.pageEnd(pageName);
        }
    }

    public static void clickEvent(Context context, String functionName) {
        record(EVENT_CLICK, functionName, null, null, null);
    }

    public static void clickEvent(Context context, String functionName, String moduleDetail,
                                  Map<String, String> extra) {
        record(EVENT_CLICK, functionName, moduleDetail, null, extra);
    }

    public static void countEvent(Context context, String functionName, String moduleDetail) {
        record(EVENT_COUNT, functionName, moduleDetail, null, null);
    }

    public static void countEvent(Context context, String functionName, String moduleDetail,
                                  String trigValue, Map<String, String> extra) {
        record(EVENT_COUNT, functionName, moduleDetail, trigValue, extra);
    }

    public static void customEvent(Context context, String functionName, Map<String, String> extra) {
        record(EVENT_CUSTOM, functionName, null, null, extra);
    }

    public static void customEvent(Context context, String functionName, String moduleDetail,
                                   String trigValue, Map<String, String> extra) {
        record(EVENT_CUSTOM, functionName, moduleDetail, trigValue, extra);
    }

    public static void searchEvent(Context context, String functionName, String moduleDetail,
                                   String keyWord, String result) {
        Map<String, String> extra = new HashMap<>(2);
        extra.put("keyWord", keyWord);
        extra.put("result", result);
        record(EVENT_SEARCH, functionName, moduleDetail, null, extra);
    }

    /**
     * An event reported at once rather than with the next batch.
     */
    public static void reportEvent(Context context, String functionName, String moduleDetail,
                                   String trigValue, Map<String, String> extra) {
        record(EVENT_REPORT, functionName, moduleDetail, trigValue, extra);
    }

    private static BehaviorCollector collector() {
        return sMode == MODE_UMENG_ONLY ? null : sCollector;
    }

    private static void record(String eventType, String functionName, String moduleDetail,
                               String trigValue, Map<String, String> extra) {
        if (sDebug) {
            LogUtil.d(TAG, eventType + ": " + functionName + ", " + moduleDetail + ", " + trigValue + ", " + extra);
        }
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        BehaviorCollector collector = collector();
        if (collector != null) {
            collector.record(eventType, functionName, moduleDetail, trigValue, extra);
        }
    }
}
