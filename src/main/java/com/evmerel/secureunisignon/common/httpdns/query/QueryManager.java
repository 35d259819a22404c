/*
 * Answers domain lookups only from the injected DNS cache. Both query methods return whatever the
 * cache holds and make no network request.
 */
package com.evmerel.secureunisignon.common.httpdns.query;

import com.evmerel.secureunisignon.common.httpdns.cache.IDnsCache;
import com.evmerel.secureunisignon.common.httpdns.model.DomainModel;

public class QueryManager implements IQuery {
	private IDnsCache dnsCache = null;

	/**
	 * The cache is stored as given, and every lookup calls it directly.
	 */
	public QueryManager(IDnsCache cache) {
		dnsCache = cache;
	}

	@Override
	public DomainModel queryDomainIp(String domain) {
		return getCacheDomainIp(domain);
	}

	// 从缓存读取域名对应的IP
	@Override
	public DomainModel getCacheDomainIp(String domain) {
		return dnsCache.getDnsCache(domain);
	}

}
