/*
 * Builds signed parameter sets for the account service endpoints. Each build method creates a
 * RequestParams, sets its url from one of the mutable static endpoint fields, fills a new HashMap
 * with its arguments and finally calls addCommonParams. That method appends mac and timestamp,
 * then, when appId equals APP_ID, a sign that generateSign computes over the url and every
 * parameter already in the map. setServerIp and its aliases rewrite all endpoint fields as a
 * group. Builders read those fields at call time, so requests built afterwards target the new
 * host, while RequestParams built earlier keep their old url.
 */
package com.evmerel.secureunisignon.common.request;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.secret.XTCSecretUtil;
import com.brirevan.watch.util.MD5Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestParamsFactory {
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    private static String SERVER_IP = "account.service.example";
    /**
     * setServerIp compares against this with equals. Only this exact host gets HTTPS; any other
     * value, such as an ip:port, gets HTTP.
     */
    private static final String DEFAULT_SERVER_IP = "account.service.example";
    public static String serverUrl;
    /**
     * addCommonParams adds a sign only for this appId. Builders pass their appId argument both as
     * the "appId" parameter and to that check.
     */
    public static final int APP_ID = 11;

    /**
     * The initial values always use HTTPS with the default host. setServerIp and resetRequestUrl
     * reassign them as a group, and builders read them each time they run.
     */
    public static String verifyWeakPasswordUrl = HTTPS_PREFIX + SERVER_IP + "/app/verifyWeakPassword";
    public static String rsaKeyUrl = HTTPS_PREFIX + SERVER_IP + "/app/rsakey";
    public static String checkAccountUrl = HTTPS_PREFIX + SERVER_IP + "/app/checkAccount";
    public static String sendRandCodeUrl = HTTPS_PREFIX + SERVER_IP + "/app/sendRandCode";
    public static String getRandCodeUrl = HTTPS_PREFIX + SERVER_IP + "/app/getRandCode";
    public static String checkRandCodeUrl = HTTPS_PREFIX + SERVER_IP + "/app/checkRandCode";
    public static String checkRandCodeForAppModifyPhoneUrl = HTTPS_PREFIX + SERVER_IP + "/app/checkRandCodeForAppModifyPhone";
    public static String registUrl = HTTPS_PREFIX + SERVER_IP + "/app/regist";
    public static String loginUrl = HTTPS_PREFIX + SERVER_IP + "/app/login";
    public static String login2Url = HTTPS_PREFIX + SERVER_IP + "/app/login2";
    public static String logoutUrl = HTTPS_PREFIX + SERVER_IP + "/app/logout";
    public static String verifyTokenUrl = HTTPS_PREFIX + SERVER_IP + "/app/verifyToken";
    public static String resetPasswordUrl = HTTPS_PREFIX + SERVER_IP + "/app/resetPassword";
    public static String resetPasswordForBindPhoneUrl = HTTPS_PREFIX + SERVER_IP + "/app/resetPasswordForBindPhone";

    public static String modifyPasswordUrl = HTTPS_PREFIX + SERVER_IP + "/app/modifyPassword";
    public static String verifyUserPowerUrl = HTTPS_PREFIX + SERVER_IP + "/app/verifyUserPower";
    public static String modifyUsernameUrl = HTTPS_PREFIX + SERVER_IP + "/app/modifyUsername";
    public static String modifyUserPhoneUrl = HTTPS_PREFIX + SERVER_IP + "/app/modifyUserPhone";
    public static String verifyPasswordUrl = HTTPS_PREFIX + SERVER_IP + "/app/verifyPassword";
    public static String areaCodeListUrl = HTTPS_PREFIX + SERVER_IP + "/app/areaCodeList";
    private static String TAG = "RequestParamsFactory";

    public static String getServerIp() {
        return SERVER_IP;
    }

    public static void setServerIp(String serverIp) {
        LogUtil.d(TAG, "\nRequestParamsFactory.setServerIp(String serverIp) serverIp=" + serverIp);
        SERVER_IP = serverIp;
        String requestPrefix;
        if (serverIp.equals(DEFAULT_SERVER_IP)) {
            requestPrefix = HTTPS_PREFIX;
        } else {//ip
            requestPrefix = HTTP_PREFIX;
        }
        // rsaKeyUrl is rebuilt here rather than in resetRequestUrl, right next to clearing the RSA
        // public key held by HttpComponent. A host change therefore always drops the stored key
        // along with updating the key endpoint.
        rsaKeyUrl = requestPrefix + serverIp + "/app/rsakey";
        HttpComponent.setRsaPublicKey(null);

        resetRequestUrl(requestPrefix);
    }

    /**
     * 切换账号服务的域名（或 ip:端口），同 {@link #setServerIp(String)}
     */
    public static void applySsoDomain(String ssoDomain) {
        setServerIp(ssoDomain);
    }

    /**
     * Same effect as applySsoDomain: it forwards to setServerIp.
     */
    public static void setSsoDomain(String ssoDomain) {
        setServerIp(ssoDomain);
    }

    public static String getSsoDomain() {
        return getServerIp();
    }

    /**
     * Rebuilds every endpoint except rsaKeyUrl from SERVER_IP, which must already hold the new
     * host. A new endpoint field has to be added both to the declarations and here, or it keeps
     * pointing at the previous host after a switch.
     */
    private static void resetRequestUrl(String requestPrefix) {
        LogUtil.d(TAG, "\nresetRequestURL(String requestPrefix) requestPrefix=" + requestPrefix);
        checkAccountUrl = requestPrefix + SERVER_IP + "/app/checkAccount";
        sendRandCodeUrl = requestPrefix + SERVER_IP + "/app/sendRandCode";
        getRandCodeUrl = requestPrefix + SERVER_IP + "/app/getRandCode";
        checkRandCodeUrl = requestPrefix + SERVER_IP + "/app/checkRandCode";
        checkRandCodeForAppModifyPhoneUrl = requestPrefix + SERVER_IP + "/app/checkRandCodeForAppModifyPhone";
        registUrl = requestPrefix + SERVER_IP + "/app/regist";
        loginUrl = requestPrefix + SERVER_IP + "/app/login";
        login2Url = requestPrefix + SERVER_IP + "/app/login2";
        logoutUrl = requestPrefix + SERVER_IP + "/app/logout";
        verifyTokenUrl = requestPrefix + SERVER_IP + "/app/verifyToken";
        resetPasswordUrl = requestPrefix + SERVER_IP + "/app/resetPassword";
        modifyPasswordUrl = requestPrefix + SERVER_IP + "/app/modifyPassword";
        verifyUserPowerUrl = requestPrefix + SERVER_IP + "/app/verifyUserPower";
        modifyUsernameUrl = requestPrefix + SERVER_IP + "/app/modifyUsername";
        verifyWeakPasswordUrl = requestPrefix + SERVER_IP + "/app/verifyWeakPassword";
        areaCodeListUrl = requestPrefix + SERVER_IP + "/app/areaCodeList";
        resetPasswordForBindPhoneUrl = requestPrefix + SERVER_IP + "/app/resetPasswordForBindPhone";
        modifyUserPhoneUrl = requestPrefix + SERVER_IP + "/app/modifyUserPhone";
        verifyPasswordUrl = requestPrefix + SERVER_IP + "/app/verifyPassword";
    }

    /**
     * url 和 params 初始化完后，
     * 调用此方法来设置 参数
     *
     * @param requestParams
     * @param appId
     */
    public static RequestParams addCommonParams(RequestParams requestParams,
                                                String url, int appId) {
        // 在mac 为空、0或不符合规定的情况下，上传mac 为 64ba24f2457d405dbf40346f96d80934
        String mac = RequestBiz.deviceInfo;
        // When RequestBiz.deviceInfo fails isValidMac, the fixed value is sent instead, so "mac"
        // is always present in the map.
        if (!isValidMac(mac)) {
            mac = "64ba24f2457d405dbf40346f96d80934";
        }
        // mac and timestamp are put before signing, so the sign covers them. requestParams.params
        // must already be set by the caller, or these puts fail. Anything put into the map after
        // this method returns is not covered by the sign.
        requestParams.params.put("mac", mac);
        requestParams.params.put("timestamp", CommonUtils.getTimestamp());
        // With any other appId the request is still returned, only without "sign"; the mismatch is
        // just logged.
        if (appId == APP_ID) {
            // "sign" is not yet in the map when this runs, so the sign never includes itself.
            String sign = generateSign(url, requestParams.params);
            requestParams.params.put("sign", sign);
        } else {
            LogUtil.d(TAG, "addcommonParams() 出错了 appId 不对 ，应该为 " + APP_ID);
        }
        return requestParams;
    }

    /**
     * 生成请求签名：将参数以 key=value 形式做不区分大小写的排序，用 ## 连接后
     * 拼接在 url 之后，再追加密钥，取 MD5 并转为小写。
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 签名值
     */
    public static String generateSign(String url, Map<String, String> params) {
        // 排序 参数，并将这些注入到StrinBuilder中
        int len = params.size(); // 获取 参数的size，用于申请 数组的长度
        // The array is sized to the map so each "key=value" string fits exactly. A null value is
        // concatenated as the text "null", so a null argument is signed as "key=null".
        String[] paramsStrArr = new String[len]; // 排序用的数组,用于装填 参数字符串
        StringBuilder signSB = new StringBuilder();
        // The url is the first segment and is joined directly to the first parameter, with no
        // separator between them.
        signSB.append(url);
        LogUtil.d("signSB with url = " + signSB);

        // 将 params.entrySet()元素 放到 paramsStrArr数组中
        int i = 0;
        // HashMap iteration order is unspecified. The case-insensitive sort that follows is what
        // makes the signed string the same for the same set of parameters.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsStrArr[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        // 对 paramsStrArr 进行排列
        Arrays.sort(paramsStrArr, String.CASE_INSENSITIVE_ORDER);

        // 将paramsStrArr 注入到signSB中 （通过StringBuilder）
        for (int j = 0; j < len; j++) {
            // Example: {timestamp=T, appId=11, mac=abc123} sorts to appId=11, mac=abc123,
            // timestamp=T. The string becomes url + "appId=11##mac=abc123##timestamp=T" + key.
            // Because "=" sorts below letters, "userName=x" comes before "userNameOld=y".
            signSB.append(paramsStrArr[j]);
            // "##" goes only between entries. An empty map therefore yields the url followed
            // directly by the key.
            if (j != len - 1) { // 不是最后一个参数，就用##别起来
                signSB.append("##");
            }
        }

        try {
            signSB.append(XTCSecretUtil.getHttpMd5Key());
        } catch (UnsatisfiedLinkError error) {
            // As DesEncryptUtil does: without the native key library the sign is made without it.
            LogUtil.e(TAG, error);
        }
        // One MD5 is taken over url, sorted parameters and key together.
        String preMd5 = MD5Util.md5(signSB.toString());
        LogUtil.d("preMd5 = " + preMd5);
        // Lowercasing with Locale.US keeps the result independent of the device's default locale.
        return preMd5.toLowerCase(Locale.US);
    }

    /**
     * @param mac
     * @return true代表有效mac，false则代表无效的mac
     */
    public static boolean isValidMac(String mac) {
        // Rejects null, empty, "0" and anything shorter than six characters; the length test alone
        // already covers "" and "0". Example: "ab12c" (5 chars) is invalid and "ab12cd" is valid.
        // Nothing beyond length is checked.
        if (mac == null || mac.equals("") || mac.equals("0") || mac.length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * Every builder follows the same order: set url, create a new map, put the endpoint's
     * arguments, then call addCommonParams last so all of them are signed. Values are put exactly
     * as given, with no validation.
     */
    public static RequestParams buildVerifyWeakPasswordParams(String password, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyWeakPasswordUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("password", password);
        requestParams.params.put("appId", String.valueOf(appId));


        return addCommonParams(requestParams, verifyWeakPasswordUrl, appId);
    }

    /**
     * areaCode and accountName are put as given; a null for either becomes a "key=null" entry in
     * the sign string.
     */
    public static RequestParams buildCheckAccountParams(String accountName, String areaCode, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = checkAccountUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("accountName", accountName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, checkAccountUrl, appId);
    }

    /**
     * codeType is converted with String.valueOf, so 2 is sent and signed as "2". Insertion order
     * does not matter because generateSign sorts the entries.
     */
    public static RequestParams buildSendRandCodeParams(String userName, String areaCode, String language, int codeType, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = sendRandCodeUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("userName", userName);
        requestParams.params.put("codeType", String.valueOf(codeType));
        requestParams.params.put("language", language);


        return addCommonParams(requestParams, sendRandCodeUrl, appId);
    }

    /**
     * Reads rsaKeyUrl, which only setServerIp rebuilds. The request carries just appId plus the
     * common parameters.
     */
    public static RequestParams buildRsaKeyParams(int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = rsaKeyUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, rsaKeyUrl, appId);
    }

    /**
     * width and height are sent as decimal strings, so 120 and 40 become "120" and "40". Like
     * every other parameter, they are part of the sign.
     */
    public static RequestParams buildGetRandCodeParams(int codeType, int width, int height, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = getRandCodeUrl;
        LogUtil.d(TAG, "GET_RAND_CODE_URI" + getRandCodeUrl);
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("codeType", String.valueOf(codeType));
        requestParams.params.put("width", String.valueOf(width));
        requestParams.params.put("height", String.valueOf(height));
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, getRandCodeUrl, appId);
    }

    /**
     * Puts the same keys as buildCheckRandCodeForAppModifyPhoneParams, and only the target url
     * differs. Since the url is part of the sign, identical arguments give different signs for the
     * two.
     */
    public static RequestParams buildCheckRandCodeParams(String randcodeKey, String randcode, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = checkRandCodeUrl;

        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, checkRandCodeUrl, appId);
    }

    public static RequestParams buildCheckRandCodeForAppModifyPhoneParams(String randcodeKey, String randcode, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = checkRandCodeForAppModifyPhoneUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, checkRandCodeForAppModifyPhoneUrl, appId);
    }

    /**
     * days is sent as its decimal string. deviceId, userName, password and areaCode are put as
     * given.
     */
    public static RequestParams buildLoginParams(String userName, String password, int days, String deviceId, int appId, String areaCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = loginUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("userName", userName);
        requestParams.params.put("password", password);
        requestParams.params.put("days", String.valueOf(days));
        requestParams.params.put("deviceId", deviceId);
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("areaCode", areaCode);

        return addCommonParams(requestParams, loginUrl, appId);
    }

    /**
     * Puts the same keys as buildLoginParams plus randcodeKey, randcode and deviceModel, and
     * targets login2Url instead.
     */
    public static RequestParams buildLogin2Params(String userName, String password, int days,
                                                  String deviceId, String randcodeKey, String randcode, int appId, String areaCode, String deviceModel) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = login2Url;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("userName", userName);
        requestParams.params.put("password", password);
        requestParams.params.put("days", String.valueOf(days));
        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("deviceId", deviceId);
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("deviceModel", deviceModel);

        return addCommonParams(requestParams, login2Url, appId);
    }

    /**
     * Reuses the login fields plus randcodeKey and randcode, all sent to registUrl.
     */
    public static RequestParams buildRegistParams(String userName, String areaCode,
                                                  String password, String randcodeKey,
                                                  String randcode, String deviceId, int days, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = registUrl;

        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("userName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("password", password);
        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("deviceId", deviceId);
        requestParams.params.put("days", String.valueOf(days));
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, registUrl, appId);
    }

    /**
     * Puts the same keys as buildVerifyTokenParams; only the url, and therefore the sign, differs.
     */
    public static RequestParams buildLogoutParams(String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = logoutUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, logoutUrl, appId);
    }

    public static RequestParams buildVerifyTokenParams(String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyTokenUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, verifyTokenUrl, appId);
    }

    /**
     * Puts the same keys as registration minus deviceId and days, targeting resetPasswordUrl.
     */
    public static RequestParams buildResetPasswordParams(String userName, String areaCode,
                                                         String password, String randcodeKey,
                                                         String randcode, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = resetPasswordUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("userName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("password", password);
        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, resetPasswordUrl, appId);
    }

    /**
     * Both passwords and the ticket are put together, so all of them are covered by one sign.
     */
    public static RequestParams buildModifyPasswordParams(String accountId, String oldPassword, String newPassword, String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = modifyPasswordUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("accountId", accountId);
        requestParams.params.put("oldPassword", oldPassword);
        requestParams.params.put("newPassword", newPassword);
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, modifyPasswordUrl, appId);
    }

    /**
     * Puts accountId, password and ticket, with no optional fields.
     */
    public static RequestParams buildVerifyUserPowerParams(String accountId, String password,
                                                           String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyUserPowerUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("accountId", accountId);
        requestParams.params.put("password", password);
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, verifyUserPowerUrl, appId);
    }

    /**
     * checkcode and the randcode pair are put unconditionally here. Nulls are not filtered, unlike
     * in buildModifyUserPhoneParams.
     */
    public static RequestParams buildModifyUsernameParams(String accountId, String userName,
                                                          String areaCode, String randcodeKey, String randcode,
                                                          String checkcode, String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = modifyUsernameUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("accountId", accountId);
        requestParams.params.put("userName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("checkcode", checkcode);
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, modifyUsernameUrl, appId);
    }

    /**
     * Only appId, userName, password and areaCode are always put. The other keys are added only
     * when non-null, so an absent value leaves its key out of both the request and the sign
     * instead of producing "key=null". appId is the first argument here, unlike most builders.
     */
    public static RequestParams buildModifyUserPhoneParams(int appId, String userName, String userNameOld,
                                                           String password, String areaCodeOld, String areaCode,
                                                           String accountId, String checkcode,
                                                           String ticket) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = modifyUserPhoneUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("userName", userName);
        if (userNameOld != null) {
            requestParams.params.put("userNameOld", userNameOld);
        }
        requestParams.params.put("password", password);
        if (areaCodeOld != null) {
            requestParams.params.put("areaCodeOld", areaCodeOld);
        }

        requestParams.params.put("areaCode", areaCode);
        if (accountId != null) {
            requestParams.params.put("accountId", accountId);
        }
        if (checkcode != null) {
            requestParams.params.put("checkcode", checkcode);
        }
        if (ticket != null) {
            requestParams.params.put("ticket", ticket);
        }

        return addCommonParams(requestParams, modifyUserPhoneUrl, appId);
    }

    /**
     * appId is the first argument here as well. All four values are put unconditionally.
     */
    public static RequestParams buildVerifyPasswordParams(int appId, String userName,
                                                          String password, String areaCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyPasswordUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("userName", userName);
        requestParams.params.put("password", password);
        requestParams.params.put("areaCode", areaCode);
        return addCommonParams(requestParams, verifyPasswordUrl, appId);
    }

    /**
     * The smallest request besides the RSA key: appId plus mac, timestamp and sign.
     */
    public static RequestParams buildAreaCodeListParams(int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = areaCodeListUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("appId", String.valueOf(appId));
        return addCommonParams(requestParams, areaCodeListUrl, appId);
    }

    /**
     * The two phone and area-code pairs use distinct keys (getPass*, receive*), so both pairs stay
     * in the map and are signed separately.
     */
    public static RequestParams buildResetPasswordForBindPhoneParams(String getPassPhone, String receivePhone,
                                                                     String getPassAreaCode, String receiveAreaCode,
                                                                     String randcode, String password, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = resetPasswordForBindPhoneUrl;
        requestParams.params = new HashMap<String, String>();

        requestParams.params.put("getPassPhone", getPassPhone);
        requestParams.params.put("receivePhone", receivePhone);
        requestParams.params.put("getPassAreaCode", getPassAreaCode);
        requestParams.params.put("receiveAreaCode", receiveAreaCode);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("password", password);
        requestParams.params.put("appId", String.valueOf(appId));

        return addCommonParams(requestParams, resetPasswordForBindPhoneUrl, appId);
    }
}
