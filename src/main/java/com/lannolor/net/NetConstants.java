package com.lannolor.net;

/**
 * 旧版接口的地址：请求地址为 URL + Mode + 接口路径
 */
public class NetConstants {

    /**
     * 服务器地址，以 "/" 结尾；随应用的域名设置改变（{@link #setUrl(String)}）
     */
    public static volatile String URL = "https://watch.wearable.example/";
    /**
     * 接口路径前缀
     */
    public static final String Mode = "smartwatch/";
    /**
     * 请求公共参数中的应用 id
     */
    public static final String type = "0";

    /**
     * @param url 服务器地址，缺少结尾的 "/" 时补上
     */
    public static void setUrl(String url) {
        if (url != null && url.length() > 0) {
            URL = url.endsWith("/") ? url : url + "/";
        }
    }
}
