/*
 * Holds the shared constants of the HTTP layer: timeouts, a size limit, header names and fixed
 * values used by HttpParamHelper, switch keys and their values, service base addresses for one
 * environment, a list of host names and SSO-related names. Nested interfaces group the encryption
 * and device keys, the app address set and the DNS switch keys. Fields declared in an interface
 * are implicitly public, static and final, so every value here is a compile-time constant except
 * the host name array.
 */
package com.brirevan.http.business;

public interface HttpConstants {

    /** 缓存超时 */
    int CACHE_TIME_OUT = 60;
    /** 连接超时 */
    long CONNECT_TIME_OUT = 10 * 1000;
    /** 写入超时 */
    long WRITE_TIME_OUT = 10 * 1000;
    /** 读取超时 */
    long READ_TIME_OUT = 10 * 1000;
    /** 延长连接超时 */
    long CONNECT_TIME_OUT_LONG = 20 * 1000;
    /** 延长写入超时 */
    long WRITE_TIME_OUT_LONG = 20 * 1000;
    /** 延长读取超时 */
    long READ_TIME_OUT_LONG = 20 * 1000;
    /** 最大体积 */
    int MAX_BODY_SIZE = 1024 * 1024;
    /** 媒体类型 */
    String MEDIA_TYPE = "application/json;charset=utf-8";

    String HTTP_LIMIT = "http-limit";
    String CHARSET_UTF_8 = "utf-8";
    String PROGRAM = "program";
    String CONTENT_TYPE = "Content-Type";
    /**
     * Same string as MEDIA_TYPE; buildHeaders sends this one as the Content-Type value.
     */
    String CONTENT_TYPE_VALUE = "application/json;charset=utf-8";
    String LANGUAGE = "Accept-Language";
    String VERSION = "Version";
    String BRAND = "App-Brand";
    String APK_TYPE = "ApkType";
    String CONTENT_ENCODING = "Content-Encoding";
    /**
     * buildHeaders sends gzip on every request, and encryptRequestBody compresses every non-empty
     * body to match.
     */
    String CONTENT_ENCODING_VALUE = "gzip";

    /**
     * buildHeaders uses this both as the header name and as its value when encryption is on.
     */
    String ENCRYPTED = "encrypted";
    /**
     * Header that carries the base request JSON, in AES-encrypted Base64 form when encryption is
     * on.
     */
    String BASE_REQUEST_PARAM = "Base-Request-Param";
    String GARDEBEX_KEY = "Gardebex-Key";
    /**
     * Header that carries the MD5 signature from HttpParamHelper.computeSign.
     */
    String GARDEBEX_SIGN = "Gardebex-Sign";
    String HOST = "Host";
    /**
     * GREY and SERVER_GREY headers are sent only when the matching codes are non-empty, and
     * AUTH_ID only when an account is known.
     */
    String GREY = "Grey";
    String SERVER_GREY = "serverGrey";
    String AUTH_ID = "authId";

    /**
     * APP_ID and IM_FLAG go into the base request JSON; ANDROID_PROGRAM is used there and also as
     * the program header value.
     */
    String APP_ID = "0";
    String IM_FLAG = "1";
    String ANDROID_PROGRAM = "android";

    /** 手表时区标识 */
    String WATCH_TIME_ZONE = "Watch-Time-Zone";

    interface Http {
        /**
         * isEncryptEnabled compares the stored switch only against ENC_SWITCH_OPEN, so any value
         * other than 1, not just 0, leaves encryption off.
         */
        int ENC_SWITCH_OPEN = 1;
        int ENC_SWITCH_CLOSE = 0;

        String RSA_PUBLIC_KEY = "RsaPublicKey";

        /** 是否加密 **/
        String ENC_SWITCH = "EncSwitch";

        /** 机器识别码 */
        String MACHINE_ID = "machineId";

        /** 设备Id*/
        String DEVICE_ID = "deviceId";

        /** MAC地址 **/
        String MAC_ADDRESS = "macAddress";

        /** 灰度环境码 */
        String GRAY_CODE = "grayCode";
        /** 默认服务器 **/
        String SERVER_GREY_CODE = "serverGreyCode";
        /** 手动切换服务器 **/
        String MANUAL_SERVER_GREY_CODE = "manualServerGreyCode";
    }

    interface AddrApp {
        String FORMAL_ID = "1";

