/*
 * Stand-in for Alipay's sign-in, com.alipay.sdk.app.AuthTask: a sign-in service is not rebuilt: the Alipay app isn't on this device, so authV2 answers with Alipay's failure status 4000 and says so.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not installed");
        return result;
    }
}
