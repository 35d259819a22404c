package com.brirevan.common.http;

import com.brirevan.http.bean.CodeWapper;

/**
 * Turns what the servers answer into the app's result codes (the codes that ErrorCodeDescribe
 * describes): 1000 success; 1001-1010 the request itself (1001 unknown, 1002 parse, 1003 network,
 * 1004 url not found, 1005 server unreachable, 1006 server internal error, 1007 bad request);
 * 11xx the app server's codes; 12xx the account (SSO) server's codes.
 */
public final class ErrorCode {

    /**
     * Where the code came from, {@link CodeWapper#type}.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_SSO = 2;

    public static final int SUCCESS = 1000;
    public static final int UNKNOWN_ERROR = 1001;
    public static final int PARSE_ERROR = 1002;

    private ErrorCode() {
    }

    /**
     * The app server's codes: "000001" success, "0000NN" gives 1100 + NN - 1 (e.g. "000003" token
     * invalid 1102, "000005" no such resource 1104).
     */
    public static final class AppConvert {

        private AppConvert() {
        }

        public static CodeWapper toCode(String code, Object data) {
            int appCode = UNKNOWN_ERROR;
            Integer number = parse(code);
            if (number != null) {
                appCode = number == 1 ? SUCCESS : 1100 + number - 1;
            }
            CodeWapper wapper = new CodeWapper(appCode, TYPE_APP, data == null ? null : String.valueOf(data));
            wapper.serverCode = code;
            wapper.appData = data;
            return wapper;
        }

        public static CodeWapper convert(String code, Object data) {
            return toCode(code, data);
        }
    }

    /**
     * The account server's codes: "000001" success 1000; "0101NN" 1202 + NN (wrong or too many
     * verification codes), "0102NN" 1204 + NN (user name), "0103NN" 1208 + NN (password), "0104NN"
     * 1212 + NN (sign, name or password, token).
     */
    public static final class SSOConvert {

        private SSOConvert() {
        }

        public static CodeWapper toCode(String ssoCode) {
            int appCode = 1217;
            Integer number = parse(ssoCode);
            if (number != null) {
                int group = number / 100;
                int item = number % 100;
                if (number == 1) {
                    appCode = SUCCESS;
                } else if (group == 101 && item >= 1 && item <= 2) {
                    appCode = 1202 + item;
                } else if (group >= 102 && group <= 104 && item >= 1 && item <= 4) {
                    appCode = 1204 + (group - 102) * 4 + item;
                }
            }
            CodeWapper wapper = new CodeWapper(appCode, TYPE_SSO, null);
            wapper.serverCode = ssoCode;
            return wapper;
        }

        public static CodeWapper convert(String ssoCode) {
            return toCode(ssoCode);
        }
    }

    /**
     * HTTP status codes of a failed request.
     */
    public static final class StatusConvert {

        private StatusConvert() {
        }

        public static CodeWapper toCode(int httpStatus) {
            int appCode;
            if (httpStatus >= 200 && httpStatus < 300) {
                appCode = SUCCESS;
            } else if (httpStatus == 404) {
                appCode = 1004;
            } else if (httpStatus == 400 || httpStatus == 405 || httpStatus == 415) {
                appCode = 1007;
            } else if (httpStatus == 502 || httpStatus == 503 || httpStatus == 504) {
                appCode = 1005;
            } else if (httpStatus >= 500) {
                appCode = 1006;
            } else {
                appCode = UNKNOWN_ERROR;
            }
            CodeWapper wapper = new CodeWapper(appCode, TYPE_APP, null);
            wapper.serverCode = String.valueOf(httpStatus);
            return wapper;
        }

        public static CodeWapper convert(int httpStatus) {
            return toCode(httpStatus);
        }
    }

    private static Integer parse(String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(code.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
