package com.evmerel.secureunisignon.common.httpdns.query;

import com.evmerel.secureunisignon.common.httpdns.model.DomainModel;

/**
 * 请求域名查询接口
 *
 */
public interface IQuery {
	/**
	 * 查询域名对应的IP
	 *
	 * @param domain 域名
	 * @return 域名信息
	 */
    DomainModel queryDomainIp(String domain);

	/**
	 * 从缓存查询域名对应的IP
	 *
	 * @param domain 域名
	 * @return 域名信息
	 */
    DomainModel getCacheDomainIp(String domain);
}
