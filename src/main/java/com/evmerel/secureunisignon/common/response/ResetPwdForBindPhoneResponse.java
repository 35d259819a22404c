package com.evmerel.secureunisignon.common.response;

/**
 * 通过绑定手机号重置密码接口的应答
 */
public class ResetPwdForBindPhoneResponse extends ResponseResult {
}
