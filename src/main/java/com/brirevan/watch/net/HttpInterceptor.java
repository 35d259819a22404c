/*
 * Rewrites every outgoing request with signed identity headers, a gzip-compressed and optionally
 * AES-encrypted body, a stale-cache allowance and a uuid query parameter, then unwraps the reply.
 * intercept drives the flow: it reads the plain body once, has addHeader sign it, lets
 * generateEncryptBody replace it, and lets getRedirectURL or the HTTP DNS cache choose the target
 * URL. On the way back the body is decrypted and gunzipped when flagged, parsed into HttpResponse
 * and re-serialized as the new body. Any non-successful status is thrown as HttpBusinessException.
 * The shared HttpHeaderHelper supplies keys, the account and the encrypt switch, and DNSCache
 * entries are demoted when an IP-routed call fails.
 */
package com.brirevan.watch.net;

import com.brirevan.http.okhttp.BaseInterceptor;

import com.brirevan.http.okhttp.HttpClient;

import com.brirevan.common.http.HttpBusinessException;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.httpdns.DNSCache;
import com.evmerel.secureunisignon.common.httpdns.DomainInfo;
import com.evmerel.secureunisignon.common.httpdns.HttpDnsUtil;
import com.evmerel.secureunisignon.common.httpdns.dnsp.DnsConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.HttpHeaderHelper;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.net.watch.http.homepage.HomePageHttpServiceProxy;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.common.util.VersionUtil;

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

/**
 *
 *  Http请求的拦截器
 */
class HttpInterceptor extends BaseInterceptor {

