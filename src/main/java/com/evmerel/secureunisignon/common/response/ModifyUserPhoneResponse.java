package com.evmerel.secureunisignon.common.response;

/**
 * 修改手机号接口的应答
 */
public class ModifyUserPhoneResponse extends ResponseResult {
}
