package com.evmerel.secureunisignon.common.response;

/**
 * 检查修改手机号的短信验证码接口的应答
 */
public class CheckRandCodePhoneResponse extends ResponseResult {
}
