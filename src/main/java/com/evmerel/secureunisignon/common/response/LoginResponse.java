package com.evmerel.secureunisignon.common.response;

/**
 * 登录接口的应答
 */
public class LoginResponse extends ResponseResult {
}
