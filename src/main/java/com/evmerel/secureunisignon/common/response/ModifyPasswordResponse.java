package com.evmerel.secureunisignon.common.response;

/**
 * 修改密码接口的应答
 */
public class ModifyPasswordResponse extends ResponseResult {
}
