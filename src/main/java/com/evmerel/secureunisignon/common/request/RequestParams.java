package com.evmerel.secureunisignon.common.request;

import java.util.HashMap;

/**
 * 一次账号服务请求：地址、参数，以及由地址解析出的服务器地址和域名
 */
public class RequestParams {

    public String url;
    public HashMap<String, String> params;
    /**
     * scheme://host，由 HttpComponent 从 url 解析
     */
    public String serverUrl;
    public String host;

    @Override
    public String toString() {
        return "RequestParams{url='" + url + "', params=" + params + ", serverUrl='" + serverUrl
                + "', host='" + host + "'}";
    }
}
