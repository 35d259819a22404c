package com.brirevan.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.HttpLogTag;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpAccessInfo;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.http.business.HttpConstants;
import com.brirevan.log.LogUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * OkHttp/Retrofit 客户端：按服务器地址创建 Retrofit 接口，请求经过统计、限频、
 * 加解密（HttpInterceptor）等拦截器发出；服务器地址来自 HttpConfig 或 {@link #setBaseUrl(String)}。
 */
public class HttpClient {

    private static final String TAG = HttpLogTag.tag("HttpClient");
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final Context context;
    private final OkHttpClient okHttpClient;
    /**
     * 不经过业务拦截器的客户端，用于 HttpDns 等不需要公共参数和加密的请求
     */
    private final OkHttpClient plainOkHttpClient;
    private final ObjectMapper mapper;
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private final Map<String, HttpAccessInfo> accessInfoMap = new HashMap<>();
    private final Cache cache;

    private volatile String baseUrl = HttpConstants.AddrApp.FORMAL_DEFAULT;
    private volatile String appVersion = "";
    private volatile String appBrand = "";
    private volatile String appLanguage = "";
    private volatile String apkType = "";
    private volatile boolean debug;
    private volatile AccountInfo accountInfo;
    private volatile AccountInfoListener accountInfoListener;
    private long traffic;

    public HttpClient(Context context) {
        this.context = context;
        cache = new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(HttpConstants.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConstants.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConstants.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .proxy(Proxy.NO_PROXY)
                .cache(cache);
        builder.addInterceptor(new ResultInterceptor(context, this))
                .addInterceptor(new TrafficInterceptor(context, this))
                .addInterceptor(new DynamicConnectTimeoutInterceptor(context, this))
                .addInterceptor(new HttpInterceptor(context, this))
                .addNetworkInterceptor(new FlowCountInterceptor(context, this));
        okHttpClient = builder.build();
        plainOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(HttpConstants.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConstants.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConstants.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * @return HttpManager 持有的客户端
     */
    public static HttpClient getInstance(Context context) {
        return HttpManager.getInstance(context).getClient();
    }

    // ---- 接口创建 ----

    /**
     * 以默认服务器地址创建接口
     */
    public <T> T createService(Class<T> clazz) {
        return getRetrofit(baseUrl).create(clazz);
    }

    /**
     * 以指定服务器地址创建接口
     */
    public <T> T createService(String url, Class<T> clazz) {
        return getRetrofit(url).create(clazz);
    }

    public <T> T createServiceForUrl(String url, Class<T> clazz) {
        return createService(url, clazz);
    }

    public <T> T createServiceWithDomain(String domain, Class<T> clazz) {
        return createService(domain, clazz);
    }

    public <T> T request(Class<T> clazz) {
        return createService(clazz);
    }

    public <T> T request(String url, Class<T> clazz) {
        return createService(url, clazz);
    }

    public <T> T createDefaultService(Class<T> clazz) {
        return createService(clazz);
    }

    public <T> T create(Class<T> clazz) {
        return createService(clazz);
    }

    public <T> T getService(Class<T> clazz) {
        return createService(clazz);
    }

    public <T> T create(String url, Class<T> clazz) {
        return createService(url, clazz);
    }

    /**
     * @return 默认服务器地址的 Retrofit
     */
    public Retrofit getRetrofit() {
        return getRetrofit(baseUrl);
    }

    private Retrofit getRetrofit(String url) {
        String key = url.endsWith("/") ? url : url + "/";
        synchronized (retrofitMap) {
            Retrofit retrofit = retrofitMap.get(key);
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(key)
                        .client(okHttpClient)
                        .addConverterFactory(JacksonConverterFactory.create(mapper))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                retrofitMap.put(key, retrofit);
            }
            return retrofit;
        }
    }

    // ---- 直接发送请求 ----

    /**
     * 经过全部拦截器同步发送请求
     */
    public Response execute(Request request) throws IOException {
        return okHttpClient.newCall(request).execute();
    }

    /**
     * 不加公共参数、不加密，同步发送请求
     */
    public Response executePlain(Request request) throws IOException {
        return plainOkHttpClient.newCall(request).execute();
    }

    /**
     * 清除 HTTP 缓存和访问记录
     */
    public void clearCache() {
        try {
            cache.evictAll();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
        synchronized (accessInfoMap) {
            accessInfoMap.clear();
        }
    }

    /**
     * 断开连接池中的连接
     */
    public void evictConnections() {
        okHttpClient.connectionPool().evictAll();
        plainOkHttpClient.connectionPool().evictAll();
    }

    // ---- 设置 ----

    public void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    public String getAppBrand() {
        return appBrand;
    }

    public void setAppBrand(String appBrand) {
        this.appBrand = appBrand == null ? "" : appBrand;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage == null ? "" : appLanguage;
    }

    public String getApkType() {
        return apkType;
    }

    public void setApkType(String apkType) {
        this.apkType = apkType == null ? "" : apkType;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setAccountInfoListener(AccountInfoListener accountInfoListener) {
        this.accountInfoListener = accountInfoListener;
    }

    /**
     * @return 设置的账号信息；没有时向监听取
     */
    public AccountInfo getAccountInfo() {
        AccountInfo info = accountInfo;
        AccountInfoListener listener = accountInfoListener;
        if (info == null && listener != null) {
            info = listener.getAccountInfo();
        }
        return info;
    }

    /**
     * GET 请求缓存可用的过期时长，秒
     */
    public int getCacheTimeout(String path) {
        return HttpConstants.CACHE_TIME_OUT;
    }

    // ---- 访问记录与流量 ----

    /**
     * @return 该地址当天的访问记录，当天未访问过为 null
     */
    public HttpAccessInfo findTodayAccess(String url) {
        synchronized (accessInfoMap) {
            return accessInfoMap.get(todayKey(url));
        }
    }

    public void recordAccess(HttpAccessInfo accessInfo) {
        synchronized (accessInfoMap) {
            accessInfoMap.put(todayKey(accessInfo.getUrl()), accessInfo);
        }
    }

    public synchronized void addTraffic(long bytes) {
        if (bytes > 0) {
            traffic += bytes;
        }
    }

    private static String todayKey(String url) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()) + " " + url;
    }
}
