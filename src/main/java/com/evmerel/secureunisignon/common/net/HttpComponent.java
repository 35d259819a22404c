/*
 * Sends encrypted POST requests to the SSO server and returns the decrypted reply. request()
 * splits the URL into host and server address, makes a random 16-character AES key, and encrypts
 * that key with an RSA public key that getRsaPublicKey() fetches once and keeps in a static field;
 * resolveUrl() may then swap the domain for a cached IP. initConnection() sets the POST headers,
 * including the encrypted key and the original Host, before connect(); postToServer() then writes
 * the AES-encrypted body and reads the reply, which is decrypted with the same AES key. Brand,
 * language, APK type, base URL and context are static settings that callers set before any
 * request.
 */
package com.evmerel.secureunisignon.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.secureunisignon.common.request.RequestParams;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.evmerel.secureunisignon.common.response.GetRsaKeyResponse;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.evmerel.secureunisignon.common.utils.RandomUtil;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.httpdns.model.DomainInfo;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.RSAUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class HttpComponent {

    private static final String TAG = "HttpComponent";


    /**
     * RSA非对称加密公钥
     */
    private static String rsaPublicKey;

    /**
     * Stored by both setHttpDnsDefUrl and setBaseUrl; within this class it is only read back by
     * getHttpDnsDefUrl.
     */
    private static String defUrl;


    /**
     * Static, so it outlives any single caller; init() fills it with the application context where
     * one exists.
     */
    private static Context context;

    //应用品牌
    private static String appBrand;

    //应用语言
    private static String appLanguage;

    //apk构建平台
    private static String APK_TYPE;

    public static String getAppBrand() {
        return appBrand;
    }

    public static void setAppBrand(String appBrand) {
        HttpComponent.appBrand = appBrand;
    }

    public static String getAppLanguage() {
        return appLanguage;
    }

    public static void setAppLanguage(String appLanguage) {
        HttpComponent.appLanguage = appLanguage;
    }

    public static String getApkType() {
        return APK_TYPE;
    }

    public static void setApkType(String apkType) {
        APK_TYPE = apkType;
    }


    /**
     * 在应用启动时调用，保存应用 context
     */
    public static void init(Context context) {
        // Falls back to the given context only when getApplicationContext() returns null.
        setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * 应用服务器地址，同 {@link #setHttpDnsDefUrl(String)}
     */
    public static void setBaseUrl(String baseUrl) {
        setHttpDnsDefUrl(baseUrl);
    }

    public static void setContext(Context context) {
        HttpComponent.context = context;
    }

    public static Context getContext() {
        return context;
    }


    /**
     * A non-empty value set here makes request() skip the network fetch of the key.
     */
    public static void setRsaPublicKey(String rsaPublicKey) {
        HttpComponent.rsaPublicKey = rsaPublicKey;
        LogUtil.d(TAG, "HttpComponent.setRsaPublicKey():  HttpComponent.rsaPublicKey =" + rsaPublicKey);
    }

    public static void setHttpDnsDefUrl(String defUrl) {
        HttpComponent.defUrl = defUrl;
        LogUtil.d(TAG, "HttpComponent.setHttpDnsDefUrl():  HttpComponent.defUrl = =" + defUrl);
    }

    public static String getHttpDnsDefUrl() {
        return defUrl;
    }

    /**
     * 功能描述：
     *      解析请求的服务器地址，
     *      提取出IP/域名
     * @param params 请求参数
     */
    private static void parseServerUrl(RequestParams params) {
        String url = params.url;
        LogUtil.i(TAG, "before update:" + url);
        String protocol = "http://";
        if (url.startsWith(protocol)) {
            protocol = "http://";
        } else if (url.startsWith("https://")) {
            protocol = "https://";
        }

        int pos = url.indexOf(protocol);
        if (pos == -1) {
            LogUtil.i(TAG, "after update:" + params.url);
            return;
        }
        String sub = url.substring(pos + protocol.length());
        int pos1 = sub.indexOf("/");
        if (pos1 == -1) {
            LogUtil.i(TAG, "after update:" + params.url);
            return;
        }

        String host = sub.substring(0, pos1);
        params.serverUrl = protocol + host;
        params.host = host;

        LogUtil.i(TAG, "requestParams.serverUrl:" + params.serverUrl);
        LogUtil.i(TAG, "requestParams.host:" + params.host);

        LogUtil.i(TAG, "sso host:" + host + ",sso subUrl:" + sub.substring(pos1, sub.length()));
        LogUtil.i(TAG, "after update:" + params.url);
    }

    /**
     * 功能描述 ：
     *      对请求的数据加密，收到的数据解密。
     * @param params         http请求的参数
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取超时时间
     */
    public static String request(RequestParams params, int connectTimeout, int readTimeout) throws Exception {

        //解析请求的服务器地址，提取出IP/域名
        parseServerUrl(params);

        // parseServerUrl must run first, because the Host header and certificate check below rely
        // on params.host being the domain.
        LogUtil.d(TAG, "HttpComponent.request():url=" + params.url);
        String jsonRequest = "";
        String jsonResponse = "";

        //把data转化为json，然后进行AES加密。
        jsonRequest = JSONUtil.toJSON(params.params);


        LogUtil.d(TAG, "HttpComponent.request(): 发送给服务器的内容为:加密前的data:：" + params.params +
                "\n\n发送给服务器的内容为:加密前的 json data:：" + jsonRequest);

        //生产AES随机Key值
        String AESEncryptKey = RandomUtil.generateRandomString(16);

        //RSA非对称加密公钥.获取后缓存，不再重复获取
        if (TextUtils.isEmpty(rsaPublicKey)) {
            // getRsaPublicKey() returns "" on failure, so the empty check makes the next request
            // try the fetch again.
            rsaPublicKey = getRsaPublicKey();
        }

        LogUtil.d(TAG, "\nHttpComponent.request(): rsaPublicKey值：" + rsaPublicKey);

        //RSA非对称加密
        String rsaAes = RSAUtil.encryptByPublicKey(AESEncryptKey, rsaPublicKey);

        LogUtil.d(TAG, "\nHttpComponent.request(): RSA加密后AES的Key值: " + rsaAes);

        //DNS解析替换IP请求
        params.url = resolveUrl(params);
        // After resolveUrl the URL may carry a cached IP instead of the domain, so the domain
        // survives only in params.host.
        URL url = new URL(params.url);
        if (params.url.contains("https://")) {
            LogUtil.d(TAG, "HttpComponent.request():请求方式为HTTPS");
            // HttpsURLConnection extends HttpURLConnection, so the same initConnection serves both
            // branches and its result is cast back here.
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) initConnection(connectTimeout,
                    readTimeout,
                    (HttpsURLConnection) url.openConnection(),
                    rsaAes,
                    params.host);

            //AES加密
            jsonRequest = AESUtil.encryptToBase64(jsonRequest, AESEncryptKey);

            LogUtil.d(TAG, "\n\nHttpComponent.request(): 发送给服务器的内容为:加密后的data: " + jsonRequest + "\n\n");
            // 按请求的域名校验证书主机名
            httpsUrlConnection.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The certificate is checked against params.host, not the hostname argument,
                    // because the connection may target an IP taken from the DNS cache.
                    HostnameVerifier hv =
                            HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(params.host,
                            session);
                }
            });
            // Request headers and the hostname verifier must be in place before connect(); after
            // connecting they can no longer be changed.
            httpsUrlConnection.connect();
            jsonResponse = postToServer(jsonRequest, httpsUrlConnection, params);
            LogUtil.d(TAG, "网络返回未解密的数据：" + jsonResponse);
            //AES解密
            if (!TextUtils.isEmpty(jsonResponse)) {
                // The server's reply is decrypted with the same per-request AES key that was sent
                // RSA-encrypted in the EncryptKey header.
                jsonResponse = AESUtil.decryptBase64ToString(jsonResponse, AESEncryptKey);
            }

        } else if (params.url.contains("http://")) {
            LogUtil.d(TAG, "HttpComponent.request():请求方式为HTTP");
            HttpURLConnection httpUrlConnection = (HttpURLConnection) initConnection(connectTimeout,
                    readTimeout,
                    (HttpURLConnection) url.openConnection(),
                    rsaAes,
                    params.host);

            //AES加密
            jsonRequest = AESUtil.encryptToBase64(jsonRequest, AESEncryptKey);

            LogUtil.d(TAG, "\n\nHttpComponent.request(): 发送给服务器的内容为:加密后的data: " + jsonRequest + "\n\n");

            // Headers come from initConnection above and must be set before this call.
            httpUrlConnection.connect();

            jsonResponse = postToServer(jsonRequest, httpUrlConnection, params);

            LogUtil.d(TAG, "网络返回未解密的数据：" + jsonResponse);

            //AES解密
            if (!TextUtils.isEmpty(jsonResponse)) {
                // A null reply from postToServer (non-200) skips decryption, because
                // TextUtils.isEmpty treats null as empty, so null is returned.
                jsonResponse = AESUtil.decryptBase64ToString(jsonResponse, AESEncryptKey);
            }

        }

        LogUtil.d(TAG, "网络返回解密后的数据：" + jsonResponse);

        // 响应中包含跳转方法时返回null
        if (jsonResponse != null && jsonResponse.contains("jump_method")) {
            // Callers get null both here and on a non-200 reply, so a null result alone doesn't
            // show which case occurred.
            return null;
        }

        return jsonResponse;
    }


    /**
     * 发送请求到服务器.
     * @param jsonPostContent 发送给服务器的内容.
     * @param httpUrlConnection 网络连接.
     * @param requestParams 请求参数.
     * @return 服务器返回的内容.
     * @throws IOException
     */
    private static String postToServer(String jsonPostContent, HttpURLConnection httpUrlConnection, RequestParams requestParams) throws IOException {
        LogUtil.d(TAG, "HttpComponent.postToServer() jsonRequest = " +
                jsonPostContent + " ,requestParams = " + requestParams);
        // getBytes() uses the platform default charset, which on Android is UTF-8 and matches the
        // Content-Type header.
        DataOutputStream wr = new DataOutputStream(httpUrlConnection.getOutputStream());
        wr.write(jsonPostContent.getBytes());
        wr.flush();
        wr.close();

        String resultString = null;
        LogUtil.d(TAG, "code==" + httpUrlConnection.getResponseCode());
        // getResponseCode() is called twice, but HttpURLConnection keeps the code after the first
        // read, so only one response is read.
        if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = httpUrlConnection.getInputStream();
            resultString = CommonUtils.convertStreamToString(is);
        } else {
            //标记失败，更新缓存
            DNSCache.getInstance().markFailed(requestParams.host, requestParams.url);
        }
        return resultString;
    }

    /**
     * 初始化Http请求.请求方式为POST，设置了超时时间以及请求头。
     * @param connectTimeout
     * @param readTimeout
     * @param httpUrlConnection http连接.
     * @param EncryptKey
     * @param host
     * @return 初始化好的HTTP连接.
     * @throws ProtocolException post请求的话， 可能会抛出ProtocolException.
     */
    private static URLConnection initConnection(int connectTimeout, int readTimeout, HttpURLConnection httpUrlConnection, String EncryptKey, String host) throws ProtocolException {
        // POST with setDoOutput(true) is needed for postToServer to obtain the output stream;
        // setRequestMethod throws ProtocolException if the connection is already connected.
        httpUrlConnection.setRequestMethod("POST");
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setConnectTimeout(connectTimeout);
        httpUrlConnection.setReadTimeout(readTimeout);
        httpUrlConnection.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
        httpUrlConnection.setRequestProperty("Charset", "utf-8");

        //加密参数,1为AES加密。
        httpUrlConnection.setRequestProperty("EncryptType", "1");

        //RSA加密后的AES key.
        httpUrlConnection.setRequestProperty("EncryptKey", EncryptKey);

        //设置使用域名访问
        httpUrlConnection.setRequestProperty("Host", host);

        // App-Brand, Accept-Language and ApkType come from the static settings, so they must be
        // set before the first request.
        httpUrlConnection.setRequestProperty("App-Brand",getAppBrand());

        httpUrlConnection.setRequestProperty("Accept-Language",getAppLanguage());

        //获取当前apk构建平台
        httpUrlConnection.setRequestProperty("ApkType", getApkType());
         LogUtil.d(TAG, "\nRequestParamsFactory.initConnection() 请求头信息为：" + JSONUtil.toJSON(httpUrlConnection.getRequestProperties()));
        // Returns the same object it was given; the caller casts it back to its own connection
        // type.
        return httpUrlConnection;
    }

    /**
     * 获取RSA非对称加密公钥
     * @return
     */
    private static String getRsaPublicKey() {
        // Stays "" when the request fails before any body is read, which makes request() fetch
        // again next time.
        String rsaPublicKey = "";
        // This request goes out unencrypted, since the RSA key it fetches is needed before any AES
        // exchange can take place.
        final RequestParams params = RequestParamsFactory.buildRsaKeyParams(11);
        //解析请求的服务器地址，提取出IP/域名
        parseServerUrl(params);

        HttpURLConnection httpUrlConnection = null;
        try {

            //DNS解析替换IP请求
            params.url = resolveUrl(params);
            URL url = new URL(params.url);
            LogUtil.d(TAG, "HttpComponent.getRsaPublicKey() URI =" + params.url);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // Only a 5-second connect timeout is set here; the caller's timeouts passed to
            // request() don't apply to this fetch.
            httpUrlConnection.setConnectTimeout(5 * 1000);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            // The domain is sent in the Host header because resolveUrl may have put an IP in the
            // URL.
            httpUrlConnection.setRequestProperty("Host", params.host);
            DataOutputStream wr = new DataOutputStream(httpUrlConnection.getOutputStream());
            String postContent = buildPostContent(params);
            LogUtil.d(TAG, "HttpComponent.getRsaPublicKey() post content = " + postContent);
            wr.write(postContent.getBytes());
            wr.flush();
            wr.close();

            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = httpUrlConnection.getInputStream();
                rsaPublicKey = CommonUtils.convertStreamToString(is);
            } else {
                //标记失败，更新缓存
                DNSCache.getInstance().markFailed(params.host, params.url);
            }

            // The body is parsed as GetRsaKeyResponse and its data field becomes the key; if
            // parsing yields null, the raw body is kept as the key.
            GetRsaKeyResponse response = JSONUtil.fromJSON(rsaPublicKey, GetRsaKeyResponse.class);
            if (response != null) {
                rsaPublicKey = response.data;
            }
        } catch (Exception e) {
            // Every exception is caught and logged, so request() never sees a failure from this
            // fetch, only an empty key.
            LogUtil.d(TAG, "HttpComponent.getRsaPublicKey() Exception: " + Log.getStackTraceString(e));
            //标记失败，更新缓存
            DNSCache.getInstance().markFailed(params.host, params.url);
        } finally {
            if (httpUrlConnection != null) {
                // Disconnects on every path, including after an exception, so the connection is
                // not left open.
                httpUrlConnection.disconnect();
            }
        }
        LogUtil.d(TAG, "\nHttpComponent.getRsaPublicKey(): rsaPublicKey值：" + rsaPublicKey);
        return rsaPublicKey;
    }

    /**
     * 构建请求体的数据.
     * @param requestParams
     * @return
     */
    private static String buildPostContent(RequestParams requestParams) {
        // Each entry is appended through Map.Entry.toString(), which for HashMap entries gives
        // "key=value"; e.g. {a=1, b=2} becomes "a=1&b=2", ordered by HashMap iteration.
        HashMap map = requestParams.params;
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry> entrySet = map.entrySet();
        for (Map.Entry entry : entrySet) {
            builder.append(entry);
            builder.append("&");
        }
        // Removes the trailing "&"; an empty map leaves the builder empty, and deleteCharAt(-1)
        // then throws StringIndexOutOfBoundsException.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();

    }

    /**
     * DNS解析替换IP请求.
     * @param requestParams
     * @return
     */
    private static String resolveUrl(RequestParams requestParams) {
        String url = requestParams.url;
        // Only with HttpDNS enabled and a cached DomainInfo is the URL swapped for info.url; every
        // other case returns the original URL unchanged.
        if (DnsConfig.httpDnsEnabled) {
            DomainInfo info = DNSCache.getInstance().lookup(url);
            if (info != null) {
                LogUtil.i(TAG, "SSO,从缓存获取到ip,替换为ip请求：" + info.url);
                return info.url;
            }
        } else {
            LogUtil.w(TAG, "SSO,HttpDns开关关闭或无缓存ip,走域名请求：" + url);
            return url;
        }
        // Reached when HttpDNS is enabled but lookup() finds no cached entry, so the domain URL is
        // used.
        LogUtil.w(TAG, "SSO,HttpDns开关关闭或无缓存ip,走域名请求：" + url);
        return url;
    }

    private static class TrustAnyTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class TrustAnyHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }


}
