/*
 * Sends signed HTTP GET, POST, PUT, PATCH and DELETE requests through HttpUtil and turns encrypted
 * responses back into BaseResult objects. Each public overload picks a base URL and a flag, a
 * dispatch method picks the sender for the verb, and every sender repeats the same steps. It
 * RSA-wraps the static AES key, gzips and encrypts the JSON body when encryption is on, swaps the
 * host for an HttpDns IP when one is known, builds headers and appends a timestamp query
 * parameter. The static encryptKey is shared by request encryption, signing and response
 * decryption, and the on/off switch and cached keys come from SharedTool.
 */
package com.brirevan.watch.net.watch;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.loopj.android.http.RequestHandle;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.BaseRequestParam;
import com.brirevan.watch.net.watch.bean.BaseResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.HttpDnsUtil;
import com.brirevan.watch.util.HttpUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.RSAUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.common.util.VersionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import cz.msebera.android.httpclient.Header;

/**
 * 基类请求，封装网络url和加密解密方法
 */
public abstract class BaseHttp {
    /**
     * Written into every request parameter JSON by buildRequestParam.
     */
    public final static String appId = "0";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String BASE_REQUEST_PARAM = "Base-Request-Param";
    private static final String GARDEBEX_SIGN = "Gardebex-Sign";
    private static final String VERSION = "Version";
    private static final String GREY = "Grey";
    private static final String GARDEBEX_KEY = "Gardebex-Key";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String HOST = "Host";
    private static final String ENCRYPTED = "encrypted";
    /**
     * Value sent as the IM flag in the request parameter JSON.
     */
    private static final String TRUE = "1";
    private static final String HEADER_PROGRAM = "program";
    /**
     * Header carrying the account's authId; buildHeaders adds it only when a logged-in account is
     * found.
     */
    private static final String AUTH_ID = "authId";


    /**
     * Created once, when the class loads, from the first 16 characters of UUIDUtil.getUUID(), and
     * shared by every instance in the process. It is the AES key for request bodies and the
     * request-parameter header, the last part of every signature, and the key decryptBody uses on
     * responses. It leaves the device only in RSA-encrypted form through getSessionKey.
     */
    public static final String encryptKey = UUIDUtil.getUUID().substring(0, 16);

    /**
     * Holds the application context rather than the one passed in, so an instance does not keep an
     * Activity handed to the constructor.
     */
    protected Context context;

