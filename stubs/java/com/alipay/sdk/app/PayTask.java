/*
 * Stand-in for Alipay's payment, com.alipay.sdk.app.PayTask: a billing service is not rebuilt: the Alipay app isn't on this device, so payV2 answers unpaid, with Alipay's status 4000 (order not paid) and says why.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not installed");
        return result;
    }
}
