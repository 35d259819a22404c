package com.brirevan.watch.util;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the hijack-check reply. requestKey holds the timestamp that checkHijack sent encrypted;
 * a reply key that differs from it triggers a fresh resolve.
 */
final class HttpDnsUtil$2 implements HttpUtil.HttpResultListener {

    final Context context;
    final String host;
    final String requestKey;

    HttpDnsUtil$2(String requestKey, Context context, String host) {
        this.requestKey = requestKey;
        this.context = context;
        this.host = host;
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable th) {
        // Only IO and DNS failures trigger a resolve; other failures are ignored.
        if (HttpDnsUtil.isNetworkError(th)) {
            HttpDnsUtil.resolveHttpDns(this.context, this.host);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String result) {
        if (statusCode == 200) {
            try {
                JSONObject obj = new JSONObject(result).getJSONObject("data");
                if (obj != null) {
                    String key = obj.getString("key");
                    // An empty or mismatched key means the reply did not echo this request's
                    // timestamp, so the host is resolved again.
                    if (TextUtils.isEmpty(key) || !key.equals(this.requestKey)) {
                        HttpDnsUtil.resolveHttpDns(this.context, this.host);
                        return;
                    }
                    return;
                }
                return;
            } catch (JSONException e) {
                LogUtil.logException(e);
                HttpDnsUtil.resolveHttpDns(this.context, this.host);
                return;
            }
        }
        // Any status other than 200 also triggers a resolve.
        HttpDnsUtil.resolveHttpDns(this.context, this.host);
    }
}
