/*
 * Resolves one host name to a list of IP addresses over HTTP. The constructor encrypts the host
 * name once with DesEncryptUtil. call sends it with the account id to serverIp, decrypts the reply
 * body and passes it to convert, which splits it into IPs and a ttl. A failed attempt re-enters
 * call recursively, and retryCount lives on the instance, so the retry limit covers all attempts
 * of one task. Null is returned whenever no list could be obtained.
 */
package com.brirevan.im.core.push.domain.dns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.secret.DesEncryptUtil;
import com.brirevan.sync.http.dns.HttpDNSResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description 获取ip
 */

public class QueryHostTask implements Callable<List<String>> {

    private static final String TAG = LogTag.tag("QueryHostTask");

    private Context context;

    private String hostName;

    private String serverIp;

    private String accountId;

    /**
     * Counts failed attempts and is shared by the recursive calls of call; with the check against
     * 2, a task makes at most two requests.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private String encryptHostName;

    public QueryHostTask(Context context, String hostName, String serverIp, String accountId) {
        this.context = context;
        this.hostName = hostName;
        this.serverIp = serverIp;
        this.accountId = accountId;
        // Encrypted once here, so every retry sends the same dn value.
        encryptHostName = DesEncryptUtil.encrypt(this.hostName);
        LogUtil.i(TAG, "httpdns 加密后结果:" + encryptHostName);
    }


    private HttpDNSResult convert(String respDNS) {
        LogUtil.i(TAG, "httpdns 解密结果:" + respDNS);
        if (TextUtils.isEmpty(respDNS)) {
            return null;
        } else {
            int index = respDNS.lastIndexOf(",");
            // 获取ttl
            String ttl = respDNS.substring(index + 1, respDNS.length());
            LogUtil.i(TAG, "httpdns ttl:" + ttl);
            // 获取ip
            String ips = respDNS.substring(0, index);
            String[] ipArray = ips.split(";");

            LogUtil.i(TAG, "httpdns ips:" + Arrays.toString(ipArray));
            List<String> ipList = new ArrayList<>();
            for (String ip : ipArray) {
                // Empty pieces, such as the one after a trailing ';', are dropped, so the list may
                // be empty but never holds a blank entry.
                if (!TextUtils.isEmpty(ip)) {
                    ipList.add(ip);
                }
            }
            HttpDNSResult result = new HttpDNSResult();
            result.setHost(hostName);
            result.setIps(ipList);
            result.setTtl(Long.parseLong(ttl));
            return result;
        }
    }

    /**
     * 执行任务
     */
    @Override
    public List<String> call() {
        Exception exception = null;
        StringBuilder builder;
        HttpURLConnection conn = null;
        try {
            URL url;
            String urlStr = "http://" + serverIp + "d?dn=" + encryptHostName
                    + "&id=" + accountId + "&ttl=1";
            LogUtil.d(TAG, "[QueryHostTask.call] - buildUrl: " + urlStr);
            try {
                url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(HttpDnsClient.getHttpdnsTimeout());
                conn.setReadTimeout(HttpDnsClient.getHttpdnsTimeout());
                // Only HTTP 200 bodies are parsed; any other code leaves exception null and falls
                // through to the retry check.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    // 转化成字符串
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"));
                    builder = new StringBuilder();
                    String line;
                    // Lines are joined without separators, so a body split over several lines is
                    // decrypted as one string.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    LogUtil.i(TAG, "httpdns 解析结果:" + builder.toString());
                    String resultDNS = new String(DesEncryptUtil.decrypt(builder.toString()));

                    HttpDNSResult httpDNSResult =  convert(resultDNS);

                    // A null result, from empty decrypted text, skips both returns below and also
                    // falls through to the retry check.
                    if (null != httpDNSResult) {
                        LogUtil.i(TAG, "HttpDNSResult:" + httpDNSResult);
                        String host = httpDNSResult.getHost();
                        long ttl = httpDNSResult.getTtl();
                        List<String> ips = httpDNSResult.getIps();

                        // host is hostName copied in by convert, so this test passes whenever the
                        // task was built with a non-null name; otherwise null is returned without
                        // any retry.
                        if (host != null) {
                            // ttl为0时使用默认值
                            if (ttl == 0) {
                                ttl = 30;
                            }
                            LogUtil.d(TAG, "[QueryHostTask.call] - resolve host:" + host
                                    + " ips:" + ips
                                    + " ttl:" + ttl);
                            return ips;
                        }
                        return null;
                    }

                } else {
                    LogUtil.w(TAG, "[QueryHostTask.call] - response code: " + conn.getResponseCode());
                }
            } catch (Exception e) {
                exception = e;
                LogUtil.e(TAG, e);
            }
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
        // 请求失败时，非超时异常且有网络则重试
        if (exception instanceof SocketTimeoutException
                || !NetUtil.isConnectToNet(context)
                || retryCount.incrementAndGet() >= 2) {
            // Example: a first failure with the network up and no timeout raises retryCount to 1
            // and retries; a second failure raises it to 2 and ends here. A socket timeout or a
            // lost connection stops at once, and the counter is not raised.
            return null;
        }
        LogUtil.d(TAG, "retry http dns query:" + retryCount.get());
        return call();
    }
}
