package com.evmerel.secureunisignon.common.response;

/**
 * 获取国家和地区区号列表接口的应答
 */
public class GetAreaCodeListResponse extends ResponseResult {
}
