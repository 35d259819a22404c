package com.evmerel.secureunisignon.common.response;

/**
 * 重置密码接口的应答
 */
public class ResetPasswordResponse extends ResponseResult {
}
