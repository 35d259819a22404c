/*
 * Builds the headers and body for requests to encrypted H5 endpoints, and decodes their responses.
 * compressAndEncrypt RSA-encrypts the per-process key ENCRYPT_KEY with the server public key
 * stored in SharedTool. getHeaders then assembles the JSON base request parameter, an MD5
 * signature and the fixed headers, and generateEncryptBody gzips and AES-encrypts the body.
 * Encryption applies only when the RSA step produced a key, isEncrypt() returns true and the
 * stored switch is RsaHttpService.ENC_SWITCH_OPEN. decodeAndUncompress reverses the process with
 * the same ENCRYPT_KEY, so a response must come back under the key this process sent.
 */
package com.brirevan.watch.net.watch.http;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.http.bean.BaseRequestParam;
import com.brirevan.watch.net.watch.bean.BaseResult;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.RSAUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.common.util.VersionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * H5加密解密接口操作类
 */
public class H5EncryptHttpHelper {

    private static final String TAG = "H5EncryptHttpHelper";

    private static final String HOST = "Host";
    private static final String VERSION = "Version";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String BASE_REQUEST_PARAM = "Base-Request-Param";
    private static final String GARDEBEX_KEY = "Gardebex-Key";
    private static final String GARDEBEX_SIGN = "Gardebex-Sign";
    private static final String PROGRAM = "program";
    public static final String APP_ID = "0";

    private static final String GREY = "Grey";
    private static final String ENCRYPTED = "encrypted";
    private static final String AUTH_ID = "authId";

    /**
     * One random 16-character key per loaded class, taken from the first 16 characters of
     * UUIDUtil.getUUID(). Every call in the process shares it: it encrypts bodies and base
     * parameters, it is appended to every signature, and it decrypts responses.
     */
    public static final String ENCRYPT_KEY = UUIDUtil.getUUID().substring(0, 16);

    private static final String IM_FLAG = "1";
    private Context context;

