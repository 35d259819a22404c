/*
 * Wraps each outgoing call in encryption and decryption. It reads the plain request body and adds
 * common headers: client info, base parameters, a signature, grey codes and authId. It then
 * replaces the body with the HttpParamHelper-encrypted bytes and appends a uuid query parameter.
 * When HTTP DNS is on and DNSCache has a DomainInfo for the URL, the request goes to that
 * DomainInfo's url with its host as the Host header. The call goes down the chain through
 * proceedWithDnsFallback, which passes the DomainInfo to markDomainFailed when proceeding throws
 * or returns null. The response text (first 1 MiB) is decrypted and gunzipped when needed, parsed
 * into HttpResponse, stamped with the final URL and status code, re-serialized as the new JSON
 * body and logged with the elapsed time.
 */
package com.brirevan.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.HttpLogTag;
import com.brirevan.http.HttpParamHelper;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.http.httpdns.HttpDnsUtil;
import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.httpdns.model.DomainInfo;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * http拦截器，对请求参数和响应体进行包装和解析，包括添加公共参数、加解密
 */
class HttpInterceptor extends BaseInterceptor {

    private static final String TAG = HttpLogTag.tag("HttpInterceptor");

    HttpInterceptor(Context context, HttpClient httpClient) {
        super(context, httpClient);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Nanosecond start point, turned into elapsed milliseconds for the request log.
        long start = System.nanoTime();
        HttpParamHelper httpParamHelper = HttpParamHelper.getInstance(context);
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // 获取请求密钥
        String requestKey = httpParamHelper.getEncryptedKey();
        // The caller's URL before the uuid or DNS rewrite; it is the DNSCache lookup key and the
        // base of the new URL.
        String urlString = request.url().toString();
        // The encoded path selects the per-path cache timeout from httpClient.
        String path = request.url().encodedPath();

        // body参数
        String bodyString;
        String baseParamString;

        // 获取加密的body参数
        byte[] encryptBodyBytes;
        // Starts as the original body, so a request with no body text is sent with its body
        // untouched.
        RequestBody encryptRequestBody = request.body();
        RequestBody requestBody = request.body();// 原始请求body
        // Null when the request has no body; TextUtils.isEmpty treats that like empty text.
        bodyString = readBodyAsString(requestBody);// 原始参数
        // Headers are built from the plain body text, so the signature covers the unencrypted
        // parameters, not the encrypted bytes.
        baseParamString = addRequestHeaders(request.url(), bodyString, requestBuilder, httpParamHelper, requestKey);

        // An empty or null body is passed on as it is, so a POST or PUT keeps its empty body.
        if (TextUtils.isEmpty(bodyString)) {
        } else {
            // A null result from encryption aborts the call with an exception naming the URL
            // instead of sending the body.
            encryptBodyBytes = httpParamHelper.encryptRequestBody(bodyString);
            if (encryptBodyBytes == null) {
                throw new NullPointerException("encryptBodyBytes is null,url: " + urlString);
            } else {
                // 包装加密请求体(响应体解密)
                encryptRequestBody = RequestBody.create(requestBody.contentType(), encryptBodyBytes);
            }
        }

        // get 拦截缓存时间设置
        int cacheductionTime = httpClient.getCacheTimeout(path);
        // Logs the URL with its per-path cache timeout in seconds.
        LogUtil.d(TAG, "url=" + urlString + ",cacheTimeout:" + cacheductionTime);
        // max-stale lets OkHttp's cache serve a stored response up to this many seconds past its
        // expiry; e.g. 60 accepts a copy that went stale a minute ago.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxStale(cacheductionTime, TimeUnit.SECONDS)
                .build();

        // Swaps in the encrypted body while keeping the original method; a bodyless request keeps
        // its original body.
        requestBuilder.method(request.method(), encryptRequestBody);

        Request encryptRequest;

        String todoUrlString;
        DomainInfo domainInfo = null;

        // All three branches append a uuid and apply the cache control; only the DNS-hit branch
        // changes the address.
        if (DnsConfig.httpDnsEnabled) {
            domainInfo = DNSCache.getInstance().getDomainInfo(urlString);
            if (domainInfo == null) {
                LogUtil.w(TAG, "dns信息为空，走域名请求");
                // With false as the flag, appendUuid always adds a fresh uuid, so every call gets
                // a distinct URL.
                requestBuilder.url(appendUuid(urlString, false));
                encryptRequest = requestBuilder.cacheControl(cacheControl)
                        .build();
                todoUrlString = encryptRequest.url().toString();
            } else {
                // The whole URL is replaced by the cached one; the Host header set here overrides
                // the one from addRequestHeaders, so the server still sees the domain name.
                requestBuilder.url(appendUuid(domainInfo.url, false));
                requestBuilder.header("Host", domainInfo.host);
                encryptRequest = requestBuilder.cacheControl(cacheControl)
                        .build();
                todoUrlString = encryptRequest.url().toString();
            }
        } else {
            requestBuilder.url(appendUuid(urlString, false));
            encryptRequest = requestBuilder.cacheControl(cacheControl)
                    .build();
            todoUrlString = encryptRequest.url().toString();
        }


        // domainInfo is null when HTTP DNS is off or had no entry, and markDomainFailed then does
        // nothing.
        Response encryptResponse = proceedWithDnsFallback(chain, encryptRequest, domainInfo);

        String originalResponseString;
        Response originalResponse;
        if (encryptResponse != null) {
            // peekBody copies at most 1 MiB without consuming the original body; longer bodies are
            // cut at that length.
            String responseBodyEncrypt = encryptResponse.peekBody(1024 * 1024).string();
            // 解密
            if (TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(responseBodyEncrypt)) {
                LogUtil.w(TAG, "requestKey is null or http response body is null.");
                originalResponseString = responseBodyEncrypt;
            } else {
                String encrypted = encryptResponse.header("encrypted");
                // Decryption runs only when the response's "encrypted" header contains the word,
                // e.g. the value "encrypted"; any other response is treated as plain text.
                if (TextUtils.isEmpty(encrypted) || !encrypted.contains("encrypted")) {
                    originalResponseString = responseBodyEncrypt;
                } else {
                    // The key from getEncryptKey decrypts; requestKey only decides whether
                    // decryption is attempted.
                    originalResponseString = decryptResponseBody(responseBodyEncrypt, httpParamHelper.getEncryptKey());
                }
            }

            Response.Builder responseBuilder = encryptResponse.newBuilder();
            // 设置解密后http响应
            HttpResponse httpResponse = JSONUtil.fromJSON(originalResponseString, HttpResponse.class);
            if (httpResponse != null) {
                httpResponse.setUrl(todoUrlString);
                httpResponse.setHttpStatusCode(encryptResponse.code());
            } else {
                if (HttpDnsUtil.isHttpDnsEnabled(context)) {
                    DNSCache.getInstance().clearCache();
                }
            }
            // httpResponse设置
            originalResponseString = JSONUtil.toJSON(httpResponse);
            if (originalResponseString == null) {
                originalResponseString = "";
            }
            responseBuilder.body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), originalResponseString));
            // The original body is closed because its contents were already copied by peekBody and
            // the new body replaces it.
            encryptResponse.body().close();
            originalResponse = responseBuilder.build();

            // 打印请求日志
            long t2 = System.nanoTime();
            long interval = TimeUnit.NANOSECONDS.toMillis(t2 - start);
            // The encrypted body is read again from the built request, so the log shows base
            // params, plain body, encrypted body and the final response text together.
            String format = String.format("http请求日志  %s/%s  url:%s  method：%s\n" +
                            "耗时:%sms\nHttpDns Switch:%s\n请求headers:\n%s\nbaseRequestParam:%s\n请求body:%s\n请求加密body:%s\n\n响应body:%s",
                    originalResponse.code(),
                    originalResponse.message(),
                    encryptRequest.url(),
                    encryptRequest.method(),
                    interval,
                    DnsConfig.httpDnsEnabled,
                    encryptRequest.headers(),
                    baseParamString, // base param
                    bodyString,//原始body
                    readBodyAsString(encryptRequest.body()),//encrypted body
                    originalResponseString);// no-encrypted body

            LogUtil.i(TAG, format);

        } else {
            // Reached only if proceed returned null; the caller then receives null.
            originalResponse = null;
            LogUtil.e(TAG, "http response failed,url:" + todoUrlString + ", response is null");
        }
        return originalResponse;
    }

    /**
     * Only a non-null DomainInfo is written back to DNSCache and its host is mapped to its url
     * there.
     */
    private void markDomainFailed(DomainInfo domainInfo) {
        if (domainInfo != null) {
            DNSCache.getInstance().cacheDomainInfo(domainInfo);
            DNSCache.getInstance().saveHostUrl(domainInfo.host, domainInfo.url);
        }
    }

    /**
     * Returns the chain's response as is; an IOException is rethrown unchanged after the
     * DomainInfo is marked.
     */
    private Response proceedWithDnsFallback(Interceptor.Chain chain, Request request, DomainInfo domainInfo) throws IOException {
        try {
            Response response = chain.proceed(request);
            if (response == null) {
                markDomainFailed(domainInfo);
            }
            return response;
        } catch (IOException e) {
            markDomainFailed(domainInfo);
            throw e;
        }
    }

    /**
     * header添加额外参数
     *
     * @param httpUrl           httpUrl
     * @param bodyParamString   获取到的请求参数
     * @param requestBuilder    请求构造器
     * @param httpParamHelper   HttpParamHelper对象
     * @param requestKey        请求密钥
     * @return                  用于计算签名的未加密baseRequestParam
     */
    private String addRequestHeaders(okhttp3.HttpUrl httpUrl, String bodyParamString, Request.Builder requestBuilder,
                                     HttpParamHelper httpParamHelper, String requestKey) {
        // 添加program
        requestBuilder.header("program", "android")
                // 添加 Content-Type
                .header("Content-Type", "application/json;charset=utf-8")
                // 客户端版本号
                .header("Version", httpClient.getAppVersion())
                // 用语
                .header("Accept-Language", httpClient.getAppLanguage())
                // 品牌
                .header("App-Brand", httpClient.getAppBrand())
                // 正式版or测试版
                .header("ApkType", httpClient.getApkType())
                // gzip压缩
                .header("Content-Encoding", "gzip")
                // HTTP 1.1 Host 域
                .header("Host", httpUrl.host());

        // 添加加密
        if (httpParamHelper.isEncryptEnabled()) {
            // 请求密钥
            requestBuilder.header("Gardebex-Key", requestKey)
                    .header("encrypted", "encrypted");
        }

        // baseRequestParam
        AccountInfo accountInfo = httpClient.getAccountInfo();
        // accountInfo may be null; the base parameter string is built by HttpParamHelper from
        // whatever is given.
        String baseRequestParamString = httpParamHelper.buildBaseRequestParam(accountInfo);
        String headerParamString = baseRequestParamString;
        // With encryption on, the header carries the AES Base64 form, while the plain string is
        // still what gets signed and returned.
        if (httpParamHelper.isEncryptEnabled()) {
            headerParamString =
                    AESUtil.encryptToBase64(baseRequestParamString, httpParamHelper.getEncryptKey());
            LogUtil.i(TAG, "afterEncryptParamJson:" + headerParamString);
        }
        requestBuilder.header("Base-Request-Param", headerParamString);

        // 签名
        requestBuilder.header("Gardebex-Sign",
                httpParamHelper.computeSign(httpUrl.toString(), baseRequestParamString, bodyParamString));

        // 灰度功能customId
        Integer customId = accountInfo == null ? null : accountInfo.getAuthId();
        // customId is null when there is no account; each grey header is added only when its code
        // is non-empty.
        String grayCode = httpParamHelper.getGreyCode(customId);
        String serverGrayCode = httpParamHelper.getServerGreyCode(customId);
        if(!TextUtils.isEmpty(grayCode)){
            // 灰度
            requestBuilder.header("Grey", grayCode);
        }
        if(!TextUtils.isEmpty(serverGrayCode)){
            // 服务端灰度
            requestBuilder.header("serverGrey", serverGrayCode);
        }

        // authId is sent only with account info, as the decimal text of getAuthId.
        if (accountInfo != null) {
            // authId
            requestBuilder.header("authId", String.valueOf(accountInfo.getAuthId()));
        }

        // The plain, unencrypted base parameters are returned for the request log.
        return baseRequestParamString;
    }

    private String readBodyAsString(RequestBody requestBody) {
        if (requestBody == null) return null;
        Buffer okBuffer = new Buffer();
        try {
            // Copies the body into an okio Buffer so its text can be read without sending it.
            requestBody.writeTo(okBuffer);
            // Decoded as UTF-8 whatever the body's declared content type.
            return okBuffer.readUtf8();
        } catch (IOException e) {
            // An IOException is logged and gives null, the same as a request with no body.
            LogUtil.e(TAG, e);
        }
        return null;
    }

    private String decryptResponseBody(String responseBodyBase64String, String encryptKey) {
        // Quotes are stripped so a body sent as a JSON string literal, e.g. "\"xyz\"", becomes xyz
        // before Base64 decoding.
        if (!TextUtils.isEmpty(responseBodyBase64String)) {
            // 清除base64中所有的引号
            responseBodyBase64String = responseBodyBase64String.replace("\"", "");
            // base64 http response body.
            LogUtil.d(TAG, "http response body base64:" + responseBodyBase64String);
        }
        byte[] originalResponseEncrypt = AESUtil.decryptBase64ToBytes(responseBodyBase64String, encryptKey);
        // after decrypt http response body
        if (httpClient.isDebug()) {
            String bodyInfo = originalResponseEncrypt == null
                    ? "null" : new String(originalResponseEncrypt, Charset.forName("utf-8"));
            LogUtil.d(TAG, "http response after decrypt:" + bodyInfo);
        }
        // gunzip returns null for null or empty input; the quote-stripped Base64 text is then
        // returned in place of plain text.
        byte[] unzipAfterDecrpyt = gunzip(originalResponseEncrypt);
        return unzipAfterDecrpyt == null
                ? responseBodyBase64String : new String(unzipAfterDecrpyt, Charset.forName("utf-8"));
    }

    /**
     * 将 GZIP 格式的压缩数据解压成 byte 数组
     */
    private byte[] gunzip(byte[] compressed) {
        // Null or zero-length input gives null, which decryptResponseBody uses to fall back to the
        // Base64 text.
        if (compressed == null || compressed.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);
        GZIPInputStream ungzip = null;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // Reads 256-byte chunks until read returns -1, appending each count of bytes actually
            // read.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } finally {
            try {
                out.close();
                if (ungzip != null) {
                    ungzip.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
        return out.toByteArray();
    }

    // 在url后面添加uuid参数
    private String appendUuid(String url, boolean isDefaultUrl) {
        // A true flag returns the URL unchanged; every call in this class passes false.
        if (isDefaultUrl) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + "uuid" + "=" + UUIDUtil.getUUID();
        }
        return url + "&" + "uuid" + "=" + UUIDUtil.getUUID();
    }
}