    HttpInterceptor(Context context) {
        super(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();
        HttpHeaderHelper httpHeaderHelper = HttpHeaderHelper.getInstance(context);
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String strGardebexKey = httpHeaderHelper.getGardebexKey();
        String urlStr = request.url().toString();
        String method = request.method();
        RequestBody originalBody = request.body();
        // The body is read into a string before anything changes, so the signature and the
        // encryption both work on the plain text. A null body, or one that cannot be written,
        // gives null and the request goes out with its body unchanged.
        String bodyString = getRequestBodyString(originalBody);

        LogUtil.i("before encrypt http request,url:" + urlStr + ", body:" + bodyString + ", method:" + method);

        // Headers are added before the body is swapped. The sign inside covers the original
        // request URL, not the URL rewritten below with the uuid parameter.
        addHeader(request.url(), bodyString, builder, httpHeaderHelper, strGardebexKey);

        RequestBody encryptBody = originalBody;
        // Only a non-empty body is replaced, so requests without a body keep originalBody, which
        // may be null.
        if (!TextUtils.isEmpty(bodyString)) {
            byte[] encryptBodyBytes = generateEncryptBody(httpHeaderHelper, bodyString);
            if (encryptBodyBytes == null) {
                throw new NullPointerException("encryptBodyBytes is null");
            }
            // The new body keeps the original content type, while its bytes are either gzip data
            // or the UTF-8 bytes of the AES output.
            encryptBody = RequestBody.create(originalBody.contentType(), encryptBodyBytes);
        }


        // The stale allowance is looked up by encoded path only, so one path with different query
        // strings shares one timeout.
        int maxStale = HttpClient.getInstance(context).getHttpCacheTimeout(request.url().encodedPath());

        CacheControl cacheControl = new CacheControl.Builder().maxStale(maxStale, TimeUnit.SECONDS).build();
        builder.method(request.method(), encryptBody);
        
        String url;
        Response response;
        if (DnsConfig.enableHttpDns) { // 开启了httpdns
            DomainInfo domainServerIp = DNSCache.getInstance().getDomainServerIp(urlStr);
            // With no cached IP the request goes to its original URL without passing through
            // getRedirectURL, so no uuid parameter is added on this path.
            if (domainServerIp == null) {//本地没有缓存的转发ip
                Request httpRequest = builder
                    .cacheControl(cacheControl)
                    .build();
                url = httpRequest.url().toString();
                LogUtil.i("url=" + url + ", http request header:\n" + httpRequest.headers().toString());
                response = doRequest(chain, httpRequest, null);
            } else {
                // The cached entry's url replaces the request URL, and the host header carries the
                // entry's host for the IP-addressed call.
                builder.url(getRedirectURL(domainServerIp.url, false));
                builder.header("host", domainServerIp.host);
                Request httpRequest = builder
                    .cacheControl(cacheControl)
                    .build();
                url = httpRequest.url().toString();
                LogUtil.i("url=" + url + ", http request header:\n" + httpRequest.headers().toString());
                // Passing the entry lets doRequest demote it if the call throws an IOException.
                response = doRequest(chain, httpRequest, domainServerIp);
                if (response == null) {
                    dealRequestFail(domainServerIp);
                }
            }

        } else { //未开启httpdns
            builder.url(getRedirectURL(urlStr, false));
            Request httpRequest = builder
                .cacheControl(cacheControl)
                .build();
            url = httpRequest.url().toString();
            LogUtil.i("after encrypt http request,url:" + url + ", body:" + getRequestBodyString(httpRequest.body()) + ",method:" + method);
            LogUtil.i("url=" + url + ", http request header:\n" + httpRequest.headers().toString());
            response = chain.proceed(httpRequest);
            LogUtil.i("http response header:" + response.headers());
        }
        if (response != null) {
            // peekBody copies at most 1048576 bytes without consuming the stream, so a longer body
            // is parsed truncated.
            String strResponseResult = response.peekBody(1048576L).string();
            // Decryption needs both a non-empty key string and a response header named encrypted
            // whose value contains that word; otherwise the raw text is parsed as JSON.
            if (!TextUtils.isEmpty(strGardebexKey) && !TextUtils.isEmpty(strResponseResult)) {
                String strEncrypted = response.header("encrypted");
                if (!TextUtils.isEmpty(strEncrypted) && strEncrypted.contains("encrypted")) {
                    strResponseResult = decodeAndUncompressBodyBase64(strResponseResult, httpHeaderHelper.getEncryptKey());
                }
            } else {
                LogUtil.e("gardebexKey is null or http response body is null.");
            }
            Response.Builder responseBuilder = response.newBuilder();
            // A body that does not parse into HttpResponse leaves myHttpServerResponse null. When
            // a proxy is detected, that case clears the whole DNS cache.
            HttpResponse myHttpServerResponse = JSONUtil.fromJSON(strResponseResult, HttpResponse.class);
            if (myHttpServerResponse != null) {
                myHttpServerResponse.setUrl(url);
                myHttpServerResponse.setHttpStatusCode(response.code());
            } else {
                // 存在代理时，清除缓存的dns ip
                if (HttpDnsUtil.checkIfProxyExist(context)) {
                    DNSCache.getInstance().clearData();
                }
            }

            LogUtil.i("http parse httpResponse:" + myHttpServerResponse);
            // The original body is closed once its text has been peeked. It is then replaced by
            // the re-serialized HttpResponse, so later consumers read the decrypted JSON rather
            // than the wire bytes.
            response.body().close();
            responseBuilder.body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), JSONUtil.toJSON(myHttpServerResponse)));
            response = responseBuilder.build();
            // The status check runs after the body swap, so the thrown exception is built from the
            // rebuilt response.
            if (!response.isSuccessful()) {
                LogUtil.e("http response failed,url:" + url + ", response:" + strResponseResult);
                HttpBusinessException httpBusinessException = new HttpBusinessException(response);
                throw httpBusinessException;
            } else {
                LogUtil.i("http response successful,url:" + url + ", response:" + strResponseResult);
            }

