/*
 * Resolves a domain through an HTTP DNS endpoint whose query and reply are encrypted with
 * DesEncryptUtil. requestDns builds a URL from the configured server address, the encrypted domain
 * and the account id, runs it synchronously through the shared HttpClient, decrypts the body,
 * validates it and parses it into an HttpDnsPack. Any failure clears the whole DNSCache and
 * returns null, which lets DnsManager fall through to the next provider. A success is reported as
 * a behaviour event.
 */
package com.brirevan.http.httpdns.dnsp.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.HttpManager;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.http.httpdns.DnsLogTag;
import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.httpdns.dnsp.IDnsProvider;
import com.brirevan.http.httpdns.model.HttpDnsPack;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.log.LogUtil;
import com.brirevan.secret.DesEncryptUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 腾讯HttpDns服务器的解析，该服务返回数据经过加密。
 *
 */
public class TencentHttpDns implements IDnsProvider {
    /**
     * LOG标识
     */
    private final static String TAG = DnsLogTag.tag("TencentHttpDns");
    protected HttpClient httpClient;
    private Context context;

    /**
     * Stores the application context rather than the given one, since this provider lives as long
     * as its manager. The HTTP client comes from the HttpManager singleton.
     */
    public TencentHttpDns(Context context){
        this.context = context.getApplicationContext();
        this.httpClient = HttpManager.getInstance(this.context).getClient();
    }

    @Override
    public HttpDnsPack requestDns(String domain) {

        HttpDnsPack response = null;
        String url = getServerApi() + encryptDomain(domain) + "&id=" + getAccountId() + "&ttl=1";
        LogUtil.d(TAG, "访问TencentHttpDns接口开始,domain = " + domain + ", url = " + url);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        Response execute = null;
        String responseBody = null;
        try {
            execute = httpClient.executePlain(request);
            // peekBody copies at most 1024*1024 bytes without consuming the body, so the response
            // can still be closed in the finally block. A longer reply is truncated to that size.
            responseBody = execute.peekBody(1024*1024).string();
        } catch (IOException e) {
            // On IOException the body stays null, so decryption is skipped and the call ends in
            // the failure branch below.
            responseBody = null;

            LogUtil.e(TAG, "TencentHttpDns获取失败", e);
        } finally {
            if (execute != null) {
                execute.close();
            }
        }
        String response1 = null;
        // An empty or missing body is never decrypted; response1 then stays null and fails
        // validation.
        if (!TextUtils.isEmpty(responseBody)) {
            response1 = DesEncryptUtil.decrypt(responseBody);
        }
        LogUtil.d(TAG, "访问TencentHttpDns接口结束, domain = " + domain + "，TencentHttpDns result：" + response1);

        if (isValidResponse(domain, response1)) {
            try {
                response = new HttpDnsPack();
                String[] split = response1.split(",");
                String[] ips = split[0].split(";");
                String ttl = split[1];
                response.rawResult = response1;
                response.domain = domain;
                response.dns = new HttpDnsPack.IP[ips.length];
                response.type = DnsConfig.TYPE_HTTP_DNS;
                for (int i = 0; i < ips.length; i++) {
                    response.dns[i] = new HttpDnsPack.IP();
                    response.dns[i].ip = ips[i];
                    response.dns[i].ttl = ttl;
                    response.dns[i].priority = 0;
                }
            }catch (Exception e){
                LogUtil.e(TAG, e);
                response = null;
            }
        }
        if (response == null) {
            LogUtil.w(TAG, "TencentHttpDns获取失败。");
            // Failure clears every cached entry, not only the one for this domain.
            DNSCache.getInstance().clearCache();
            return null;
        }

        // The raw decrypted text, not the parsed pack, is what gets reported under "ips".
        HashMap<String, String> eventKv = new HashMap<>(2);
        eventKv.put("host", domain);
        eventKv.put("ips", response1);
        BehaviorUtil.customEvent(context, DnsConfig.TX_REQ_EVENT, eventKv);

        LogUtil.d(TAG, "TencentHttpDns：" + response.toJson());

        return response;
    }

    /**
     * 判断response信息的合法性，暂时根据有没有字母来判断
     *
     * @param domain
     *            请求解析的域名
     * @param response
     *            TencentHttpDns返回的结果
     * @return 合法返回true，否则返回false
     */
    private boolean isValidResponse(String domain, String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        // Decrypted text containing letters is rejected and reported as a format-error event.
        // Digits, dots, semicolons and commas pass, so an IPv6 reply with hexadecimal letters is
        // also rejected here.
        if (response.matches(".*[a-zA-z].*")) {
            LogUtil.d(TAG, "TencentHttpDns 信息不合法。response: " + response);
            HashMap<String, String> eventKv = new HashMap<>(2);
            eventKv.put("domain", domain);
            eventKv.put("response", response);
            BehaviorUtil.customEvent(context, DnsConfig.FORMAT_ERROR_EVENT, eventKv);
            return false;
        }
        return true;
    }

    /**
     * 获取账号ID
     *
     * @return 腾讯HttpDns账号ID
     */
    private String getAccountId() {
        return DnsConfig.ACCOUNT_ID;
    }

    private String encryptDomain(String domain){
        return DesEncryptUtil.encrypt(domain);
    }

    @Override
    public boolean isActivate() {
        return DnsConfig.httpDnsActivated;
    }

    @Override
    public String getServerApi() {
        return DnsConfig.serverApiUrl;
    }
}
