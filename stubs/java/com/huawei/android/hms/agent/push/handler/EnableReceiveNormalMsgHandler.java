/*
 * Stand-in for Huawei HMS agent's EnableReceiveNormalMsgHandler: told the result code of switching pass-through messages.
 */
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNormalMsgHandler {
    void onResult(int rst);
}
