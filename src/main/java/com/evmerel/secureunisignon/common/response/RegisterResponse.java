package com.evmerel.secureunisignon.common.response;

/**
 * 注册接口的应答
 */
public class RegisterResponse extends ResponseResult {
}
