/*
 * Stand-in for Umeng analytics, com.umeng.analytics.MobclickAgent: analytics is not sent anywhere from here: the agent keeps the sessions, pages and events it is told of (the SDK's cache before upload) and, in debug mode, writes each to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final int MAX_EVENTS = 1000;
    private static final List<String> EVENTS = new ArrayList<String>();
    private static final Map<String, Long> PAGE_STARTS = new HashMap<String, Long>();
    private static long sessionContinueMillis = 30000;
    private static long lastPause;
    private static int sessions;
    private static boolean debug;

    private static synchronized void record(String event) {
        if (EVENTS.size() >= MAX_EVENTS) {
            EVENTS.remove(0);
        }
        EVENTS.add(System.currentTimeMillis() + " " + event);
        if (debug) {
            Log.d(TAG, event);
        }
    }

    public static synchronized List<String> getRecordedEvents() {
        return new ArrayList<String>(EVENTS);
    }

    /** The pause after which a resume starts a new session. */
    public static void setSessionContinueMillis(long timeoutMillis) {
        sessionContinueMillis = timeoutMillis;
    }

    /** A new session when the app was paused longer than the session timeout. */
    public static void onResume(Context context) {
        long now = System.currentTimeMillis();
        if (lastPause == 0 || now - lastPause > sessionContinueMillis) {
            sessions++;
            record("session " + sessions + " start");
        }
    }

    public static void onPause(Context context) {
        lastPause = System.currentTimeMillis();
        record("session " + sessions + " pause");
    }

    /** An event by id. */
    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    /** An event by id with a label. */
    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " label=" + label);
    }

    /** An event by id with attributes. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    /** A page starts. */
    public static synchronized void onPageStart(String pageName) {
        PAGE_STARTS.put(pageName, System.currentTimeMillis());
        record("page " + pageName + " start");
    }

    /** A page ends; its time on screen is recorded. */
    public static synchronized void onPageEnd(String pageName) {
        Long start = PAGE_STARTS.remove(pageName);
        record("page " + pageName + " end" + (start != null ? " after " + (System.currentTimeMillis() - start) + " ms" : ""));
    }

    /** Debug mode: each record is also written to the log. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }
}
