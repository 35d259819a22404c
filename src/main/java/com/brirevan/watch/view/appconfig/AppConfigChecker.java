/*
 * Checks and builds time-limited passwords. A password is a two-character type, then five
 * characters of an MD5 digest, then an expiry counted in whole hours since the epoch.
 * buildPassword produces that layout from a millisecond time. isValidPassword splits an input at
 * fixed offsets, tests the hour against the clock, and then recomputes the digest to compare.
 */
package com.brirevan.watch.view.appconfig;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.MD5Util;

/**
 * 系统彩蛋密码校验规则
 * 密码校验规则： 00+MD5(00+小时单位时间戳+KEY).取前5个字符+小时单位时间戳
 */
public class AppConfigChecker {

    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";   // 密码加密的key
    private static final int SIGN_LEN = 5;   // 签名长度
    private static final int TYPE_LEN = 2;   // 密码前缀类型长度

    public interface Type {
        String ALL = "00";   // 所有人都使用该前缀
    }

    public interface Result {
        int SUCCESS = 0;           // 成功
        int INVALID = 1;           // 无效密码
        int EXPIRE_TIME = 2;        // 过期时间
    }


    /**
     * 校验密码有效性
     *
     * @param password 输入的密码
     * @return 返回密码考验是否通过，1表示无效密码，2表示过期时间, 0表示成功
     */
    public static int isValidPassword(String password) {
        // Expiry is tested before the signature. An input too short to split, or whose tail is not
        // a number, throws inside the helpers and ends up as INVALID.
        try {
            if (isExpired(getExpiredTime(password))) {
                return Result.EXPIRE_TIME;
            }
            if (isInValidSign(password)) {
                return Result.INVALID;
            }
            return Result.SUCCESS;
        } catch (Exception e) {
            LogUtil.e(e);
            return Result.INVALID;
        }
    }

    /**
     * 增加时间构建密码
     *
     * @param expiredTime 过期时间, 毫秒
     * @return 密码字符串
     */
    public static String buildPassword(long expiredTime) {
        // Example: expiredTime 7,200,000 ms gives hourTime 2, so the result is "00", then five
        // digest characters, then "2".
        long hourTime = expiredTime / 1000 / 60 / 60;
        String signProfix = Type.ALL + hourTime + SIGN_KEY;
        String signText = Type.ALL
                + MD5Util.md5(signProfix).substring(0, SIGN_LEN) + hourTime;
        return signText;
    }

    public static String getPasswordType(String password) {
        String type = password.substring(0, TYPE_LEN);
        return type;
    }

    private static long getExpiredTime(String password) {
        String validTime = password.substring(TYPE_LEN + SIGN_LEN, password.length());
        return Long.valueOf(Long.parseLong(validTime));
    }

    /**
     * The digest input is rebuilt from the password's own type prefix and parsed hour, so changing
     * either one changes the expected sign. The comparison ignores letter case.
     */
    private static boolean isInValidSign(String password) {
        String sign = getSign(password);
        long expiredTime = getExpiredTime(password);
        String text1 = getPasswordType(password) + expiredTime + SIGN_KEY;
        String text2 = MD5Util.md5(text1).substring(0, SIGN_LEN);
        return !text2.equalsIgnoreCase(sign);
    }

    private static String getSign(String password) {
        return password.substring(TYPE_LEN, TYPE_LEN + SIGN_LEN);
    }

    private static boolean isExpired(long expiredHour) {
        // A password stays valid through its whole stated hour, since only a strictly later hour
        // counts as expired.
        long nowHour = (System.currentTimeMillis() / 1000 / 60 / 60);
        return nowHour > expiredHour;
    }

}
