/*
 * Rewrites each outgoing request and its response for the test client. The plain body is read, and
 * signed headers, optionally encrypted, are added through TestHttpParamHelper. A non-empty body is
 * replaced with its encrypted bytes, and a uuid query parameter is appended. When HttpDNS is on
 * and a cached entry exists, the request goes to the cached URL with the cached Host header. After
 * proceeding, the response is peeked, decrypted and gunzipped when it is marked encrypted, parsed
 * as HttpResponse, stamped with the final URL and status code, and returned as re-serialized JSON.
 * A failed or null proceed hands the DNS entry back to the cache.
 */
package com.brirevan.http.test;

import android.text.TextUtils;

import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.httpdns.model.DomainInfo;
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
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

class TestHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Start point for costTime, so the logged time includes header building, encryption, the
        // call and response parsing.
        long startTime = System.nanoTime();
        final TestHttpParamHelper requestParamHelper = TestHttpParamHelper.getInstance();

        Response response = null;
        Request temp = chain.request();
        Request.Builder builder = temp.newBuilder();
        // Computed once per request. It is sent as a header when encryption is on, and a non-empty
        // value is required before the response is decrypted.
        final String gardebexKey = requestParamHelper.encryptKeyWithPublicKey();
        String url = temp.url().toString();

        RequestBody requestBody = temp.body();
        // The plain body is read before rebuilding. It is null when there is no body or writing it
        // fails.
        String body = readBody(requestBody);

        // Returns the unencrypted parameter JSON for the log, even when the header carries the
        // encrypted form.
        String baseParamJson = addHeaders(temp.url(), body, builder,requestParamHelper,gardebexKey);

        RequestBody encryptedRequestBody = requestBody;
        // An empty or absent body is sent as it is.
        if (!TextUtils.isEmpty(body)) {
            byte[] encryptBodyBytes = requestParamHelper.encryptRequestBody(body);
            // A failed body encryption stops the call with the URL in the message instead of
            // sending the plain body.
            if (encryptBodyBytes == null) {
                throw new NullPointerException("encryptBodyBytes is null," + "url: "+url);
            }
            // The original content type is kept for the encrypted bytes.
            encryptedRequestBody = RequestBody.create(requestBody.contentType(), encryptBodyBytes);
        }

        // Lets the cache serve a response up to 60 seconds past its expiry.
        CacheControl control = new CacheControl.Builder()
                .maxStale(60, TimeUnit.SECONDS)
                .build();

        Request request;
        DomainInfo cacheDomainInfo = null;

        //替换请求方法和body
        builder.method(temp.method(), encryptedRequestBody);

        // 使用 HttpDNS 则使用三个步骤访问服务器，否则直接在放行之前修改 url
        if (DnsConfig.httpDnsEnabled) {
            //1 获取缓存的域名信息
            cacheDomainInfo = DNSCache.getInstance().getDomainInfo(url);
            // Without a cached entry, the original URL is used and nothing is refreshed on
            // failure, because cacheDomainInfo stays null.
            if (cacheDomainInfo == null) {
                //如果 HttpDnsInfo 为空，则使用原始的 url 进行域名请求
                System.out.println( "dns信息为空，走域名请求");
                // url is updated to the final address, uuid included, which is what HttpResponse
                // and the log record.
                builder.url(appendUuid(url,false));
                request = builder.cacheControl(control).build();
                url = request.url().toString();
            } else {
                //2 使用缓存的 url 作为请求 url，并在请求头中携带 host
                builder.url(appendUuid(cacheDomainInfo.url,false));
                // Replaces the Host header that addHeaders set from the original URL.
                builder.header("Host", cacheDomainInfo.host);
                request = builder.cacheControl(control).build();
                url = request.url().toString();
            }
        } else {
            builder.url(appendUuid(url,false));
            request = builder.cacheControl(control).build();
            url = request.url().toString();
        }


        //3 处理HttpDns 请求操作
        response = proceedWithDnsFallback(chain, request, cacheDomainInfo);

        if (response != null) {
            // Reads at most 1,048,576 bytes without consuming the original body. A larger body is
            // cut at that size.
            ResponseBody responseBody = response.peekBody(1048576L);
            String encodeResponseBody = responseBody.string();

            if (!TextUtils.isEmpty(gardebexKey) && !TextUtils.isEmpty(encodeResponseBody)) {
                // 响应头标记为加密时解密并解压
                String httpEncrypt = response.header("encrypted");
                if (!TextUtils.isEmpty(httpEncrypt) && httpEncrypt.contains("encrypted")) {
                    // Uses the same key that encrypted the request parameters.
                    encodeResponseBody = decryptResponseBody(encodeResponseBody, requestParamHelper.getEncryptKey());
                }
            } else {
                System.out.println("gardebexKey is null or http response body is null.");
            }

            Response.Builder builder1 = response.newBuilder();
            // If parsing yields null, the next steps leave an empty body, since a null JSON string
            // is replaced with "".
            HttpResponse httpResponse = JSONUtil.fromJSON(encodeResponseBody, HttpResponse.class);
            if (httpResponse != null) {
                httpResponse.setUrl(url);
                httpResponse.setHttpStatusCode(response.code());
            }
            String httpResponseJson = JSONUtil.toJSON(httpResponse);
            ResponseBody responseBody1 = ResponseBody.create(MediaType.parse("application/json;charset=utf-8"),
                    httpResponseJson = httpResponseJson == null ? "" : httpResponseJson);
            builder1.body(responseBody1);
            // The original body is closed because the new JSON body replaces it.
            response.body().close();
            response = builder1.build();
            long costTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);

            // The "encrypted body" entry reads the rebuilt request, so it shows the bytes actually
            // sent.
            String logContent = String.format("http请求日志  %s/%s  url:%s  method：%s\n" +
                            "耗时:%sms\n" +
                            "HttpDns Switch:%s\n" +
                            "请求headers:\n%s\n" +
                            "baseRequestParam:%s\n" +
                            "请求body:%s\n" +
                            "请求加密body:%s\n\n" +
                            "响应body:%s",
                    response.code(), response.message(), request.url(), request.method(),
                    costTime,
                    DnsConfig.httpDnsEnabled,
                    request.headers(),
                    baseParamJson,
                    body,
                    readBody(request.body()),
                    encodeResponseBody);
            System.out.println(logContent);
        } else {
            System.out.println("http response failed,url:"+url+", response is null");
        }
        return response;
    }

    /**
     * 请求失败时刷新HttpDns缓存
     */
    private void refreshDnsCache(DomainInfo cacheDomainInfo) {
        if (cacheDomainInfo != null) {
            DNSCache.getInstance().cacheDomainInfo(cacheDomainInfo);
            DNSCache.getInstance().putDomain(cacheDomainInfo.host, cacheDomainInfo.url);
        }
    }

    /**
     * 处理HttpDns 异常请求
     *
     * @param cacheDomainInfo 缓存的Http dns数据模型
     */
    private Response proceedWithDnsFallback(Chain chain, Request request, DomainInfo cacheDomainInfo) throws IOException {
        Response response = null;
        try {
            // On an IOException the entry is refreshed and the exception still reaches the caller.
            response = chain.proceed(request);
        } catch (IOException e) {
            refreshDnsCache(cacheDomainInfo);
            throw e;
        }
        if (response == null) {
            refreshDnsCache(cacheDomainInfo);
        }
        return response;
    }

    /**
     * header() replaces any earlier value, so these override headers already on the request.
     */
    private String addHeaders(HttpUrl url, String body, Request.Builder builder, TestHttpParamHelper requestParamHelper, String gardebexKey) {
        builder.header("program", "android")
                .header("Content-Type", "application/json;charset=utf-8")
                .header("Version", requestParamHelper.getAppVersion())
                .header("Accept-Language", requestParamHelper.getAppLanguage())
                .header("App-Brand", requestParamHelper.getAppBrand())
                .header("Content-Encoding", "gzip")
                .header("Host", url.host());

        if (requestParamHelper.isEncrypt()) {
            builder.header("Gardebex-Key", gardebexKey);
            builder.header("encrypted", "encrypted");
        }

        AccountInfo accountInfo = requestParamHelper.getAccountInfo();
        String requestParamJson = requestParamHelper.buildRequestParamJson(accountInfo);
        String afterEncryptParamJson = requestParamJson;
        // Base-Request-Param holds either the plain JSON or its AES Base64 form, depending on
        // isEncrypt.
        if (requestParamHelper.isEncrypt()) {
            afterEncryptParamJson = AESUtil.encryptToBase64(requestParamJson, requestParamHelper.getEncryptKey());
            System.out.println("afterEncryptParamJson:" + afterEncryptParamJson);
        }
        builder.header("Base-Request-Param", afterEncryptParamJson);

        // The signature covers the original URL without the uuid, the plain parameter JSON and the
        // plain body, not the encrypted forms.
        builder.header("Gardebex-Sign", requestParamHelper.computeSign(url.toString(), requestParamJson, body));
        //HTTP-GREY
        String dynamicGrey = requestParamHelper.getGreyCode();
        String serverGrey = requestParamHelper.getServerGreyCode();
        if (!TextUtils.isEmpty(dynamicGrey)) {
            builder.header("Grey", dynamicGrey);
        }
        if (!TextUtils.isEmpty(serverGrey)) {
            builder.header("serverGrey", serverGrey);
        }
        // authId is added only when account info exists.
        if (accountInfo != null) {
            builder.header("authId", String.valueOf(accountInfo.getAuthId()));
        }
        return requestParamJson;
    }

    /**
     * The whole body is written to memory and read as UTF-8. On error it prints and returns null.
     */
    private String readBody(RequestBody requestBody) {
        if (requestBody == null) return null;
        Buffer requestBuffer = new Buffer();
        try {
            requestBody.writeTo(requestBuffer);
            return requestBuffer.readUtf8();
        } catch (IOException e) {
            System.out.println(e.toString());
            return null;
        }
    }

    private String decryptResponseBody(String httpResponseBody, String key) {
        String newHttpResponseBody = httpResponseBody;
        if (!TextUtils.isEmpty(newHttpResponseBody)) {
            // Every double quote is removed, not only the outer pair, before Base64 decoding.
            newHttpResponseBody = newHttpResponseBody.replace("\"", "");
            System.out.println("http response body base64:" + newHttpResponseBody);
        }
        byte[] decryptedByte = AESUtil.decryptBase64ToBytes(newHttpResponseBody, key);
        // gunzip returns null only for null or empty input, and then the quote-stripped text is
        // returned. A gzip read error instead yields whatever bytes were read before it.
        byte[] gunzipDecryptedByte = gunzip(decryptedByte);
        newHttpResponseBody = gunzipDecryptedByte != null ? new String(gunzipDecryptedByte, Charset.forName("utf-8")) : newHttpResponseBody;
        return newHttpResponseBody;
    }

    /**
     * Inflates in 256-byte reads. An IOException is printed rather than thrown, so partial output
     * can be returned.
     */
    private byte[] gunzip(byte[] preStringCompress) {
        if (null == preStringCompress || preStringCompress.length == 0) {
            return null;
        }
        byte[] outStringCompressed = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(preStringCompress);
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset;
            while ((offset = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
        } catch (IOException e) {
            System.out.println(e.toString());
        } finally {
            try {
                out.close();
                if (gzip != null) {
                    gzip.close();
                }
            } catch (IOException e) {
                System.out.println(e.toString());
            }
            // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read after
            // close.
            outStringCompressed = out.toByteArray();
        }
        return outStringCompressed;
    }

    /**
     * With joinUuid true the URL is returned unchanged. Every call in this class passes false, so
     * a uuid is always appended: "…/a?x=1" gains "&uuid=", and "…/a" gains "?uuid=".
     */
    private String appendUuid(String url, boolean joinUuid) {
        if(joinUuid){
            return url;
        }else {
            if (url.contains("?")){
                url += "&uuid="+UUIDUtil.getUUID();
            }else {
                url += "?uuid="+UUIDUtil.getUUID();
            }
        }
        return url;
    }
}
