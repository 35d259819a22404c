/*
 * Stand-in for Huawei's HMS agent, com.huawei.android.hms.agent.HMSAgent: HMS (Huawei Mobile Services) is a device service that this host lacks: init records the application, and connect, getToken and enableReceiveNormalMsg answer with the agent's 'HMS not available' code, as on a phone without HMS.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int HMSAGENT_NO_INIT = -1000;
        public static final int APICLIENT_NOT_AVAILABLE = -1005;

        private AgentResultCode() {
        }
    }

    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        HMSAgentLog.i("init");
        return true;
    }

    private static int unavailable() {
        return application == null ? AgentResultCode.HMSAGENT_NO_INIT : AgentResultCode.APICLIENT_NOT_AVAILABLE;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        int code = unavailable();
        HMSAgentLog.e("connect: " + code);
        if (handler != null) {
            handler.onConnect(code);
        }
    }

    public static final class Push {
        private static boolean receiveNormalMsg;

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            int code = unavailable();
            HMSAgentLog.e("getToken: " + code);
            if (handler != null) {
                handler.onResult(code);
            }
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            int code = unavailable();
            if (code == AgentResultCode.HMSAGENT_SUCCESS) {
                receiveNormalMsg = enable;
            }
            if (handler != null) {
                handler.onResult(code);
            }
        }
    }
}
