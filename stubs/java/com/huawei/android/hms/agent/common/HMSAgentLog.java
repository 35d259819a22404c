/*
 * Stand-in for Huawei HMS agent's HMSAgentLog: hands the agent's log lines to the app's callback.
 */
package com.huawei.android.hms.agent.common;

public final class HMSAgentLog {
    public interface IHMSAgentLogCallback {
        void logD(String tag, String info);
        void logV(String tag, String info);
        void logI(String tag, String info);
        void logW(String tag, String info);
        void logE(String tag, String info);
    }

    private static IHMSAgentLogCallback callback;

    private HMSAgentLog() {
    }

    public static void setHMSAgentLogCallback(IHMSAgentLogCallback newCallback) {
        callback = newCallback;
    }

    public static void i(String info) {
        if (callback != null) {
            callback.logI("HMSAgent", info);
        }
    }

    public static void e(String info) {
        if (callback != null) {
            callback.logE("HMSAgent", info);
        }
    }
}
