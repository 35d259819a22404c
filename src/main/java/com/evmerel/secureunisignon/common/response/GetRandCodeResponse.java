package com.evmerel.secureunisignon.common.response;

/**
 * 发送短信验证码接口的应答
 */
public class GetRandCodeResponse extends ResponseResult {
}
