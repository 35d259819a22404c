package com.evmerel.secureunisignon.common.response;

/**
 * 检查账号接口的应答
 */
public class CheckAccountResponse extends ResponseResult {
}
