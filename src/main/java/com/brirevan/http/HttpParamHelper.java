/*
 * Builds the signed and optionally encrypted headers and body for each outgoing HTTP request. A
 * process-wide singleton keeps an application context, and through it HttpDataTool supplies device
 * identifiers, grey codes, the server RSA public key and the encryption switch. buildHeaders adds
 * fixed app headers, a JSON base parameter from buildBaseRequestParam and an MD5 signature from
 * computeSign, while encryptRequestBody gzips the body separately. Encryption applies only when
 * isEncryptEnabled holds. Both the header path and the body path then AES-encrypt with the same
 * 16-character key, which is created once per process and sent to the server RSA-encrypted.
 */
package com.brirevan.http;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.BaseRequestParam;
import com.brirevan.http.business.HttpConstants;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.watch.util.RSAUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HttpParamHelper {
    private static final String TAG = HttpLogTag.tag("HttpParamHelper");
    /**
     * volatile lets getInstance's double-checked locking publish a fully constructed instance to
     * other threads.
     */
    private static volatile HttpParamHelper instance;
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own formatter instead of
     * sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        }
    };
    /**
     * Generated once when the class loads and reused for every request in the process; getUUID
     * must return at least 16 characters, or substring throws during class initialisation.
     */
    private static final String encryptKey = UUIDUtil.getUUID().substring(0, 16);
    private Context context;

    /**
     * Only the first call's context is used; later arguments are ignored once the instance exists.
     */
    public static HttpParamHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpParamHelper.class) {
                if (instance == null) {
                    instance = new HttpParamHelper(context);
                }
            }
        }
        return instance;
    }

    private HttpParamHelper(Context context) {
        // Keeping the application context stops the singleton from holding on to a short-lived
        // context; the passed context is kept only when getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    /**
     * 获取ENCRYPT_KEY
     *
     * @return ENCRYPT_KEY
     */
    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * 获取RSA加密后的ENCRYPT_KEY
     *
     * @return 加密后的ENCRYPT_KEY
     */
    public String getEncryptedKey() {
        // Encrypts the per-process AES key with the server's RSA public key; any failure is logged
        // and yields null, which isEncryptEnabled treats as encryption being off.
        String rsaPublicKey = HttpDataTool.getInstance(context).getRsaPublicKey();
        String gardebexKey = null;
        try {
            gardebexKey = RSAUtil.encryptByPublicKey(getEncryptKey(), rsaPublicKey);
        } catch (Exception e) {
            LogUtil.e(TAG, "getGardebexKey异常", e);
        }
        return gardebexKey;
    }

    private String getMachineId() {
        return HttpDataTool.getInstance(context).getMachineId();
    }

    private String getDeviceId(String accountId) {
        return HttpDataTool.getInstance(context).getDeviceId(accountId);
    }

    private String getMacAddress() {
        return HttpDataTool.getInstance(context).getMacAddress(context);
    }

    /**
     * 获取灰度环境码
     *
     * @return 灰度环境码
     */
    public String getGreyCode(Integer currentAuthId) {
        return HttpDataTool.getInstance(context).getGrayCode(currentAuthId);
    }

    /**
     * 获取请求的服务器灰度环境码
     *
     * @return 服务器灰度环境码
     */
    public String getServerGreyCode(Integer currentAuthId) {
        String serverGreyCode = HttpDataTool.getInstance(context).getServerGreyCode(currentAuthId);
        return !TextUtils.isEmpty(serverGreyCode) ? serverGreyCode : null;
    }

    /**
     * 是否需要加密
     *
     * @return true:需要，false:不需要
     */
    public boolean isEncryptEnabled() {
        int encSwitch = HttpDataTool.getInstance(context).getEncSwitch();
        // Both conditions must hold: an RSA-encrypted key must be obtainable and the stored switch
        // must equal ENC_SWITCH_OPEN (1); each call redoes the RSA encryption.
        return !TextUtils.isEmpty(getEncryptedKey()) && encSwitch == HttpConstants.Http.ENC_SWITCH_OPEN;
    }

    public HashMap<String, String> buildHeaders(HttpUrl url, String paramsContent) {
        HttpClient httpClient = HttpManager.getInstance(context).getClient();
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HttpConstants.PROGRAM, HttpConstants.ANDROID_PROGRAM);
        headers.put(HttpConstants.CONTENT_TYPE, HttpConstants.CONTENT_TYPE_VALUE);
        headers.put(HttpConstants.LANGUAGE, httpClient.getAppLanguage());
        headers.put(HttpConstants.VERSION, httpClient.getAppVersion());
        headers.put(HttpConstants.BRAND, httpClient.getAppBrand());
        headers.put(HttpConstants.APK_TYPE, httpClient.getApkType());
        headers.put(HttpConstants.CONTENT_ENCODING, HttpConstants.CONTENT_ENCODING_VALUE);
        headers.put("Host", url.getHost());

        // When encryption is on, the server receives the RSA-encrypted AES key plus a marker
        // header whose name and value are both the ENCRYPTED constant.
        if (isEncryptEnabled()) {
            headers.put(HttpConstants.GARDEBEX_KEY, getEncryptedKey());
            headers.put(HttpConstants.ENCRYPTED, HttpConstants.ENCRYPTED);
        }

        AccountInfo accountInfo = httpClient.getAccountInfo();
        String requestParam = buildBaseRequestParam(accountInfo);
        // 签名使用加密前的参数
        String headerRequestParam = requestParam;
        // Only the header copy is replaced by its AES Base64 form; requestParam itself is left
        // unchanged so the next step can still sign it.
        if (isEncryptEnabled()) {
            headerRequestParam = AESUtil.encryptToBase64(requestParam, getEncryptKey());
            LogUtil.i(TAG, "afterEncrypt Base-Request-Param:" + headerRequestParam);
        }
        headers.put(HttpConstants.BASE_REQUEST_PARAM, headerRequestParam);
        headers.put(HttpConstants.GARDEBEX_SIGN, computeSign(url.getUrl(), requestParam, paramsContent));

        // authId feeds both grey-code lookups; with no account it stays null and both lookups
        // receive null.
        Integer currentAuthId = null;
        String grayCode;
        String serverGreyCode;
        if (accountInfo != null) {
            currentAuthId = accountInfo.getAuthId();
        }
        grayCode = getGreyCode(currentAuthId);
        serverGreyCode = getServerGreyCode(currentAuthId);

        // Grey headers are added only when their codes are non-empty, so an absent code sends no
        // header rather than an empty one.
        if (!TextUtils.isEmpty(grayCode)) {
            headers.put(HttpConstants.GREY, grayCode);
        }
        if (!TextUtils.isEmpty(serverGreyCode)) {
            headers.put(HttpConstants.SERVER_GREY, serverGreyCode);
        }
        if (accountInfo != null) {
            headers.put(HttpConstants.AUTH_ID, String.valueOf(accountInfo.getAuthId()));
        }
        return headers;
    }

    public String buildBaseRequestParam(AccountInfo accountInfo) {
        BaseRequestParam param = new BaseRequestParam();
        // With no account, token, registration id, account id and device id stay unset and only an
        // error is logged; the device-wide fields below are still filled.
        if (accountInfo != null) {
            String mobileId = accountInfo.getMobileId();
            param.setToken(accountInfo.getToken());
            param.setRegistId(accountInfo.getRegisterId());
            param.setAccountId(mobileId);
            // The device id is looked up by the account's mobile id, which is also sent as
            // accountId.
            param.setDeviceId(getDeviceId(mobileId));
        } else {
            LogUtil.e(TAG, "mobileAccount is null");
        }

        // Formatted with this thread's own formatter in the device's default time zone.
        param.setTimestamp(DATE_FORMAT.get().format(new Date()));
        param.setMachineId(getMachineId());
        param.setMac(getMacAddress());
        param.setAppId(HttpConstants.APP_ID);
        param.setProgram(HttpConstants.ANDROID_PROGRAM);
        param.setImFlag(HttpConstants.IM_FLAG);

        String beforeEncryptParamJson = JSONUtil.toJSON(param);
        LogUtil.i(TAG, "beforeEncryptParamJson generated");
        return beforeEncryptParamJson;
    }

    /**
     * 计算签名值
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public String computeSign(String url, String requestParam, String paramsContent) {
        // Concatenates the UTF-8 bytes of url, requestParam, a non-empty body and the AES key with
        // no separators, then MD5s the result; for url "u", requestParam "p" and a null body, the
        // input is "up" followed by the key. A null url or requestParam throws
        // NullPointerException.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] arrayUrl = url.getBytes(Charset.forName(HttpConstants.CHARSET_UTF_8));
        outputStream.write(arrayUrl, 0, arrayUrl.length);

        byte[] arrayRequestParam = requestParam.getBytes(Charset.forName(HttpConstants.CHARSET_UTF_8));
        outputStream.write(arrayRequestParam, 0, arrayRequestParam.length);

        // A null body and an empty body both contribute nothing, so the two cases produce the same
        // signature.
        if (paramsContent != null && !"".equals(paramsContent)) {
            byte[] arrayParamsContent = paramsContent.getBytes(Charset.forName(HttpConstants.CHARSET_UTF_8));
            if (arrayParamsContent.length > 0) {
                outputStream.write(arrayParamsContent, 0, arrayParamsContent.length);
            }
        }

        String encryptKey = getEncryptKey();
        byte[] arrayKey = encryptKey.getBytes(Charset.forName(HttpConstants.CHARSET_UTF_8));
        outputStream.write(arrayKey, 0, arrayKey.length);

        // Closing a ByteArrayOutputStream has no effect, but the declared checked IOException must
        // still be caught.
        try {
            outputStream.close();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
        String sign = MD5Util.md5(outputStream.toByteArray());
        LogUtil.i(TAG, "url = " + url + ", requestParam = " + requestParam + ", body = " + paramsContent
                + ", sign = " + sign);
        return sign;
    }

    /**
     * 请求体压缩和加密
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public byte[] encryptRequestBody(String paramsContent) {
        // Null or empty bodies return null and skip both gzip and encryption.
        if (TextUtils.isEmpty(paramsContent)) {
            return null;
        }

        // 压缩编码
        byte[] baseBodyGzip = GzipUtil.compress(paramsContent, HttpConstants.CHARSET_UTF_8);
        // The body is always gzipped, which matches the gzip Content-Encoding that buildHeaders
        // sets on every request.
        if (isEncryptEnabled()) {
            // 加密
            String aesResult = AESUtil.encryptBytesToBase64(baseBodyGzip, getEncryptKey());
            // If AES yields an empty string, the unencrypted gzip bytes are sent instead;
            // otherwise the body is the UTF-8 bytes of the Base64 text.
            baseBodyGzip = TextUtils.isEmpty(aesResult) ? baseBodyGzip :
                    aesResult.getBytes(Charset.forName(HttpConstants.CHARSET_UTF_8));
            LogUtil.i(TAG, "encrypt the http request body:" + aesResult);
        }
        return baseBodyGzip;
    }
}
