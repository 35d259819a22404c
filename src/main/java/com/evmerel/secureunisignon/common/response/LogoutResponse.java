package com.evmerel.secureunisignon.common.response;

/**
 * 退出登录接口的应答
 */
public class LogoutResponse extends ResponseResult {
}
