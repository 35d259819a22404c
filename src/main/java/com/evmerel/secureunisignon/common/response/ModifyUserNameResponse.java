package com.evmerel.secureunisignon.common.response;

/**
 * 修改用户名接口的应答
 */
public class ModifyUserNameResponse extends ResponseResult {
}