    /**
     * The argument must be non-null, since getApplicationContext is called on it.
     */
    public BaseHttp(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * GET without a timeout argument, so HttpUtil uses its own default; dispatchGet picks it only
     * for the default timeout with the flag false.
     */
    private RequestHandle get(BaseResultListener listener, String host, String url) {
        // Null when no public key is cached or RSA fails; needsEncryption then returns false and
        // the request goes out unencrypted.
        String key = getSessionKey(context);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

       // A GET has no body, so null is passed as merged and the signature covers only path,
       // parameter JSON and key.
       return HttpUtil.get(context, appendTimestamp(httpUrl.getCurrentAllUrl()), buildHeaders(context, key, httpUrl, null), new BaseHttpGetListener(this, listener, httpUrl, key));
    }

    /**
     * POST with an explicit timeout, used when the caller's flag is set or the timeout differs
     * from HttpUtil's default.
     */
    private RequestHandle postWithType(Object object, int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        // The plaintext JSON is kept: it goes into the signature through buildHeaders, while only
        // the encrypted form is sent as the body.
        String json = JSONUtil.toJson(object);

        // Encrypted only when needsEncryption(key) holds; otherwise body is the JSON unchanged.
        String body = encryptBody(json, key, encryptKey);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        // The timestamp is appended after the IP swap, so it lands on the final URL and is not
        // part of the signed path.
        return HttpUtil.post(context, appendTimestamp(httpUrl.getCurrentAllUrl()), body, buildHeaders(context, key, httpUrl, json), timeout, new BaseHttpPostWithTypeListener(this, listener, httpUrl, key));

    }
    /**
     * post方法的请求
     * @param object    请求所携带的内容对象
     * @param listener  回调
     */
    private RequestHandle post(Object object, BaseResultListener listener, String host, String url) {
        // Same steps as postWithType, but HttpUtil.post is called without a timeout so its default
        // applies.
        String key = getSessionKey(context);

        String json = JSONUtil.toJson(object);

        String body = encryptBody(json, key, encryptKey);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        return HttpUtil.post(context, appendTimestamp(httpUrl.getCurrentAllUrl()), body, buildHeaders(context, key, httpUrl, json), new BaseHttpPostListener(this, listener, httpUrl, key));

    }

    /**
     * 分发get请求的方法
     */
    private RequestHandle dispatchGet(String host, String url, int timeout, BaseResultListener listener, boolean isNeedWithProcess)
    {
        // Only used for the debug log; the senders rebuild the URL through HttpUrl.
        String urlTemp = host + url;
        LogUtil.logDebug("this is allUrl-->>" + urlTemp);
        // Example: with the default timeout and the flag false, get sends without a timeout
        // argument; with the flag true, or any other timeout such as 5000 against a different
        // default, getWithType sends with the given timeout.
        if (timeout == HttpUtil.getTimeout()) {
            return isNeedWithProcess?getWithType(timeout, listener, host, url):get(listener, host, url);
        }
        return getWithType(timeout, listener, host, url);
    }

    /**
     * 分发Post请求的方法
     */
    private RequestHandle dispatchPost(String host, String url, Object object, int timeout, BaseResultListener listener, boolean isNeedWithProcess)
    {
        // Same choice as dispatchGet: only the default timeout with the flag false goes to post;
        // every other case goes to postWithType.
        if (timeout == HttpUtil.getTimeout()) {
            return isNeedWithProcess?postWithType(object, timeout, listener, host, url):post(object, listener, host, url);
        }
        return postWithType(object, timeout, listener, host, url);
    }

    /**
     * Read from DomainManager on every call, so a later setBaseUrl changes the target of all
     * following requests that use it.
     */
    public static String getBaseUrl() {
        return DomainManager.getServerUrl();
    }

    /**
     * 从缓存获取sessionKey,并用AES加密密钥进行RSA加密
     */
    private String getSessionKey(Context context)
    {
        String cacheStr = SharedTool.getInstance(context).getRsaPublicKey();
        String key  = null;
        try
        {
            key = RSAUtil.encrypt(encryptKey, cacheStr);

        }catch (Exception e)
        {
            LogUtil.logException(e);
        }
       return key;

    }

    /**
     * 构建BaseRequestParam实体对象并转为json
     */
    private String buildRequestParam(Context context, MobileAccount account) {
        SharedTool sharedTool = getSharedTool();
        String mobileId = getMobileId(account);
        BaseRequestParam requestParam = new BaseRequestParam();
        requestParam.setAppId(appId);
        requestParam.setToken(getAccountToken(account));
        // Local time string from getCurrentTime, so it follows the device clock and time zone.
        requestParam.setTimestamp(getCurrentTime());
        requestParam.setMachineId(getMachineId(sharedTool));
        requestParam.setMac(getMacAddress());
        if (!StringUtils.isEmpty(mobileId))
        {
            requestParam.setAccountId(mobileId);
            requestParam.setDeviceId(getDeviceId(context, mobileId));
            requestParam.setProgram(getPlatformName());
        }
        requestParam.setImFlag(getImFlag());
        // String.valueOf on a null Long yields the text "null", so the field is never left unset.
        requestParam.setRegistId(String.valueOf(getRegistId()));

        return  JSONUtil.toJson(requestParam);
    }

    /**
     * 获取灰度标识
     */
    private String getGreyFlag(Context context,Integer authId)
    {
        // Grey code stored in SharedTool for this authId; null keeps the Grey header out.
        return SharedTool.getInstance(context).getGreyCode(authId);
    }

    /**
     * Device ID stored in SharedTool for this mobile ID.
     */
    private String getDeviceId(Context context, String mobileId) {
        return SharedTool.getInstance(context).getDeviceId(mobileId);
    }

    private String getAccountToken(MobileAccount account) {
        return account == null ? null : account.getToken();
    }

    private String getMachineId(SharedTool sharedTool) {
        return sharedTool.getMachineId();
    }

    /*******************private*******************/
    private String encryptWithKey(String content, String encryptkey) {
        //使用原始key加密
        return AESUtil.encryptToBase64(content, encryptkey);
    }

    /**
     *  判断body是否需要加密，需要时压缩并加密
     */
    private  String encryptBody(String body, String key, String encryptKey) {
        if (!TextUtils.isEmpty(body) && needsEncryption(key)) {
            body = AESUtil.encryptBytesToBase64(GzipUtil.compress(body, "utf-8"), encryptKey);
        }
        return body;
    }

    /*****************************私有***************************/
    private static String findMapValue(Map<String, String> headerMap, String key) {

        if (headerMap != null) {

            Set<String> keySet = headerMap.keySet();
            for (String maChr : keySet) {
                String mapValue = headerMap.get(maChr);
                if (key.equals(mapValue)) {
                    return mapValue;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Package-level helper for the response path: the body is decrypted only when a session key
     * exists, the body is non-empty, and the header named "encrypted" has a value containing
     * "encrypted"; in every other case the body is returned untouched.
     */
    static String decryptIfEncrypted(String key, Header[] headers, String body) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(body)) {
            String encrypted = getHeaderValue(headers, ENCRYPTED);
            if (encrypted != null && encrypted.contains(ENCRYPTED)) {
                body = decryptBody(body);
            }
        }
        return body;
    }

    /*********************** 私有  **********************/
    private static String getHeaderValue(Header[] headers, String headerName) {
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                Header header = headers[i];
                LogUtil.logWarning("header name = " + header.getName() + ", value = " + header.getValue());
                if (headerName.equals(header.getName())) {
                    return header.getValue();
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * merged is the plaintext JSON body, or null for requests without a body; it is only used for
     * the signature.
     */
    private Map<String, String> buildHeaders(Context context, String key, HttpUrl httpUrl, String merged) {
        // 构建requestParam
        MobileAccount account = MobileServiceImpl.getInstance(context).loadLogined();
        String requestParamJson = buildRequestParam(context, account);

        String requestParam;
        // The parameter header is encrypted under the same condition as the body, so within one
        // request both are encrypted or neither is.
        if (needsEncryption(key)) {//是否需要加密
           requestParam = encryptWithKey(requestParamJson, encryptKey);
            LogUtil.logWarning("requestParam = " + requestParam);
        } else {
            requestParam = requestParamJson;
        }

        Map<String, String> headersMap = new HashMap<>();
        // 获取Grey的值
        String grey = null;
        if(account != null)
        {
            grey = getGreyFlag(context,account.getAuthId());
            headersMap.put(AUTH_ID,""+account.getAuthId());
        }
        // Fixed platform header, sent on every request whether or not an account exists.
        headersMap.put(HEADER_PROGRAM, "android");
        headersMap.put(CONTENT_TYPE, "application/json;charset=utf-8");
        headersMap.put(BASE_REQUEST_PARAM, requestParam);
        // Signed over the plaintext parameter JSON, not over the possibly encrypted header value
        // sent beside it.
        headersMap.put(GARDEBEX_SIGN, computeSign(httpUrl.getPath(), requestParamJson, merged));
        headersMap.put(VERSION, getAppVersion(context));
        // Sent on every request, including bodies that were not gzipped because encryption was
        // off.
        headersMap.put(CONTENT_ENCODING, "gzip");
        headersMap.put(HOST, httpUrl.getHost());
        if(grey != null)
        {
            headersMap.put(GREY, grey);
        }
        // The RSA-wrapped key and the encrypted marker are added only when encrypting, so a plain
        // request carries neither.
        if (needsEncryption(key)) {
            headersMap.put(GARDEBEX_KEY, key);    // Header 中的 rsa encrypt key
            headersMap.put(ENCRYPTED, ENCRYPTED);
        }
        LogUtil.logWarning("header = " + JSONUtil.toJson(headersMap));
        return headersMap;
    }

    /**
     * Updates both DomainManager and the HttpDns default URL in HttpComponent, so base URL and DNS
     * lookups change together.
     */
    public static void setBaseUrl(String baseUrl) {
        DomainManager.setServerUrl(baseUrl);
        HttpComponent.setHttpDnsDefUrl(baseUrl);
    }

    /**
     * 解压缩服务端返回的数据
     */
    private static byte[] gunzip(byte[] compressed) {
        if ((compressed == null) || (compressed.length == 0)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);
        try {
            GZIPInputStream gzipIn = new GZIPInputStream(in);
            byte[] buf = new byte[256];
            int num = -1;
            while ((num = gzipIn.read(buf)) >= 0) {
                out.write(buf, 0, num);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] decompressed = out.toByteArray();
        return decompressed;
    }

    /**
     * PUT without a body but with an explicit timeout; dispatchPut uses it only when the flag is
     * false and the timeout is not the default.
     */
    private RequestHandle putWithType(int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        // No body, so merged is null and only path, parameter JSON and key are signed.
        return HttpUtil.put(context,appendTimestamp(httpUrl.getCurrentAllUrl()), buildHeaders(context, key, httpUrl, null), timeout, new BaseHttpPutWithTypeListener(this, listener, httpUrl, key));
    }

    /**
     * PUT without a body that uses HttpUtil's default timeout.
     */
    private RequestHandle put(BaseResultListener listener, String host, String url) {
        String key = getSessionKey(context);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        return HttpUtil.put(context, appendTimestamp(httpUrl.getCurrentAllUrl()), buildHeaders(context, key, httpUrl, null), new BaseHttpPutListener(this, listener, httpUrl, key));

    }

    /**
     * PUT with a JSON body and explicit timeout. Unlike the other senders, the headers are built
     * from httpUrl before the HttpDns swap is applied.
     */
    private RequestHandle putJsonWithType(Object object, int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        String json = JSONUtil.toJson(object);

        String body = encryptBody(json, key, encryptKey);

        HttpUrl httpUrl = new HttpUrl(host, url);
        Map<String, String> header = buildHeaders(context, key, httpUrl, json);


        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        String objStr = JSONUtil.toJson(object);

        return HttpUtil.put(context,appendTimestamp(httpUrl.getCurrentAllUrl()), body,header, timeout, new BaseHttpPutJsonWithTypeListener(this, listener, httpUrl, key));

    }
    /**
     * put方法的请求
     * @param object    请求所携带的内容对象
     * @param listener  回调
     */
    private RequestHandle putJson(Object object, BaseResultListener listener, String host, String url) {
        // PUT with a JSON body and HttpUtil's default timeout; the headers are built after the
        // HttpDns swap.
        String key = getSessionKey(context);

        String json = JSONUtil.toJson(object);

        String body = encryptBody(json, key, encryptKey);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        return HttpUtil.put(context,appendTimestamp(httpUrl.getCurrentAllUrl()), body, buildHeaders(context, key, httpUrl, json), new BaseHttpPutJsonListener(this, listener, httpUrl, key));

    }

    /**
     * With the flag set, the request is always sent as a PATCH through patchWithType, whatever the
     * timeout. Without it, the default timeout goes to put and any other timeout goes to
     * putWithType.
     */
    private RequestHandle dispatchPut(String host, String url, int timeout, BaseResultListener listener, boolean isNeedWithProcess)
    {
        String urlTemp = host + url;
        if (timeout == HttpUtil.getTimeout()) {
            return isNeedWithProcess?patchWithType(timeout, listener, host, url):put(listener, host, url);
        }
        return isNeedWithProcess?patchWithType(timeout, listener, host, url):putWithType(timeout, listener, host, url);
    }

    /**
     * Same three-way choice as dispatchPut, but with a body: the flag sends patchJsonWithType;
     * otherwise putJson for the default timeout or putJsonWithType for any other.
     */
    private RequestHandle dispatchPutJson(String host, String url, Object object, int timeout, BaseResultListener listener, boolean isNeedWithProcess) {

        String urlTemp = host + url;
        LogUtil.logDebug("this is allurl-->>" + urlTemp + "," + object);
        if (timeout == HttpUtil.getTimeout()) {
            return isNeedWithProcess?patchJsonWithType(object, timeout, listener, host, url):putJson(object, listener, host, url);
        }
        return isNeedWithProcess?patchJsonWithType(object, timeout, listener, host, url):putJsonWithType(object, timeout, listener, host, url);
    }

    /**
     * 计算客户端生成的请求签名
     *
     * @param url              请求的url
     * @param header           base_request_param
     * @param body             请求携带的内容
     * @return 此请求总的签名
     */
    private String computeSign(String url, String header, String body) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] temp = url.getBytes(Charset.forName("utf-8"));
        stream.write(temp, 0, temp.length);

        temp = header.getBytes(Charset.forName("utf-8"));
        stream.write(temp, 0, temp.length);

        if (body != null && !"".equals(body)) {
            temp = body.getBytes(Charset.forName("utf-8"));

            if (temp.length > 0) {
                stream.write(temp, 0, temp.length);
            }
        }

        temp = encryptKey.getBytes(Charset.forName("utf-8"));
        stream.write(temp, 0, temp.length);

        try {
            // Closing a ByteArrayOutputStream has no effect on its data, so toByteArray below
            // still returns everything written.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // compute sign
        String sign = MD5Util.md5(stream.toByteArray());
        LogUtil.logWarning("url = " + url + ", sign = " + sign);
        return sign;
    }



    /**
     * 获取手机id
     */
    private String getMobileId(MobileAccount account) {
        // Null for a missing account, which makes buildRequestParam skip the account fields.
        return account == null ? null : account.getMobileId();
    }

    

    /**
     * Base64 text contains no double quotes, so removing them only drops any quoting around the
     * payload. It then base64-decodes and AES-decrypts with encryptKey, and gunzips. If gunzip
     * yields null, the quote-stripped input is returned instead of plaintext.
     */
    private static String decryptBody(String body) {
        if (!TextUtils.isEmpty(body)) {
            body = body.replace("\"","");
            LogUtil.logDebug("bodyBase64 == "+body);
        }
        byte[] resultDecrypt = AESUtil.decryptBase64ToBytes(body, encryptKey);
        LogUtil.logDebug("resultDecrypt == "+resultDecrypt);
        // body gzip decompress
        byte[] bodyBase = gunzip(resultDecrypt);
        if (bodyBase != null) {
            // new String(bytes) uses the platform default charset, not an explicit UTF-8.
            body = new String(bodyBase);
        }
        LogUtil.logDebug("bodyBase 64 =================== "+body);
        return body;
    }


    /**
     * DELETE without a body and with an explicit timeout; the public delete calls it with
     * HttpUtil's default timeout.
     */
    private RequestHandle deleteWithType(int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        return HttpUtil.delete(context,appendTimestamp(httpUrl.getCurrentAllUrl()), buildHeaders(context, key, httpUrl, null), timeout, new BaseHttpDeleteWithTypeListener(this, listener, httpUrl, key));
    }

    /**
     * DELETE with a JSON body, encrypted and signed like a POST body.
     */
    private RequestHandle deleteJsonWithType(Object object, int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        String json = JSONUtil.toJson(object);

        String body = encryptBody(json, key, encryptKey);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        return HttpUtil.delete(context,appendTimestamp(httpUrl.getCurrentAllUrl()), body, buildHeaders(context, key, httpUrl, json), timeout, new BaseHttpDeleteJsonWithTypeListener(this, listener, httpUrl, key));
    }

    /**
     * 获取SharedTool实例
     */
    private SharedTool getSharedTool() {
        // Returns the SharedTool instance for the context this object holds.
        return SharedTool.getInstance(context);
    }

    private String getChannel(Context context) {
        return SharedTool.getInstance(context).getMachineId();

    }

    /**
     * All three must hold: a non-empty session key, isEncryptionEnabled true, and the stored
     * switch equal to 1. Example: with switch 0 a request is sent plain even when the key was
     * wrapped. The switch is read on every call, so a change applies to the next request.
     */
    private boolean needsEncryption(String key) {
        int encryptionSwitch = SharedTool.getInstance(context).getEncSwitch();
        return !TextUtils.isEmpty(key) && isEncryptionEnabled() && encryptionSwitch == 1;
    }


    /**
     * http是否启用对数据的加密，调用类可以复写该方法
     *
     * @return 是否启用加密，true为启用，false为禁用
     */
    protected boolean isEncryptionEnabled() {
        return true;
    }

    /**
     * PATCH without a body and with an explicit timeout; the log line shows host plus path before
     * any HttpDns swap.
     */
    private RequestHandle patchWithType(int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String urlTemp = host + url;
        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + urlTemp);

        return HttpUtil.patch(context,appendTimestamp(httpUrl.getCurrentAllUrl()), buildHeaders(context, key, httpUrl, null), timeout, new BaseHttpPatchWithTypeListener(this, listener, httpUrl, key));
    }

    /**
     * PATCH with a JSON body, reached from dispatchPutJson when the flag is set.
     */
    private RequestHandle patchJsonWithType(Object object, int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        String json = JSONUtil.toJson(object);

        String body = encryptBody(json, key, encryptKey);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        return HttpUtil.patch(context,appendTimestamp(httpUrl.getCurrentAllUrl()), body, buildHeaders(context, key, httpUrl, json), timeout, new BaseHttpPatchJsonWithTypeListener(this, listener, httpUrl, key));
    }

    /**
     * 获取应用版本号
     */
    private String getAppVersion(Context context) {
        String appVersion = "A_"+VersionUtil.getVersionName("3.2.0.App_Android_Release_97");
        return appVersion;
    }

    /**
     * 获取Mac地址
     */
    private String getMacAddress() {
        return NetworkUtil.getMacAddress(context);
    }

    /**
     * Adds a millisecond timestamp parameter after '?' or, if the URL already has a query, after
     * '&'. Example: "/a" becomes "/a?xtcstamp=…" and "/a?x=1" becomes "/a?x=1&xtcstamp=…". The
     * value changes per call, so repeated identical requests get distinct URLs.
     */
    private String appendTimestamp(String url) {
        String urlTemp = url + (url.contains("?") ? "&" : "?") + "xtcstamp=" + System.currentTimeMillis();
        return urlTemp;
    }

    /**
     * 获取平台名称。本软件针对Android
     */
    private String getPlatformName() {
        return "android";
    }

    /**
     * 获取是否绑定注册即时通讯的标识
     */
    private String getImFlag() {
        // Always "1", the value of TRUE.
        return TRUE;
    }

    /**
     * 获取推送注册返回的registId
     */
    private Long getRegistId() {
        // Push registration ID from ImPhoneApi; it may be null, which buildRequestParam turns into
        // "null".
        return ImPhoneApi.getRegistId();
    }

    /**
     * 获取当前时间，格式为 yyyy-MM-dd HH:mm:ss
     */
    private String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());

    }

    /**
     * Callback handed, through the verb-specific listener objects, to each request; success
     * receives the response object and failure a CodeWapper with code and message.
     */
    public interface BaseResultListener {

        /**
         * 网络请求成功
         *
         * @param obj 服务器返回的数据对象
         */
        void onSuccess(Object obj);

        /**
         * 网络请求出错
         *
         * @param error 返回码对应的错误类型,包括错误码和错误信息
         */
        void onFailure(CodeWapper error);
    }


    /**************************************************对外接口***********************************************************/

    /**
     * 对外公开的get方法的请求
     *
     * @param timeout  超时时间
     * @param url      请求的后半段url
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle get(int timeout, String url, BaseResultListener listener) {
        // Base URL from getBaseUrl with the flag set, so the request always goes through
        // getWithType with the given timeout.
        return dispatchGet(getBaseUrl(), url, timeout, listener, true);
    }

    /**
     * 对外公开的post方法的请求
     *
     * @param timeout  超时时间
     * @param url      请求的后半段url
     * @param bean     请求所携带的内容对象
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle post(int timeout, String url, Object bean, BaseResultListener listener) {
        // Flag set, so this always goes through postWithType with the given timeout.
        return dispatchPost(getBaseUrl(), url, bean, timeout, listener, true);
    }

    /**
     * 对外公开的get方法的请求
     *
     * @param url      请求的后半段url
     * @param timeout  超时事件
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle get(String url, int timeout, BaseResultListener listener) {
        // Goes through the base-URL overload with the flag false, so the default timeout uses get
        // and any other uses getWithType.
        RequestHandle requestHandle = get(getBaseUrl(), url, timeout, listener);
        return requestHandle;
    }

    /**
     * 对外公开的post方法的请求
     *
     * @param timeout  超时时间
     * @param url      请求的后半段url
     * @param bean     请求所携带的内容对象
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle post(String baseUrl, int timeout, String url, Object bean, BaseResultListener listener) {
        // Caller-supplied base URL with the flag set, so postWithType is always used.
        return dispatchPost(baseUrl, url, bean, timeout, listener, true);
    }

    /**
     * 对外公开的get方法的请求
     *
     * @param url      请求的后半段url
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle get(String url, BaseResultListener listener) {
        // Default timeout with the flag false ends in the private get, which lets HttpUtil apply
        // its own timeout.
        return get(getBaseUrl(), url, HttpUtil.getTimeout(), listener);
    }

    /**
     * 对外公开的post方法的请求
     *
     * @param url      请求的url
     * @param bean     请求所携带的内容对象
     * @param timeout  超时时间
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle post(String url, Object bean, int timeout,
                              BaseResultListener listener) {
        // Goes through the base-URL overload with the flag false.
        return post(getBaseUrl(), url, bean, timeout, listener);
    }

    /**
     * 对外公开的post方法的请求
     *
     * @param url      请求的url
     * @param bean     请求所携带的内容对象
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle post(String url, Object bean,
                              BaseResultListener listener) {
        // Default timeout with the flag false ends in the private post without a timeout argument.
        return post(getBaseUrl(), url, bean, HttpUtil.getTimeout(), listener);
    }


    /**************************************************指定baseUrl***********************************************************/

    /**
     * 以baseUrl的形式作为参数的get请求
     */
    public RequestHandle get(String baseUrl, String url, int timeout, BaseResultListener listener) {
        // Flag false: the default timeout sends via get, any other via getWithType.
        return dispatchGet(baseUrl, url, timeout, listener, false);
    }

    public RequestHandle get(String baseUrl, String url, BaseResultListener listener) {
        return get(baseUrl, url, HttpUtil.getTimeout(), listener);
    }

    /**
     * 以baseUrl的形式作为参数的post请求
     */
    public RequestHandle post(String baseUrl, String url, Object bean, int timeout, BaseResultListener listener) {
        // Flag false: the default timeout sends via post, any other via postWithType.
        return dispatchPost(baseUrl, url, bean, timeout, listener, false);
    }

    public RequestHandle post(String baseUrl, String url, Object bean, BaseResultListener listener) {
        return post(baseUrl, url, bean, HttpUtil.getTimeout(), listener);
    }

    /**
     * 返回解密后的response body
     *
     * @param response response body
     * @return 解密后的response body
     */
    public Object parseResponse(String response, Map<String, String> headers) {
        // Three outcomes: no header value "encrypted" parses the body as plain JSON; the marker
        // present decrypts it first; any other result returns null after a trace log. The marker
        // is looked for among header values, not header names.
        Object r = null;

        String encrypted = findMapValue(headers, ENCRYPTED);
        if (encrypted == null) {
            r = JSONUtil.fromJson(response, BaseResult.class);
        } else if (ENCRYPTED.equals(encrypted)) {
            response = decryptBody(response);
            LogUtil.logDebug("解密后的body : " + response);
            r = JSONUtil.fromJson(response, BaseResult.class);
            LogUtil.logDebug("r ============== " + r);
        } else {
            LogUtil.logTrace("can not parse response body.");
        }

        return r;
    }

    /**
     * 构建请求体
     *
     * @param httpUrl url
     * @param body    请求实体
     * @return 请求体 map
     */
    public Map<String, Object> buildRequestBody(HttpUrl httpUrl, String body) {
        // Builds headers and an optionally encrypted body for callers that send the request
        // themselves, rather than sending it here.
        Map<String, Object> requestBodyMap = new HashMap<>();

        String key = getSessionKey(context);
        Map<String, String> headers = buildHeaders(context, key, httpUrl, body);

        // When not encrypting, buildHeaders left the key header out, so it is added here; its
        // value may be null if RSA wrapping failed.
        if (!needsEncryption(key)) {
            // 不加密时header中也要带上key
            headers.put(GARDEBEX_KEY, key);
        }

        // An empty body yields a map holding only "header"; otherwise "body" holds the gzipped and
        // encrypted body when encryption is on, or the plain text.
        if (!StringUtils.isEmpty(body)) {
            String encryptedBody = encryptBody(body, key, encryptKey);
            requestBodyMap.put("body", encryptedBody);
            requestBodyMap.put("header", headers);
        } else {
            requestBodyMap.put("header", headers);
        }

        return requestBodyMap;
    }


    /**************************************************指定baseUrl***********************************************************/

    /************************************************put*******************************************************/

    public RequestHandle put(int timeout, String url, BaseResultListener listener) {
        // Flag set, so dispatchPut sends this bodiless request as a PATCH.
        return dispatchPut(getBaseUrl(), url, timeout, listener, true);
    }

    public RequestHandle put(int timeout, String url, Object bean, BaseResultListener listener) {
        // Flag set, so dispatchPutJson sends this body as a PATCH.
        return dispatchPutJson(getBaseUrl(), url, bean, timeout, listener, true);
    }

    public RequestHandle put(String url, int timeout, BaseResultListener listener) {
        // Goes through the base-URL overload with the flag false, so a real PUT is sent.
        RequestHandle requestHandle = put(getBaseUrl(), url, timeout, listener);
        return requestHandle;
    }


    public RequestHandle put(String url, BaseResultListener listener) {
        // Default timeout with the flag false ends in the private put.
        return put(getBaseUrl(), url, HttpUtil.getTimeout(), listener);
    }

    public RequestHandle put(String url, Object bean, int timeout,
                             BaseResultListener listener) {
        // Goes through the base-URL overload with the flag false, so a PUT with body is sent.
        return put(getBaseUrl(), url, bean, timeout, listener);
    }


    public RequestHandle put(String url, Object bean,
                             BaseResultListener listener) {
        // Default timeout with the flag false ends in putJson.
        return put(getBaseUrl(), url, bean, HttpUtil.getTimeout(), listener);
    }

    /**
     * put方法的请求
     *
     * @param timeout  超时时间
     * @param baseUrl  请求的baseUrl
     * @param url      请求的url
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle put(String baseUrl, String url, int timeout, BaseResultListener listener) {
        // Flag false: the default timeout sends via put, any other via putWithType.
        return dispatchPut(baseUrl, url, timeout, listener, false);
    }

    /**
     * put方法的请求
     *
     * @param baseUrl  请求的baseUrl
     * @param url      请求的url
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle put(String baseUrl, String url, BaseResultListener listener) {
        String urlTemp = baseUrl + url;
        // Delegates with HttpUtil's default timeout, which ends in the private put.
        return put(baseUrl, url, HttpUtil.getTimeout(), listener);
    }

    /**
     * put方法的请求
     *
     * @param timeout  超时时间
     * @param baseUrl  请求的baseUrl
     * @param url      请求的url
     * @param bean     请求所携带的内容对象
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle put(String baseUrl, String url, Object bean, int timeout, BaseResultListener listener) {
        // Flag false: the default timeout sends via putJson, any other via putJsonWithType.
        return dispatchPutJson(baseUrl, url, bean, timeout, listener, false);
    }


    /**
     * put方法的请求
     *
     * @param baseUrl  请求的baseUrl
     * @param url      请求的url
     * @param bean     请求所携带的内容对象
     * @param listener 回调
     * @return 请求句柄
     */
    public RequestHandle put(String baseUrl, String url, Object bean, BaseResultListener listener) {
        return put(baseUrl, url, bean, HttpUtil.getTimeout(), listener);
    }

    /************************************************put*******************************************************/

    public RequestHandle delete(String url, BaseResultListener listener) {
        // Always sends a bodiless DELETE to the current base URL with HttpUtil's default timeout.
        return deleteWithType(HttpUtil.getTimeout(), listener, getBaseUrl(), url);
    }

    /************************************************get*******************************************************/
    private RequestHandle getWithType(int timeout, BaseResultListener listener, String host, String url)
    {
        String key = getSessionKey(context);

        HttpUrl httpUrl = new HttpUrl(host, url);

        String hostIp = HttpDnsUtil.getHostIp(context, host);
        if (hostIp != null) {
            String ipUrl = hostIp + url;
            httpUrl.setCurrentAllUrl(ipUrl);
        }

        LogUtil.logWarning("http url:" + httpUrl);

        // Same header and URL handling as the private get, but HttpUtil receives the timeout.
        return HttpUtil.get(context, appendTimestamp(httpUrl.getCurrentAllUrl()), buildHeaders(context, key, httpUrl, null), timeout, new BaseHttpGetWithTypeListener(this, listener, httpUrl, key));
    }
}
