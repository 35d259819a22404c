package com.evmerel.secureunisignon.common.response;

/**
 * 校验登录凭证接口的应答
 */
public class VerifyTokenResponse extends ResponseResult {
}
