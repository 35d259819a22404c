package com.evmerel.secureunisignon.common.response;

/**
 * 校验密码强度接口的应答
 */
public class VerifyWeakPasswordResponse extends ResponseResult {
}