    public H5EncryptHttpHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取被加密的Key
     */
    private String getGardebexKey(Context context) {
        // Returns ENCRYPT_KEY encrypted with the stored RSA public key. Any exception is logged
        // and yields null, which later makes isEncrypt(rsaEnc) false, so the request goes out
        // unencrypted.
        String rsaPublicKey = SharedTool.getInstance(context).getRsaPublicKey();
        String gardebexKey = null;
        try {
            gardebexKey = RSAUtil.pubEncrypt(ENCRYPT_KEY, rsaPublicKey);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return gardebexKey;
    }

    /**
     * 构造请求参数
     *
     * @param encryptRequestHttpUrl 请求的url
     * @param originParam 请求参数
     * @return map 带header和body的请求
     */
    public Map<String, Object> compressAndEncrypt(HttpUrl encryptRequestHttpUrl, String originParam) {
        // The result holds "header" (a Map of header strings) and, only for a non-empty
        // originParam, "body". A null or empty param gives a header-only map.
        Map<String, Object> map = new HashMap<String, Object>();
        String rsaEnc = getGardebexKey(context);
        Map<String, String> headerMap = getHeaders(context, rsaEnc, encryptRequestHttpUrl, originParam);

        //不确定是否加密
        if(!isEncrypt(rsaEnc)) //不加密，则将RSA公钥加密后的对称密钥作为Header传过服务器
        {
            // In the unencrypted case getHeaders did not set Gardebex-Key, so it is added here.
            // The value may be null if the RSA step failed, and HashMap keeps the null.
            headerMap.put(GARDEBEX_KEY, rsaEnc);
        }

        if (StringUtils.isEmptyOrNull(originParam)) {
            map.put("header", headerMap);
            return map;
        } else {
            // generateEncryptBody checks isEncrypt again, so the body stays plain text when
            // encryption is off.
            String aesedParam = generateEncryptBody(originParam, rsaEnc, ENCRYPT_KEY);
            map.put("body", aesedParam);
            map.put("header", headerMap);
            return map;
        }
    }


    /**
     * The account may be null when nobody is logged in. The plain base-parameter JSON is kept for
     * signing even when the header copy gets encrypted.
     */
    private Map<String, String> getHeaders(Context context, String rsaEnc, HttpUrl encryptRequestHttpUrl, String originParam) {
        MobileAccount account = MobileServiceImpl.getInstance(context).loadLogined();
        String originRequestParam = getRequestParam(context, account);
        String requestParam = originRequestParam;

        if (isEncrypt(rsaEnc)) //应该被加密
        {
            //AES加密，Base64
            requestParam = generateEncryptRequestParam(originRequestParam, ENCRYPT_KEY);
            // When encrypting, the header carries the AES/Base64 form, and the Gardebex-Key needed
            // to recover it is added at the end of this method.
            LogUtil.i("requestParam = " + requestParam);
        }

        Map<String, String> headerMap = new HashMap<String, String>();
        String authId = null;
        if (account != null) {
            authId = getGreyCode(context, account.getAuthId());
            // The authId is concatenated with an empty string, so a null Integer becomes the text
            // "null".
            headerMap.put(AUTH_ID, "" + account.getAuthId());
        }
        headerMap.put(PROGRAM, "android");
        headerMap.put(CONTENT_TYPE, "application/json;charset=utf-8");
        headerMap.put(BASE_REQUEST_PARAM, requestParam);


        // Signs the full original URL plus the plain base parameter and plain body, never the
        // encrypted forms.
        headerMap.put(GARDEBEX_SIGN, getSign(encryptRequestHttpUrl.getOriginalAllUrl(), originRequestParam, originParam));
        headerMap.put(VERSION, getVersion(context));
        headerMap.put(CONTENT_ENCODING, "gzip");
        headerMap.put(HOST, encryptRequestHttpUrl.getHost());

        // Grey is sent only for a logged-in account whose stored grey code is non-null.
        if (authId != null)
        {
            headerMap.put(GREY, authId);
        }

        if (isEncrypt(rsaEnc)) {
            headerMap.put(GARDEBEX_KEY, rsaEnc);
            // The marker header has the value "encrypted"; decodeAndUncompress looks for that same
            // value among the response headers.
            headerMap.put(ENCRYPTED, ENCRYPTED);
        }

        LogUtil.i("header = " + JSONUtil.toJSON(headerMap));

        return headerMap;
    }

    private String generateEncryptRequestParam(String originRequestParam, String private_key) {
        return AESUtil.encryptToBase64(originRequestParam, private_key);
    }

    private boolean isEncrypt(String rsaEnc)
    {
        // All three conditions must hold: a non-empty RSA-encrypted key, isEncrypt() true, and the
        // stored switch equal to ENC_SWITCH_OPEN (1). For example, a stored switch of 0 sends
        // everything in plain text.
        final int encSwitch = SharedTool.getInstance(context).getEncSwitch();
        //能否加密根据当前接口是否需要加密
        return !TextUtils.isEmpty(rsaEnc) && isEncrypt() && encSwitch == RsaHttpService.ENC_SWITCH_OPEN;
    }

    /*
     * 是否加密
     */
    protected boolean isEncrypt()
    {
        // Subclasses can override this to turn encryption off for their endpoints; the base class
        // always allows it.
        return true;
    }

    private String getGreyCode(Context context, Integer authId) {
        return SharedTool.getInstance(context).getGreyCode(authId);
    }

    private String getRequestParam(Context context, MobileAccount mobileAccount) {
        SharedTool sharedTool = getData();
        String mobileId = getAccountId(mobileAccount);
        BaseRequestParam baseRequestParam = new BaseRequestParam();
        baseRequestParam.setAppId(APP_ID);
        baseRequestParam.setToken(getToken(mobileAccount));
        baseRequestParam.setTimestamp(getDateTimeString());
        baseRequestParam.setMachineId(getMachineId(sharedTool));
        baseRequestParam.setMac(getMac());
        // Account ID, device ID and program are set only when the account has a non-empty mobile
        // ID. The token is null when nobody is logged in.
        if (!StringUtils.isEmptyOrNull(mobileId)) {
            baseRequestParam.setAccountId(mobileId);
            baseRequestParam.setDeviceId(getDeviceId(context, mobileId));
            baseRequestParam.setProgram(getProgram());
        }
        baseRequestParam.setImFlag(getImFlag());
        // String.valueOf on a null Long gives the text "null".
        baseRequestParam.setRegistId(String.valueOf(getRegisterId()));
        return JSONUtil.toJSON(baseRequestParam);
    }

    private Long getRegisterId() {
        return ImPhoneApi.getRegistId();
    }

    private String getImFlag() {
        return IM_FLAG;
    }

    private String getProgram() {
        return "android";
    }

    private SharedTool getData() {
        return SharedTool.getInstance(context);
    }

    private String getToken(MobileAccount mobileAccount) {
        return (mobileAccount == null ? null : mobileAccount.getToken());
    }

    private String getAccountId(MobileAccount mobileAccount) {
        return (mobileAccount == null ? null : mobileAccount.getMobileId());
    }

    private String getDateTimeString() {
        // Local time in the default time zone with the pattern yyyy-MM-dd HH:mm:ss. A new
        // formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    private String getMachineId(SharedTool sharedTool) {
        return sharedTool.getMachineId();
    }

    private String getMac() {
        return NetworkUtil.getMacAddress(context);
    }

    private String getDeviceId(Context context, String mobileId) {
        return SharedTool.getInstance(context).getDeviceId(mobileId);
    }

    /**
     * 包含3步: 1.压缩 2.加密 3.base64 编码
     */
    private String generateEncryptBody(String originParam, String rsaEnc, String private_key) {
        String aesedParam;
        // An empty body passes through unchanged. Otherwise, with encryption on, the UTF-8 text is
        // gzipped, AES-encrypted with private_key and Base64-encoded; with it off, the plain text
        // is returned.
        if (TextUtils.isEmpty(originParam)) {
            aesedParam = originParam;
        } else { //如果body不为NULL，那就需要加密
            if(isEncrypt(rsaEnc))
            {
                aesedParam = AESUtil.encryptBytesToBase64(GzipUtil.compressToByte(originParam, "utf-8"), private_key);
            }
            else
            {
                aesedParam = originParam;
            }
        }
        return aesedParam;
    }

    /**
     * 对于有body请求，URL+baseParam+body+ENCRYPT_KEY拼接后进行MD5加密
     */
    private String getSign(String url, String originBaseRequestParam, String originalParam) {
        byte[] paramByte = null;
        byte[] resutlByte = null;
        // Concatenates the UTF-8 bytes of url, base parameter, body (skipped when null or empty)
        // and ENCRYPT_KEY, then hashes the whole with MD5. For example, url "u", param "p" and an
        // empty body give the MD5 of "up" followed by the key.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        paramByte = url.getBytes(Charset.forName("utf-8"));
        bos.write(paramByte, 0, paramByte.length);
        paramByte = originBaseRequestParam.getBytes(Charset.forName("utf-8"));
        bos.write(paramByte, 0, paramByte.length);
        if (originalParam != null && !"".equals(originalParam)) {
            paramByte = originalParam.getBytes(Charset.forName("utf-8"));
            if (paramByte.length > 0) {
                bos.write(paramByte, 0, paramByte.length);
            }
        }
        paramByte = ENCRYPT_KEY.getBytes(Charset.forName("utf-8"));
        bos.write(paramByte, 0, paramByte.length);
        try {
            // Closing a ByteArrayOutputStream has no effect, so this catch is not reached.
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        resutlByte = bos.toByteArray();
        String sign = MD5Util.md5(resutlByte);

        LogUtil.i("url = " + url + ", requestParam = " + originBaseRequestParam + ", body = " + originalParam + ", sign = " + sign);

        return sign;
    }

    private String getVersion(Context context) {
        // The Version header is "A_" followed by whatever VersionUtil.getVersionName returns for
        // "4.4.5".
        return "A_" + VersionUtil.getVersionName("4.4.5");
    }


    /**
     * 解析最原始的Response
     * @param raw
     * @param headersMap
     * @return
     */
    public Object decodeAndUncompress(String raw, Map<String, String> headersMap) {
        // With no response header value equal to "encrypted", raw is parsed directly as BaseResult
        // JSON. With a match, raw is first decrypted and ungzipped. A parse that yields nothing
        // returns null.
        final String encryptedValue = findHeaderVaule(headersMap, ENCRYPTED);

        String resultJsonString = null;
        BaseResult baseResult = null;
        if(encryptedValue == null)
        {
            resultJsonString = raw;
            baseResult = JSONUtil.fromJSON(resultJsonString, BaseResult.class);
        }
        else if(ENCRYPTED.equals(encryptedValue))   //encrypty
        {
            //解码 -> AES解密 -> 解压 -> byte[]
            String bodyBase64 = raw;
            resultJsonString = decodeAndUncompressBodyBase64(bodyBase64);
            LogUtil.d("解密后的body : " + resultJsonString);

            baseResult = JSONUtil.fromJSON(resultJsonString, BaseResult.class);

            LogUtil.d("r ============== " + baseResult);
        }
        else
        {
            LogUtil.e("can not parse response body.");
        }

        return baseResult;
    }

    private static String findHeaderVaule(Map<String, String> headersMap, String headerKey)
    {
        // Scans header values, not keys, and returns the first value equal to headerKey, so a hit
        // always returns headerKey itself. A null map or no hit gives null.
        if (headersMap != null) {
            Set<String> keySet = headersMap.keySet();
            for (String key : keySet) {
                String value = headersMap.get(key);
                if (headerKey.equals(value))
                {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * bodyBase64 -> byte[] -> ... -> String
     * @param bodyBase64
     * @return
     */
    private static String decodeAndUncompressBodyBase64(String bodyBase64) {
        if(!TextUtils.isEmpty(bodyBase64))
        {
            // Strips double quotes before decoding, so a JSON string body such as "abc" in quotes
            // becomes abc.
            bodyBase64 = bodyBase64.replace("\"", "");
            LogUtil.d("bodyBase64 == " + bodyBase64);
        }

        byte[] bodyBytes = AESUtil.decryptBase64ToBytes(bodyBase64, ENCRYPT_KEY);
        byte[] uncompressBytes = uncompressToByte(bodyBytes);

        // If decryption or decompression yields null, the quote-stripped input string is returned
        // in place of decoded text.
        String bodyBase = bodyBase64;
        if (uncompressBytes != null)
        {
            try
            {
                bodyBase = new String(uncompressBytes, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                LogUtil.e(TAG, "byte[] 转 String 失败:" + e.getMessage());
            }
        }

        LogUtil.d("bodyBase 64 =================== " + bodyBase);

        return bodyBase;
    }

    /**
     * 对byte类型数据进行解压操作
     *
     * @param data
     *            byte类型数据
     * @return byte类型解压数据
     */
    private static byte[] uncompressToByte(byte[] data) {
        // Null or empty input returns null. On an IOException, such as data that is not gzip, the
        // bytes read so far are returned, possibly an empty array rather than null.
        if (data == null || data.length == 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream, which ends the loop; a 0-byte read just loops
            // again.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
