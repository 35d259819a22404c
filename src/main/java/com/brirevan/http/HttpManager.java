/*
 * Wraps a single HttpClient behind a lazily created singleton and exposes configuration, service
 * creation, cache clearing and raw H5 requests. Construction also initialises DNSCache, which
 * later calls to clearCache and configureHttpDns reach through DNSCache.getInstance. configure
 * applies an HttpConfig to the client before installing the account listener, and destroy removes
 * only that listener. For HttpDNS, configureHttpDns copies saved values from HttpDataTool into
 * DnsConfig and refreshes the DNS cache, while resetClient drops pooled connections so new ones
 * are opened for later requests.
 */
package com.brirevan.http;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.watch.view.h5.handler.H5HttpRequest;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.log.LogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * HTTP 管理类
 */
public class HttpManager {

    private static final String TAG = HttpLogTag.tag("HttpManager");

    private static volatile HttpManager instance;
    private HttpClient client;

    private HttpManager(Context context) {
        Context targetContext = context.getApplicationContext();
        if (targetContext == null) {
            targetContext = context;
        }
        client = new HttpClient(targetContext);
        DNSCache.init(targetContext);
    }

    /**
     * Only the first call's context builds the client; later callers share it.
     */
    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 配置HTTP参数和账号信息监听
     *
     * @param config 配置
     * @param listener 账号信息监听
     */
    public void configure(HttpConfig config, AccountInfoListener listener) {
        // A null config throws IllegalArgumentException here, before the listener is touched, so a
        // failed configure leaves the previous listener in place.
        applyConfig(config);
        client.setAccountInfoListener(listener);
    }

    /**
     * 取消账号信息监听
     */
    public void destroy() {
        // The client and its applied settings stay as they are; only the listener is cleared.
        client.setAccountInfoListener((AccountInfoListener) null);
    }

    /**
     * 创建HTTP接口
     *
     */
    public <T> T createService(Class<T> clazz) {
        return client.createService(clazz);
    }

    /**
     * 创建HTTP接口
     *
     * @param clazz 接口类
     * @param url 域名
     */
    public <T> T createService(String url, Class<T> clazz) {
        return client.createServiceForUrl(url, clazz);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        client.setAccountInfo(accountInfo);
    }

    public HttpClient getClient() {
        return client;
    }

    /**
     * 清除网络请求相关缓存数据，包括 DNS 缓存
     */
    public void clearCache() {
        client.clearCache();
        DNSCache.getInstance().clearCache();
    }

    public void setBaseUrl(String baseUrl) {
        client.setBaseUrl(baseUrl);
    }

    /**
     * 发起H5页面请求
     *
     * @param h5HttpRequest 请求体
     * @return Response
     */
    public Observable<Response> requestH5(final H5HttpRequest h5HttpRequest) {
        // Nothing runs until subscription, and each subscription builds and executes a fresh
        // request on the subscribing thread unless a scheduler is applied; only IOException is
        // routed to onError.
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                try {
                    Request request = buildRequest(h5HttpRequest);
                    Response response = client.execute(request);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 以普通方式发起H5页面请求
     *
     * @param h5HttpRequest 请求体
     * @return Response
     */
    public Observable<Response> requestH5Plain(final H5HttpRequest h5HttpRequest) {
        // Same as requestH5 except the request goes through client.executePlain.
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                try {
                    Request request = buildRequest(h5HttpRequest);
                    Response response = client.executePlain(request);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 构造网络请求对象
     *
     * @param h5HttpRequest 请求对象
     * @return Request
     */
    private Request buildRequest(H5HttpRequest h5HttpRequest) {
        Request.Builder request = new Request.Builder();
        //设置url
        request.url(h5HttpRequest.getUrl());
        //设置请求头
        if (h5HttpRequest.getHeader() != null) {
            // Each map entry becomes one header via add, and the built Headers replace any set
            // earlier on the builder.
            Headers.Builder builder = new Headers.Builder();
            for (String heads :h5HttpRequest.getHeader().keySet()) {
                builder.add(heads, h5HttpRequest.getHeader().get(heads));
            }
            request.headers(builder.build());
        }

        //设置请求body
        RequestBody body = null;
        if (h5HttpRequest.getBody() != null) {
            // Any non-null body is sent as JSON in UTF-8, whatever the request method.
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), h5HttpRequest.getBody());
        }
        // Matches only lowercase method names; any other value, including "get" or an uppercase
        // "POST", leaves OkHttp's default GET, and the body is not attached.
        switch (h5HttpRequest.getMethod()) {
            case "post":
                // post and put here send an empty body when no body is given.
                request.post(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            case "delete":
                // OkHttp accepts a null body for DELETE, so a DELETE without a body is sent bare.
                request.delete(body);
                break;
            case "put":
                request.put(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            default:
                break;
        }
        return request.build();
    }

    private void applyConfig(HttpConfig httpConfig) {
        if (httpConfig == null) {
            throw new IllegalArgumentException("http settings is null");
        }
        // Each value is copied onto the client in turn, with the base URL set last.
        client.setAppVersion(httpConfig.getAppVersion());
        client.setAppBrand(httpConfig.getAppBrand());
        client.setAppLanguage(httpConfig.getAppLanguage());
        client.setApkType(httpConfig.getApkType());
        client.setDebug(httpConfig.isDebug());
        client.setBaseUrl(httpConfig.getBaseUrl());
    }

    /**
     * 启动时调用（DNSCache.init 之后）：按保存的设置配置 HttpDns
     */
    public void init(Context context) {
        configureHttpDns(context);
    }

    /**
     * HttpDns 解析结果变化后调用：断开已有连接，之后的请求重新建立连接
     */
    public void resetClient(Context context) {
        LogUtil.d(TAG, "resetClient");
        // The context parameter is not used; dropping connections makes later requests open new
        // ones.
        client.evictConnections();
    }

    public void configureHttpDns(Context context) {
        LogUtil.d(TAG, "设置HttpDns配置");
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        // Only a stored value of exactly 1 turns HttpDNS on; the default 0 from an empty store
        // turns it off.
        DnsConfig.setHttpDnsEnabled(httpDataTool.getHttpDnsSwitch() == 1);
        int cacheTime = httpDataTool.getHttpDnsCacheTime();
        // Zero means nothing was saved, so DnsConfig keeps its own cache time; e.g. a saved 300 is
        // applied and 0 is skipped. The TTL and server IP below follow the same rule.
        if (cacheTime != 0) {
            DnsConfig.setCacheTime(cacheTime);
        }
        int ttl = httpDataTool.getHttpDnsTtl();
        if (ttl != 0) {
            DnsConfig.setCacheTtl(ttl);
        }
        String dnsIp = httpDataTool.getTencentDnsIp();
        if (!TextUtils.isEmpty(dnsIp)) {
            DnsConfig.setDnsServerIp(dnsIp);
        }
        // 配置更新后刷新DNS缓存
        DNSCache.getInstance().refresh();
    }
}
