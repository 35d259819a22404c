/*
 * Contract for fetching a URL as a string, optionally with a host override or arbitrary request
 * headers.
 */
package com.evmerel.secureunisignon.common.httpdns.net;

import java.util.HashMap;

/**
 * 网络请求接口
 */
public interface INetworkRequests {
	public String requests(String address);
	public String requests(String address, String domain);
	public String requests(String address, HashMap<String, String> headers);
}
