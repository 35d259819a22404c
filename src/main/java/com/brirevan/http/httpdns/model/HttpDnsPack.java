package com.brirevan.http.httpdns.model;

import com.brirevan.http.httpdns.dnsp.DnsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次域名解析的结果
 */
public class HttpDnsPack {

    public String domain;
    /**
     * 解析服务返回的原始内容
     */
    public String rawResult;
    /**
     * {@link DnsConfig#TYPE_HTTP_DNS} 或 {@link DnsConfig#TYPE_LOCAL_DNS}
     */
    public int type;
    public IP[] dns;

    public static class IP {
        public String ip;
        /**
         * 有效时长，秒
         */
        public String ttl;
        /**
         * 优先级，越小越优先
         */
        public int priority;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("domain", domain);
            object.put("type", type);
            object.put("rawResult", rawResult);
            JSONArray array = new JSONArray();
            if (dns != null) {
                for (IP ip : dns) {
                    JSONObject item = new JSONObject();
                    item.put("ip", ip.ip);
                    item.put("ttl", ip.ttl);
                    item.put("priority", ip.priority);
                    array.put(item);
                }
            }
            object.put("dns", array);
        } catch (JSONException e) {
            return "{}";
        }
        return object.toString();
    }
}
