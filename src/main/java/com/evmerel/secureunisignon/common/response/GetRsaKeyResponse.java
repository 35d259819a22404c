package com.evmerel.secureunisignon.common.response;

/**
 * 获取RSA公钥接口的应答
 */
public class GetRsaKeyResponse extends ResponseResult {
}
