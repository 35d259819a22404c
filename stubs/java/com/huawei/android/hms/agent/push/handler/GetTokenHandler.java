/*
 * Stand-in for Huawei HMS agent's GetTokenHandler: told the result code of asking for a push token.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
