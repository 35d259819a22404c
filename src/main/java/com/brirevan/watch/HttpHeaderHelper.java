/*
 * Builds the parts of each server request: it gzips and, when enabled, AES-encrypts the body, and
 * it assembles headers that carry a JSON of base parameters, an MD5 signature and optional grey
 * codes. The single instance holds a context and reads account, device and switch values through
 * SharedTool and MobileServiceImpl on every call, so no request value is cached here. isEncrypt
 * decides whether both the body and the parameter header are encrypted. generateHeaderMap calls
 * getRequestParam and then getSign, which signs the unencrypted parameter JSON.
 */
package com.brirevan.watch;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.http.bean.BaseRequestParam;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.RSAUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.common.util.VersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Description : 为了统一服务器请求的http头信息，抽取的类
 */

public class HttpHeaderHelper {

    /**
     * 上下文
     */
    private Context context;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile HttpHeaderHelper instance;

    /**
     * Generated once per process from the first 16 characters of a UUID, so the AES key changes on
     * every app restart and the server learns it only through Gardebex-Key.
     */
    public static final String ENCRYPT_KEY = UUIDUtil.getUUID().substring(0, 16);

    private static final String TAG = "HttpHeaderHelper";

    /**
     * Nothing in this class changes it from true.
     */
    private volatile boolean encryptFlag = true;