        /**
         * Label for the environment identified by FORMAL_ID.
         */
        String FORMAL_NAME = "正式环境";
        String FORMAL_ABROAD_FEEDBACK = "https://watch.develop.wearable.example/smartwatch/";
        /**
         *默认服务器地址
         */
        String FORMAL_DEFAULT = "https://watch.wearable.example";
        /**
         * 活动
         */
        String FORMAL_ACTIVITY = "https://act.wearable.example";
        /**
         * 商城
         */
        String FORMAL_STORE = "https://store.watch.wearable.example";
        /**
         * 游戏
         */
        String FORMAL_GAME = "https://game.watch.wearable.example";
        /**
         * 积分商城
         */
        String FORMAL_INTEGRAL = "https://points.wearable.example";
        /**
         * 定位
         */
        String FORMAL_LOCATION = "https://location.watch.wearable.example";
        /**
         * 公共地址
         */
        String FORMAL_COMMON_ADDRESS = "https://location.develop.wearable.example";
        /**
         * 聊天
         */
        String FORMAL_CHAT = "https://chat.watch.wearable.example";
        /**
         * 运动
         */
        String FORMAL_SPORT = "https://sport.watch.wearable.example";
        /**
         * 静态h5
         */
        String FORMAL_H5 = "https://static.watch.wearable.example";
        /**
         * 表盘主题
         */
        String FORMAL_PHOTODIAL = "https://theme.watch.wearable.example/themestore/";
        /**
         * 灰度h5
         */
        String GREY_H5 = "https://watch.develop.wearable.example";
    }

    /**
     * Names of the DNS-related settings; DNS_SWITCH pairs with open 1 and closed 0, in the same
     * way as the encryption switch.
     */
    interface HttpDns {

        String DNS_SWITCH = "httpdns_switch";
        int DNS_SWITCH_OPEN = 1;
        int DNS_SWITCH_CLOSE = 0;

        String DNS_IP = "tencent_dns_ip";

        String TTL = "httpdns_ttl";

        String CACHE_TIME = "httpdns_cache_time";

    }

    /**
     * Only the array reference is constant; an interface cannot make the elements immutable, so a
     * write to any element changes it for every reader.
     */
    String[] HOST_NAME_ARRAYS = new String[]{
            "watch.wearable.example",
            "store.watch.wearable.example",
            "talentshow.watch.wearable.example",
            "points.wearable.example",
            "oauth.watch.wearable.example",
            "open.watch.wearable.example",
            "chat.watch.wearable.example",
            "location.watch.wearable.example",
            "thirdparty.watch.wearable.example",
            "game.watch.wearable.example",
            "weather.watch.wearable.example",
            "act.wearable.example",
            "energybean.watch.wearable.example",
            "static.watch.wearable.example",
            "sport.watch.wearable.example",
            "moment.watch.wearable.example",
            "www.watch.wearable.example",
            "pay.learning.example",
            "www.pay.learning.example",
            "article.learning.example",
            "upload-file.learning.example",
            "admin.article.learning.example",
            "oper.learning.example",
            "user.learning.example",
            "gray.learning.example",
            "account.wearable.example",
            "admin.vendor-net.example",
            "account.vendor-com.example",
            "appoffice.wearable.example",
            "account.vendor-net.example",
            "account.global.wearable.example",
            "pay.vendor-com.example",
            "paduser.tablet.example",
            "mark.vendor-net.example",
            "sms.wearable.example",
            "theme.watch.wearable.example",
            "accountm.vendor-net.example",
            "yun.kidsphone.example",
            "wxcrm.wearable.example",
            "oauth.wearable.example",
            "accountsea.vendor-net.example",
            "account.kidsphone.example",
            "open.wearable.example",
            "i18n.watch.wearable.example",
            "i18n.points.wearable.example",
            "i18n.weather.watch.wearable.example",
            "i18n.static.watch.wearable.example",
            "i18n.location.watch.wearable.example",
            "i18n.open.watch.wearable.example",
            "i18n.act.wearable.example",
            "i18n.chat.watch.wearable.example",
            "i18n.thirdparty.watch.wearable.example",
            "i18n.store.watch.wearable.example",
            "i18n.oauth.watch.wearable.example",
            "i18n.sport.watch.wearable.example",
            "i18n.game.watch.wearable.example",
            "resource.watch.wearable.example",
            "down.im.wearable.example",
            "storefs.watch.wearable.example",
            "storefs-pvt.watch.wearable.example",
            "media.cdn-bucket.example",
            "actcdn.wearable.example",
            "qiniu.video.down.im.wearable.example",
            "watchcdn-pvt.wearable.example",
            "watchcdn.wearable.example",
    };


    /**
     * Names and values for SSO requests, which use a plain-text content type instead of the JSON
     * one above; the value named for AES is the string "1".
     */
    String SSO_ENCRYPT_TYPE = "EncryptType";
    String SSO_ENCRYPT_KEY = "EncryptKey";
    String SSO_CONTENT_TYPE_VALUE = "text/plain;charset=UTF-8";
    String SSO_CHARSET = "Charset";
    String SSO_ENCRYPT_TYPE_VALUE_AES = "1";

}
