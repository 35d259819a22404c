package com.evmerel.secureunisignon.common.response;

/**
 * 检查短信验证码接口的应答
 */
public class CheckRandCodeResponse extends ResponseResult {
}
