/*
 * Keeps one process-wide set of HTTP request parameters and credentials that other code in the
 * package reads while building requests. Each field starts with a built-in default and can be
 * replaced through a public setter; package-private getters expose the values. A 16-character key
 * is picked once per class load. It is RSA-encrypted with the server public key by
 * encryptKeyWithPublicKey, appended last to the bytes hashed by computeSign, and used as the AES
 * key in encryptRequestBody. A request is usually prepared in order: buildRequestParamJson gives
 * the requestParam text, computeSign hashes it with the URL and body, and encryptRequestBody turns
 * the body text into the bytes to send.
 */
package com.brirevan.http.test;

import android.text.TextUtils;

import com.brirevan.http.HttpLogTag;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.BaseRequestParam;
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
import java.util.Locale;

/**
 * HTTP相关参数获取
 */
public class TestHttpParamHelper {

    private static final String TAG = HttpLogTag.tag("HttpParamHelper");

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TestHttpParamHelper instance;

    /**
     * Static, so the key is computed once when the class initialises and is shared by every call
     * for the life of the process. It is the first 16 characters of whatever UUIDUtil.getUUID
     * returns, and substring throws if that is shorter.
     */
    private static final String encryptKey = UUIDUtil.getUUID().substring(0, 16);

    private String appVersion = "A_6.0.0";

    private String appLanguage = "zh-CN";

    private String appBrand = "xtc";

    /**
     * Base64 text used only by encryptKeyWithPublicKey. setPublicKey replaces it.
     */
    private String publicKey =
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAL9n5AXhw1raL2B6O52LRKOcqjHydrFD4m+lFJW3xv/viRutOim4twKFlamB/edfz1KqydsMTVqsDCRiz8UuKU0CAwEAAQ==";

    /**
     * Starts as an empty string, while serverGreyCode starts as null; getServerGreyCode treats
     * both as absent.
     */
    private String greyCode = "";

    private String serverGreyCode;

    // 是否加密
    private boolean encrypt = true;

    /**
     * The account defaults below are what getAccountInfo returns until the matching setters
     * replace them.
     */
    private Integer authId = 84686;

    private String mobileId = "ab5ae428858e47f49201cc561e8c16a6";

    /**
     * Passed on unchanged as a single JSON string, through AccountInfo into the requestParam token
     * field.
     */
    private String token = "{\"accountId\":\"84686\",\"appId\":\"11\",\"loginName\":\"100***000\",\"userName\":\"U10000000\",\"email\":\"\",\"mobilePhone\":\"86-100***000\",\"timestamp\":\"2019-05-07\",\"maxAge\":-1,\"ip\":\"\",\"sign\":\"SIGN_PLACEHOLDER\",\"deviceId\":\"02:00:00:00:00:00\"}";

    private long registerId = 125702767L;