            // Matched on the final URL, which on the isOnline path also carries the watch query
            // parameters; the returned online status is stored through HomePageHttpServiceProxy.
            if (url.contains("/imAccount/isOnline/")) {
                if (myHttpServerResponse != null && myHttpServerResponse.getData() != null) {
                    OnlineStatus onlineStatus = JSONUtil.fromJSON(JSONUtil.toJSON(myHttpServerResponse.getData()), OnlineStatus.class);
                    if (onlineStatus != null) {
                        HomePageHttpServiceProxy.setWatchStatusInfo(context, onlineStatus.getOnlineStatus());
                        LogUtil.d("execute setWatchStatusInfo on http response successful");
                    }
                }
            }
        }

        return response;
    }

    //对dns缓存的ip做降权处理
    private void dealRequestFail(DomainInfo domainServerIp) {
        if (domainServerIp != null) {
            DNSCache.getInstance().decreaseIpPrivority(domainServerIp);
            DNSCache.getInstance().checkIpExpire(domainServerIp.host, domainServerIp.url);
        }
    }

    /**
     * Wraps proceed so that a network error on an IP-routed request demotes the cache entry before
     * the same exception is rethrown.
     */
    private Response doRequest(Interceptor.Chain chain, Request request, DomainInfo domainServerIp) throws IOException {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (domainServerIp != null) {
                dealRequestFail(domainServerIp);
            }
            throw e;
        }
    }

    /**
     * header() replaces any existing value of the same name, so a caller-supplied Content-Type or
     * Host is overwritten here.
     */
    private void addHeader(HttpUrl url, String bodyString, Request.Builder builder, HttpHeaderHelper httpHeaderHelper, String strGardebexKey) {
        builder
            .header("program", "android")
            .header("Content-Type", "application/json;charset=utf-8")
            .header("Version", getVersion())
            .header("Content-Encoding", "gzip")
            .header("Host", url.host());
        if (httpHeaderHelper.isEncrypt()) {
            builder
                .header("Gardebex-Key", strGardebexKey)
                .header("encrypted", "encrypted");
        }
        MobileAccount account = httpHeaderHelper.getAccount();
        // The parameter JSON is built from the current account, which may be null; authId is added
        // further down only when it is not.
        String strParamJson = httpHeaderHelper.getRequestParam(account);
        String strHeaderParam;
        if (httpHeaderHelper.isEncrypt()) {
            strHeaderParam = AESUtil.encryptAES(strParamJson, httpHeaderHelper.getEncryptKey());
            LogUtil.i("afterEncryptParamJson:" + strHeaderParam);
        } else {
            strHeaderParam = strParamJson;
        }
        // 签名使用未加密的参数
        String sign = getSign(httpHeaderHelper, url.toString(), strParamJson, bodyString);
        // With encryption on, the header carries the AES text while the signature was computed
        // over the plain JSON, so the two differ in that case.
        builder.header("Base-Request-Param", strHeaderParam)
            .header("Gardebex-Sign", sign);

        String grey = httpHeaderHelper.getGreyCode();
        String serverGrey = httpHeaderHelper.getServerGreyCode();
        // Grey headers are sent only when their values are non-empty, so an empty code leaves the
        // header out entirely.
        if (!TextUtils.isEmpty(grey)) {
            builder.header("Grey", grey);
        }
        if (!TextUtils.isEmpty(serverGrey)) {
            builder.header("serverGrey", serverGrey);
        }
        if(null != account){
            builder.header("authId",String.valueOf(account.getAuthId()));
        }
    }

    private String getVersion() {
        String vernum = "A_";
        // Example: a version name of 1.2.3 yields A_1.2.3.
        vernum += VersionUtil.getVersionName("4.4.5");
        return vernum;
    }

    /**
     * 生成http请求的签名
     */
    private String getSign(HttpHeaderHelper httpHeaderHelper, String urlStr, String paramJson, String bodyString) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] urlBytes = urlStr.getBytes(Charset.forName("utf-8"));
        out.write(urlBytes, 0, urlBytes.length);

        byte[] paramBytes = paramJson.getBytes(Charset.forName("utf-8"));
        out.write(paramBytes, 0, paramBytes.length);

        if (bodyString != null && !"".equals(bodyString)) { //bodyString不为空
            //bodyStringBytes的长度一定大于或等于1
            byte[] bodyStringBytes = bodyString.getBytes(Charset.forName("utf-8"));
            if (bodyStringBytes.length > 0) {
                out.write(bodyStringBytes, 0, bodyStringBytes.length);
            }
        }
        String encryptKey = httpHeaderHelper.getEncryptKey();
        // If getEncryptKey returns null, this call throws NullPointerException and the whole
        // request fails.
        byte[] key = encryptKey.getBytes(Charset.forName("utf-8"));
        out.write(key, 0, key.length);

        try {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
            // content afterwards.
            out.close();
        } catch (IOException e) {
            LogUtil.e(e);
        }

        byte[] urlParamPlusPostBytes = out.toByteArray();
        String str = MD5Util.md5(urlParamPlusPostBytes);
        LogUtil.i("url = " + urlStr + ", sign = " + str);
        return str;
    }

    private String getRequestBodyString(RequestBody requestBody) {
        // Stays null for a missing body or when writeTo fails; intercept then treats the request
        // as having no body to sign or encrypt.
        String bodyString = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
                bodyString = buffer.readUtf8();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return bodyString;
    }

    /**
     * 生成加密后的请求主体
     */
    private byte[] generateEncryptBody(HttpHeaderHelper httpHeaderHelper, String bodyString) {
        // The body is gzipped first, and AES then runs over the compressed bytes. If AES returns
        // empty text, the plain gzip bytes are sent; a null result makes intercept throw.
        byte[] encryptBodyBytes = null;
        if (!TextUtils.isEmpty(bodyString)) {
            encryptBodyBytes = GzipUtil.compressToByte(bodyString, "utf-8");
            if (httpHeaderHelper.isEncrypt()) {
                String encryptBody = AESUtil.encryptAES(encryptBodyBytes, httpHeaderHelper.getEncryptKey());
                if (!TextUtils.isEmpty(encryptBody)) {
                    encryptBodyBytes = encryptBody.getBytes(Charset.forName("utf-8"));
                }
                LogUtil.i("encrypt the http request body:" + encryptBody);
            }
        }
        return encryptBodyBytes;
    }

    /**
     * Removes every double-quote character, AES-decrypts the text to bytes, then gunzips. If
     * decryption yields null, uncompressToByte returns null and the quote-stripped input is
     * returned as it is.
     */
    private String decodeAndUncompressBodyBase64(String strEncryptBodyBase64, String encryptKey) {
        String encryptBodyBase64 = strEncryptBodyBase64;
        if (!TextUtils.isEmpty(encryptBodyBase64)) {
            encryptBodyBase64 = encryptBodyBase64.replace("\"", "");
            LogUtil.d("http response body base64:" + encryptBodyBase64);
        }

        byte[] encryptBody = AESUtil.decryptAESToByte(encryptBodyBase64, encryptKey);
        // Used only for logging; it holds the literal text null when decryption fails.
        String strEncryptBody = "null";
        if (encryptBody != null) {
            strEncryptBody = new String(encryptBody, Charset.forName("utf-8"));
        }
        LogUtil.d("http response after decrypt:" + strEncryptBody);
        byte[] uncompressBody = uncompressToByte(encryptBody);
        String strUncompressBody = encryptBodyBase64;
        if (uncompressBody != null) {
            strUncompressBody = new String(uncompressBody, Charset.forName("utf-8"));
        }
        LogUtil.d("http response after gzip uncompress:" + strUncompressBody);
        return strUncompressBody;
    }

    /**
     * Inflates in 256-byte chunks. Null or empty input gives null. A read error is logged, and the
     * bytes decoded so far are returned, possibly an empty array.
     */
    private byte[] uncompressToByte(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        GZIPInputStream ungzip = null;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            try {
                out.close();
                if (ungzip != null) {
                    ungzip.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return out.toByteArray();
    }

    private String getRedirectURL(String urlBefore, boolean isPersistant) {
        String afterUrl = urlBefore;
        if (!isPersistant) {
            if (afterUrl.contains("?")) {
                if (afterUrl.contains("/imAccount/isOnline/")) {
                    afterUrl += "&watchId=" + HomePageHttpServiceProxy.getWatchId() + "&watchStatus="
                        + HomePageHttpServiceProxy.getWatchStatus() + "&timestamp=" + HomePageHttpServiceProxy.getTimestamp()
                        + "&uuid=" + UUIDUtil.getUUID();
                } else {
                    afterUrl += "&uuid=" + UUIDUtil.getUUID();
                }
            } else {
                if (afterUrl.contains("/imAccount/isOnline/")) {
                    afterUrl += "?watchId=" + HomePageHttpServiceProxy.getWatchId() + "&watchStatus="
                        + HomePageHttpServiceProxy.getWatchStatus() + "&timestamp=" + HomePageHttpServiceProxy.getTimestamp()
                        + "&uuid=" + UUIDUtil.getUUID();
                } else {
                    afterUrl += "?uuid=" + UUIDUtil.getUUID();
                }
            }
        }
        return afterUrl;
    }
}