    private HttpHeaderHelper(Context context) {

        // The application context is kept because the singleton holds it for the whole process;
        // the passed context is kept only when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();

        this.context = appContext != null ? appContext : context;
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static HttpHeaderHelper getInstance(Context context) {

        if (instance == null) {

            synchronized (HttpHeaderHelper.class) {

                if (instance == null) {

                    instance = new HttpHeaderHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * 获取当前登录的账号
     */
    public MobileAccount getAccount() {

        return MobileServiceImpl.getInstance(context).loadLogined();
    }

    /**
     * 被加密的key，用于服务器请求接口加密
     */
    public String getEncryptKey() {
        return ENCRYPT_KEY;
    }

    /**
     * 对ENCRYPT_KEY用公钥加密，服务器请求接口中的eebbk-key的值
     */
    public String getGardebexKey() {

        String rsaPublicKey = SharedTool.getInstance(context).getRsaPublicKey();

        String encryptKey = null;

        try {

            encryptKey = RSAUtil.pubEncrypt(ENCRYPT_KEY, rsaPublicKey);
        } catch (Exception e) {

            // Any exception is logged and the method returns null, which makes isEncrypt false, so
            // Gardebex-Key is left out of the headers.
            LogUtil.e(e);
        }

        return encryptKey;
    }

    /**
     * 机器id，用于服务器请求接口的基础参数
     */
    public String getMachineId() {

        return SharedTool.getInstance(context).getMachineId();
    }

    /**
     * 根据账号获取设备id，用于服务器请求接口的基础参数
     */
    public String getDeviceId(String mobileId) {

        return SharedTool.getInstance(context).getDeviceId(mobileId);
    }

    /**
     * 获取当前登录账号的设备id
     */
    public String getDeviceId() {

        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context)
                .loadLogined();

        // With no logged-in account a null id is passed on, and SharedTool decides what that
        // returns.
        String id = mobileAccount == null ? null : mobileAccount.getMobileId();

        return getDeviceId(id);
    }

    /**
     * 获取本机wifi mac地址，用于服务器请求接口的基础参数
     */
    public String getMacAddr() {

        return NetworkUtil.getMacAddress(context);
    }

    /**
     * 从shared获取灰度区号，用于服务器请求接口的头部
     */
    public String getGreyCode() {

        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context)
                .loadLogined();

        Integer authId = mobileAccount == null ? null : mobileAccount.getAuthId();

        return SharedTool.getInstance(context).getGreyCode(authId);
    }

    /**
     * 请求服务器返回的灰度区号，没有时使用手动设置的灰度区号
     */
    public String getServerGreyCode() {

        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context)
                .loadLogined();

        Integer authId = mobileAccount == null ? null : mobileAccount.getAuthId();
        // A server-assigned code wins. A null or empty one falls back to the manually set code,
        // and if that is empty too the method returns null rather than an empty string.
        String serverGreyCode = SharedTool.getInstance(context).getServerGreyCode(authId);
        if (!TextUtils.isEmpty(serverGreyCode)) {
            return serverGreyCode;
        } else {
            serverGreyCode = SharedTool.getInstance(context).getManualServerGreyCode();
            if (!TextUtils.isEmpty(serverGreyCode)) {
                return serverGreyCode;
            }
        }

        return null;
    }

    /**
     * 判断是否加密
     */
    public boolean isEncrypt() {

        int encSwitch = SharedTool.getInstance(context).getEncSwitch();

        // Encryption needs all three: a non-empty RSA-wrapped key, the flag, and a stored switch
        // of exactly 1, so any other switch value, such as 0, sends plain data. Each call repeats
        // the RSA encryption through getGardebexKey.
        return !TextUtils.isEmpty(getGardebexKey()) && encryptFlag && encSwitch == 1;
    }

    public byte[] generateEncryptBody(String body) {

        byte[] bytes = null;

        // A null or empty body returns null before any compression.
        if (TextUtils.isEmpty(body)) {

            return null;
        }

        // The body is gzipped whether or not it is encrypted, which matches the Content-Encoding
        // header set in generateHeaderMap.
        bytes = GzipUtil.compressToByte(body, "utf-8");

        if (isEncrypt()) {

            String newBody = AESUtil.encryptBytesToBase64(bytes, getEncryptKey());

            // If AES returns an empty string or the UTF-8 conversion fails, the gzipped bytes are
            // returned unencrypted; otherwise the result is the UTF-8 bytes of the Base64 text,
            // not raw cipher bytes.
            if (!TextUtils.isEmpty(newBody)) {

                try {

                    bytes = newBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }
            }

            LogUtil.i(TAG, "encrypt the http request body:" + newBody);
        }

        return bytes;
    }

    //根据http请求内容生成头信息
    public HashMap<String, String> generateHeaderMap(HttpUrl httpUrl, String bodyStr) {

        HashMap<String, String> headerMap = new HashMap<>();

        headerMap.put("program", "android");
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        headerMap.put("Version", getVersion());
        headerMap.put("Content-Encoding", "gzip");
        // Host is taken from the HttpUrl argument, so each call must pass the URL that the request
        // will actually go to.
        headerMap.put("Host", httpUrl.getHost());

        // Gardebex-Key and the encrypted marker are added together, under the same condition that
        // encrypts Base-Request-Param below.
        if (isEncrypt()) {

            headerMap.put("Gardebex-Key", getGardebexKey());
            headerMap.put("encrypted", "encrypted");
        }

        // 基本参数信息
        MobileAccount mobileAccount = getAccount();

        // The JSON is built once: the header may carry its encrypted form, but the signature below
        // covers this plain text, not the Base64 sent in Base-Request-Param.
        String requestParamJson = getRequestParam(mobileAccount);

        String headerParamJson;

        if (isEncrypt()) {

            headerParamJson = AESUtil.encryptToBase64(requestParamJson, getEncryptKey());

            LogUtil.i("afterEncryptParamJson:" + headerParamJson);
        } else {

            headerParamJson = requestParamJson;
        }

        headerMap.put("Base-Request-Param", headerParamJson);

        //加密的数据签名， sign = MD5(url + requestParam + body + ENCRYPT_KEY)
        String sign = getSign(httpUrl.getCurrentAllUrl(), requestParamJson, bodyStr);

        // bodyStr is the uncompressed text, so the sign covers the body before gzip or AES.
        headerMap.put("Gardebex-Sign", sign);

        String grey = getGreyCode();

        String serverGreyCode = getServerGreyCode();

        // Grey headers are added only when they are non-empty, so a request may carry neither, one
        // or both.
        if (!TextUtils.isEmpty(grey)) {
            headerMap.put("Grey", grey);
        }

        if (!TextUtils.isEmpty(serverGreyCode)) {
            headerMap.put("serverGrey", serverGreyCode);
        }

        // authId is sent only for a logged-in account.
        if (mobileAccount != null) {

            headerMap.put("authId", String.valueOf(mobileAccount.getAuthId()));
        }

        return headerMap;
    }

    /**
     * 获取请求基础参数
     *
     * @param mobileAccount 当前登录的账号，可为空
     * @return 基础参数的json
     */
    public String getRequestParam(MobileAccount mobileAccount) {

        BaseRequestParam requestParam = new BaseRequestParam();

        String mobileId = null;

        // Without an account, the token, account id, device id and program stay unset; the other
        // fields are filled on every call.
        if (mobileAccount != null) {

            mobileId = mobileAccount.getMobileId();
            requestParam.setToken(mobileAccount.getToken());
        } else {

            LogUtil.i(TAG, "mobileAccount is null");
        }

        requestParam.setAppId("0");
        // The timestamp has second precision in the device's default time zone; a new
        // SimpleDateFormat on each call means no formatter is shared across threads.
        requestParam.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date()));
        requestParam.setMachineId(getMachineId());
        requestParam.setMac(getMacAddr());

        if (!TextUtils.isEmpty(mobileId)) {

            requestParam.setAccountId(mobileId);
            requestParam.setDeviceId(getDeviceId(mobileId));
            requestParam.setProgram("android");
        }

        requestParam.setImFlag("1");
        // The push registration id is a long and is sent as its decimal string.
        requestParam.setRegistId(String.valueOf(getRegisterId()));

        String requestParamJson = JSONUtil.toJSON(requestParam);

        LogUtil.i(TAG, "beforeEncryptParamJson generated, length:" + requestParamJson.length());

        return requestParamJson;
    }

