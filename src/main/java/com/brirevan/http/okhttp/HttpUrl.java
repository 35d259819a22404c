/*
 * Holds one request address in two forms: a server base plus route, and parsed URIs for the
 * current and the original full address, with the host taken from the original. Either constructor
 * fills all five fields and logs them. The setters replace single fields with no link between
 * them, so changing currentUri does not change host, serverUrl or url.
 */
package com.brirevan.http.okhttp;

import com.brirevan.http.HttpLogTag;
import com.brirevan.log.LogUtil;

import java.net.URI;

/**
 * http请求的url,保存着域名、路径名以及完整的uri
 */
public class HttpUrl {
    private static final String TAG = HttpLogTag.tag("HttpUrl");
    //服务器域名
    private String serverUrl;
    //网址路由，如 /portal/go
    private String url;
    //域名
    private String host;
    //当前请求地址
    private URI currentUri;
    //原始全路径
    private URI originalUri;

    //按照请求拼接请求URL 为 serverUrl + url
    public HttpUrl(String serverUrl, String url) {
        this.serverUrl = serverUrl;
        this.url = url;
        currentUri = URI.create(serverUrl + url);
        originalUri = URI.create(serverUrl + url);
        //缓存该地址的域名
        host = originalUri.getHost();

        LogUtil.i(TAG, "currentAllUri:" + currentUri);
        LogUtil.i(TAG, "originalAllUri:" + originalUri);
        LogUtil.i(TAG, "host:" + host);
        LogUtil.i(TAG, "scheme:" + currentUri.getScheme());
    }

    // 如果请求拼接不是 serverUrl + url则一定是请求完整url eg:xxxx.xxx.xxx.xx/xxx
    public HttpUrl(String url) {
        // Both URIs start equal; only setCurrentUri or setOriginalUri make them differ.
        currentUri = URI.create(url);
        originalUri = URI.create(url);
        //缓存该地址的域名
        host = originalUri.getHost();

        //单独解析出url
        this.url = originalUri.getPath();
        //serverUrl 为 scheme://host[:port]
        this.serverUrl = originalUri.getScheme() + "://" + originalUri.getHost()
                + (originalUri.getPort() != -1 ? ":" + originalUri.getPort() : "");

        LogUtil.i(TAG, "currentAllUri:" + currentUri);
        LogUtil.i(TAG, "originalAllUri:" + originalUri);
        LogUtil.i(TAG, "host:" + host);
        LogUtil.i(TAG, "scheme:" + currentUri.getScheme());
        LogUtil.i(TAG, "serverUrl:" + serverUrl);
        LogUtil.i(TAG, "url:" + this.url);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentUri() {
        return currentUri.toString();
    }

    public void setCurrentUri(String currentUri) {
        this.currentUri = URI.create(currentUri);
    }

    public String getOriginalUri() {
        return originalUri.toString();
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = URI.create(originalUri);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return "HttpUrl{" +
                "serverUrl='" + serverUrl + '\'' +
                ", url='" + url + '\'' +
                ", host='" + host + '\'' +
                ", currentAllUri=" + currentUri +
                ", originalAllUri=" + originalUri +
                '}';
    }

}
