/*
 * Lists the push service's status codes and keeps the current one in the static volatile
 * statusCode, which starts at 0, the value of DISCONNECTED.
 */
package com.brirevan.sync.bean;

import com.dodola.rocoo.Hack;

public class PushStatus {

    public static final int DISCONNECTED = 0;

    //已注册
    public static final int REGISTERED = 1;

    //登陆成功
    public static final int LOGIN = 2;


    //登录失败
    public static final int LOGIN_FAILED = 3;


    //注册app到push服务器成功
    public static final int UPLINE = 4;

    //注册app到push服务器失败
    public static final int UPLINE_FAILED = 5;

    //离线
    public static final int OFFLINE = 6;

    /**
     * @desc 推送服务当前的状态码
     */
    public static volatile int statusCode;

    public PushStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
