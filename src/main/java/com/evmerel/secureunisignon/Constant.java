/*
 * Shared string constants for the sign-on code: one user-facing network failure message and
 * six-digit result codes. The codes are grouped by prefix, with 0101 for verification codes, 0102
 * for accounts, 0103 for passwords and checks, 0104 for sign and ticket problems, and 0000 for
 * success or generic outcomes.
 */
package com.evmerel.secureunisignon;

public class Constant {
    /**
     * This is display text, not a result code, so it is not meant to be compared with codes
     * returned by the server.
     */
    public static final String NETWORKUNABLE = "网络链接失败，请检查网络设置";

    public static final String RANDCODE_WRONG = "010101";           //  验证码错误
    public static final String RANDCODE_COUNT_WRONG = "010102";     //  验证码错误次数过多

    public static final String ACCOUNT_EMPTY = "010201";            //  账号为空
    public static final String ACCOUNT_EXIST = "010202";            //  账号已存在
    public static final String ACCOUNT_NOTEXIST = "010203";         //  账号不存在
    public static final String ACCOUNT_INVALID = "010204";          //  账号非法

    public static final String PASSWORD_EMPTY = "010301";           //  密码为空
    public static final String PASSWORD_INVALID = "010302";         //  密码非法
    public static final String OLDPASSWORD_INVALID = "010303";      //  原密码非法

    public static final String CHECK_INVALID = "010304";            //  校验失败

    public static final String ACCOUNT_LOGINED = "010305";          //  账号已登录

    public static final String DEVICEID_EMPTY  = "010307";          //  mac地址为空
    public static final String SIGN_INVALID = "010401";             //  sign字段非法
    public static final String ACCOUNT_PASSWORD_WRONG = "010402";   //  用户名密码错误
    public static final String TOCKEN_INVALID = "010403";           //  ticket非法
    public static final String TOCKEN_TIMEOUT = "010404";           //  session过期

    /**
     * Only this code signals success, and every error code above starts with 01.
     */
    public static final String NETWORKSUCESS = "000001";            //  网络请求成功
    public static final String OTHER_ERROR = "000002";              //  其他错误

}
