package com.brirevan.watch.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.sync.http.dns.HttpDnsClient;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.RandomUtil;
import com.evmerel.secureunisignon.common.httpdns.DNSException;
import com.brirevan.watch.net.watch.BaseHttp;
import com.evmerel.secureunisignon.common.httpdns.HostIp;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.shared.SharedTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc HttpDns工具类
 */
public class HttpDnsUtil {

    /**
     * At most five background resolutions run at once; extra tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Hosts being resolved right now; every access is synchronized on this list so one host is
     * never resolved twice at the same time.
     */
    static List<String> resolvingHosts = new ArrayList<>();

    /**
     * 始终返回null
     */
    public static String getHostIp(Context context, String urlHost) {
        return null;
    }

    public static void onRequestFailed(final Context context, HttpUrl httpUrl, Throwable th) {
        // 不做任何处理
    }

    /**
     * 请求服务器检查劫持，返回的key与本次时间戳不一致时重新解析host
     */
    private static void checkHijack(Context context, final String host, String requestKey) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        HttpUtil.get(context, BaseHttp.getBaseUrl() + "/smartwatch/rsa/hijack/" + RSAUtil.encrypt(timestamp, requestKey),
                null, new HijackCheckListener(timestamp, context, host));
    }


    static boolean isNetworkError(Throwable th) {
        return th instanceof IOException || th instanceof DNSException;
    }

    /**
     * Resolves the host over HttpDns and stores one of the returned IPs. On the main thread the
     * work goes to the pool; on any other thread it blocks the caller.
     */
    static void resolveHttpDns(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String host = url.substring(url.indexOf("http://") + "http://".length());

        synchronized (resolvingHosts) {
            if (resolvingHosts.contains(host)) {//正在进行httpdns
                LogUtil.logError("host:" + host + " is on httpdns,just return...");
                return;
            } else {
                resolvingHosts.add(host);//开始httpdns，并且加锁，解析完成后移除
            }
        }

        // Resolving blocks, so on the main thread it is handed to the pool, whose task must also
        // remove the host from resolvingHosts.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {//在主线程，那就发个线程去做
            executor.execute(new ResolveTask(context, host));
        } else {
            List<String> result = HttpDnsClient.httpDns(context, host);
            // The host is removed whether or not a result came back, so a failed resolve can be
            // retried on the next call.
            synchronized (resolvingHosts) {
                resolvingHosts.remove(host);//解析完成，释放锁
                LogUtil.logDebug("host:" + host + " httpdns finished and remove lock.");
            }

            if (result != null && result.size() > 0) {
                // One address is picked at random from the results and stored with the current
                // network type and time.
                HostIp hostIp = new HostIp(host, result.get(RandomUtil.randomInt(result.size())),
                        NetUtil.getNetworkType(context), System.currentTimeMillis());
                SharedTool.getInstance(context).saveHostIp(host, GsonUtil.toJSON(hostIp));
                LogUtil.logWarning("hostIp:" + hostIp);
            } else {
                LogUtil.logError("httpdns result is null.");
            }
        }
    }

    /**
     * 在后台线程中进行HttpDns解析并保存结果
     */
    static final class ResolveTask implements Runnable {

        final Context context;
        final String host;

        ResolveTask(Context context, String host) {
            this.context = context;
            this.host = host;
        }

        @Override
        public void run() {
            List<String> result = HttpDnsClient.httpDns(this.context, this.host);
            synchronized (HttpDnsUtil.resolvingHosts) {
                HttpDnsUtil.resolvingHosts.remove(this.host);
                LogUtil.logDebug("host:" + this.host + " httpdns finished and remove lock.");
            }

            // With a null or empty result nothing is saved, and any stored address is kept.
            if (result != null && result.size() > 0) {
                HostIp hostIp = new HostIp(this.host, result.get(RandomUtil.randomInt(result.size())), NetUtil
                        .getNetworkType(this.context), System.currentTimeMillis());
                SharedTool.getInstance(this.context).saveHostIp(this.host, GsonUtil.toJSON(hostIp));
                LogUtil.logWarning("hostIp:" + hostIp);
            } else {
                LogUtil.logError("httpdns result is null.");
            }
        }
    }

    /**
     * Handles the hijack-check reply. requestKey holds the timestamp that checkHijack sent encrypted;
     * a reply key that differs from it triggers a fresh resolve.
     */
    static final class HijackCheckListener implements HttpUtil.HttpResultListener {

        final Context context;
        final String host;
        final String requestKey;

        HijackCheckListener(String requestKey, Context context, String host) {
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
}