    /**
     * sign = MD5(url + requestParam + body + ENCRYPT_KEY)
     */
    private String getSign(String url, String requestParam, String body) {

        // The signed bytes are the UTF-8 concatenation url + requestParam + body + key with no
        // separators; e.g. url "u", params "{}" and no body give the MD5 of "u{}" followed by the
        // key. url and requestParam must not be null, because getBytes is called on them directly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] bytes = url.getBytes(Charset.forName("utf-8"));

        out.write(bytes, 0, bytes.length);

        bytes = requestParam.getBytes(Charset.forName("utf-8"));

        out.write(bytes, 0, bytes.length);

        // A null or empty body adds nothing, so a request without a body and one with an empty
        // body get the same sign.
        if (body != null && !"".equals(body)) {

            bytes = body.getBytes(Charset.forName("utf-8"));

            if (bytes.length > 0) {

                out.write(bytes, 0, bytes.length);
            }
        }

        String encryptKey = getEncryptKey();

        // ENCRYPT_KEY is appended last and never sent in plain text; it reaches the server only
        // RSA-wrapped in Gardebex-Key.
        bytes = encryptKey.getBytes(Charset.forName("utf-8"));

        out.write(bytes, 0, bytes.length);

        try {

            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // every byte written.
            out.close();
        } catch (IOException e) {

            LogUtil.e(e);
        }

        String sign = MD5Util.md5(out.toByteArray());

        LogUtil.i("url = " + url + ", sign = " + sign);

        return sign;
    }

    /**
     * 版本号，格式为 A_ + 版本名
     */
    private String getVersion() {

        return "A_" + VersionUtil.getVersionName("4.4.5");
    }

    private long getRegisterId() {

        return SyncPushClient.getRegistId();
    }

    /**
     * It only logs; no field of this class is reset.
     */
    public void clear() {

        LogUtil.d("clear http header cache data");
    }
}
