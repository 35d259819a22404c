package com.evmerel.secureunisignon.common.response;

/**
 * 获取图形验证码接口的应答
 */
public class GetImageRandCodeResponse extends ResponseResult {
}
