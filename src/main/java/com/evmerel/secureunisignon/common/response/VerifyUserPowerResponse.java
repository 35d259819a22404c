package com.evmerel.secureunisignon.common.response;

/**
 * 校验用户密码接口的应答
 */
public class VerifyUserPowerResponse extends ResponseResult {
}