    public static TestHttpParamHelper getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (TestHttpParamHelper.class) {
                if (instance == null) {
                    instance = new TestHttpParamHelper();
                }
            }
        }
        return instance;
    }

    /**
     * app版本
     *
     * @param appVersion app版本
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * app语言
     *
     * @param appLanguage app语言
     */
    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    /**
     * app型号
     *
     * @param appBrand app型号
     */
    public void setAppBrand(String appBrand) {
        this.appBrand = appBrand;
    }

    String getAppVersion() {
        return appVersion;
    }

    String getAppLanguage() {
        return appLanguage;
    }

    String getAppBrand() {
        return appBrand;
    }

    /**
     * 服务端公钥
     *
     * @param publicKey 公钥
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * 用服务端公钥对app加密密钥加密
     *
     * @return 加密后的密钥
     */
    String encryptKeyWithPublicKey() {
        // Returns null on any failure, so callers must handle a null key.
        try {
            return RSAUtil.encryptByPublicKey(encryptKey, publicKey);
        } catch (Exception e) {
            LogUtil.e(TAG, "getGardebexKey异常", e);
            return null;
        }
    }

    /**
     * 灰度码
     *
     * @param greyCode 灰度码
     */
    public void setGreyCode(String greyCode) {
        this.greyCode = greyCode;
    }

    /**
     * 服务器灰度码
     *
     * @param serverGreyCode 服务器灰度码
     */
    public void setServerGreyCode(String serverGreyCode) {
        this.serverGreyCode = serverGreyCode;
    }

    String getGreyCode() {
        return greyCode;
    }

    String getServerGreyCode() {
        // An empty string is turned into null, so callers test only one "absent" value.
        return !TextUtils.isEmpty(serverGreyCode) ? serverGreyCode : null;
    }

    /**
     * @param encrypt 是否加密
     */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    boolean isEncrypt() {
        return encrypt;
    }

    // 登录信息

    /**
     * @param authId 认证Id
     */
    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    /**
     * @param mobileId 手机UUID
     */
    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param registerId 注册Id
     */
    public void setRegisterId(long registerId) {
        this.registerId = registerId;
    }

    public AccountInfo getAccountInfo() {
        // A new object is filled from the current fields on each call, so later setter calls do
        // not change AccountInfo objects already returned.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAuthId(authId);
        accountInfo.setMobileId(mobileId);
        accountInfo.setToken(token);
        accountInfo.setRegisterId(registerId);
        return accountInfo;
    }

    String getEncryptKey() {
        return encryptKey;
    }

    /**
     * 用账户信息构造requestParam通用参数json数据
     *
     * @param account 账户信息
     * @return requestParam通用参数json
     */
    String buildRequestParamJson(AccountInfo account) {

        BaseRequestParam baseRequestParam = new BaseRequestParam();
        // With a null account, token, registId, accountId and deviceId stay unset, but the fields
        // below are still filled. Note that accountId takes the mobile id, not the auth id.
        if (account != null) {
            baseRequestParam.setToken(account.getToken());
            baseRequestParam.setRegistId(account.getRegisterId());
            baseRequestParam.setAccountId(account.getMobileId());
            baseRequestParam.setDeviceId(getDeviceId());
        } else {
            LogUtil.e(TAG, "mobileAccount is null");
        }

        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The time
        // uses the device's default time zone, with one-second resolution.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String timestamp = formatter.format(date);
        baseRequestParam.setTimestamp(timestamp);
        baseRequestParam.setMachineId(getMachineId());
        baseRequestParam.setMac(getMac());
        // Fixed values sent with every request.
        baseRequestParam.setAppId("0");
        baseRequestParam.setProgram("android");
        baseRequestParam.setImFlag("1");

        String beforeEncryptParamJson = JSONUtil.toJSON(baseRequestParam);

        LogUtil.i(TAG, "beforeEncryptParamJson generated");

        return beforeEncryptParamJson;
    }

    /**
     * 用URL+requestParam+body+ENCRYPT_KEY计算签名
     *
     * @param url          HTTP请求URL
     * @param requestParam HTTP请求中的requestParam
     * @param body         HTTP请求body
     * @return HTTP请求签名
     */
    String computeSign(String url, String requestParam, String body) {
        // The hash covers url, then requestParam, then body, then the key, with no separators.
        // Changing this order changes every signature. For example, url "/a", param "{}" and a
        // null body hash the bytes of "/a{}" followed by the key.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // url and requestParam must not be null, because getBytes on them would throw.
        byte[] urlBytes = url.getBytes(Charset.forName("utf-8"));
        byteArrayOutputStream.write(urlBytes, 0, urlBytes.length);
        byte[] paramJsonBytes = requestParam.getBytes(Charset.forName("utf-8"));
        byteArrayOutputStream.write(paramJsonBytes, 0, paramJsonBytes.length);
        // A null or empty body adds no bytes, so the signature is then the MD5 of url, param and
        // key only.
        if (body != null && !"".equals(body)) {
            byte[] bodyJsonBytes = body.getBytes(Charset.forName("utf-8"));
            if (bodyJsonBytes.length > 0) {
                byteArrayOutputStream.write(bodyJsonBytes, 0, bodyJsonBytes.length);
            }
        }

        String encryptKey = getEncryptKey();
        byte[] encryptKeyBytes = encryptKey.getBytes(Charset.forName("utf-8"));
        byteArrayOutputStream.write(encryptKeyBytes, 0, encryptKeyBytes.length);

        try {
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still works
            // afterwards.
            byteArrayOutputStream.close();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }

        byte[] totalBytes = byteArrayOutputStream.toByteArray();

        String sign = MD5Util.md5(totalBytes);

        LogUtil.i(TAG, "url = " + url + ", sign = " + sign);

        return sign;
    }

    /**
     * 加密请求body
     *
     * @param beforeEncryptStr 请求body明文
     * @return 请求body加密后的字节数组
     */
    byte[] encryptRequestBody(String beforeEncryptStr) {
        // Null or empty input gives null, not an empty array.
        if (TextUtils.isEmpty(beforeEncryptStr)) {
            return null;
        }

        // The body is gzipped first. With encryption on, the gzip bytes are AES-encrypted and the
        // Base64 text's UTF-8 bytes are sent; otherwise the raw gzip bytes are sent.
        byte[] bodyCompressGzip = GzipUtil.compress(beforeEncryptStr, "utf-8");
        if (isEncrypt()) {
            String bodyEncryptStr =
                    AESUtil.encryptBytesToBase64(bodyCompressGzip, getEncryptKey());
            // If AES gives null or empty text, the unencrypted gzip bytes are returned instead.
            if (!TextUtils.isEmpty(bodyEncryptStr)) {
                bodyCompressGzip = bodyEncryptStr.getBytes(Charset.forName("utf-8"));
            }
            LogUtil.i(TAG, "encrypt the http request body:" + bodyEncryptStr);
        }

        return bodyCompressGzip;
    }

    /**
     * mac, deviceId and machineId always come from these fixed strings.
     */
    private String getMac() {
        return "02:00:00:00:00:00";
    }

    private String getDeviceId() {
        return "872c774474034385a60b8f4db05c655f";
    }

    private String getMachineId() {
        return "7d9077e5b0d2498eadbb5be80c04356d";
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private TestHttpParamHelper() {
    }
}
