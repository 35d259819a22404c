/*
 * Issues plain HTTP GET requests and returns the response body as text. All three requests
 * overloads lead into the header-map version. The single-argument form passes an empty domain, and
 * the domain form turns a non-empty domain into a "host" header. The map form opens the
 * connection, applies both timeouts and every header, then reads the body line by line. Any
 * exception is printed and becomes a null result, so callers must treat null as failure.
 */
package com.evmerel.secureunisignon.common.httpdns.net;

import com.brirevan.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的网络请求实现
 */
public class HttpURLConnectionNetworkRequests implements INetworkRequests {
	
	/**
	 * Connect and read limits in milliseconds, passed to setConnectTimeout and setReadTimeout.
	 */
	private static final int CONNECTION_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 5000;

	@Override
	public String requests(String address) {
		return requests(address, "");
	}

	/**
	 * domain 非空时作为 host 请求头发送
	 *
	 * @param address  url
	 * @param domain   host
	 * @return 响应内容，失败时为 null
	 */
	@Override
	public String requests(String address, String domain) {
		HashMap<String, String> header = null;
		// Null and empty domain both leave header null, so the map overload sends no extra header.
		if (domain != null && !domain.equals("")) {
			header = new HashMap<String, String>();
			header.put("host", domain);
		}
		return requests(address, header);
	}

	@Override
	public String requests(String address, HashMap<String, String> header) {
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(address);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (header != null) {
				// Each entry is logged under the HTTPDNS tag before it is set, so header names and
				// values reach the log.
				for (Map.Entry<String, String> entry : header.entrySet()) {
					LogUtil.i("HTTPDNS", entry.getKey() + "  -  " + entry.getValue());
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			InputStream in = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder response = new StringBuilder();
			String line;
			// readLine strips line terminators and nothing is appended in their place, so a body
			// of "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			return response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				connection.disconnect();
			}
		}
	}
}
