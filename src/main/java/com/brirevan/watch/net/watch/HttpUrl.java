/*
 * Holds one request address twice over: as split parts (server root, path and host) and as whole
 * URIs, one for the current target and one kept as first built. Either constructor fills every
 * field. After that, each setter changes its own field alone; for example, setCurrentAllUrl does
 * not update host, serverUrl or url. URI.create throws IllegalArgumentException on a malformed
 * string.
 */
package com.brirevan.watch.net.watch;

import com.brirevan.log.LogUtil;

import java.net.URI;

public class HttpUrl {
    //根地址
    private String serverUrl;
    //子路径	/book/info/{bookName}
    private String url;
    //根地址与子路径拼接后的完整地址
    private URI currentAllUri;
    private URI originalAllUri;
    //主机名
    private String host;

    /**
     * The root and path are joined by plain concatenation, so a missing or doubled slash goes into
     * the URI unchanged. The host is read from the parsed URI, so a root without a scheme gives a
     * null host.
     */
    public HttpUrl(String serverUrl, String url) {
        this.serverUrl = serverUrl;
        this.url = url;
        currentAllUri = URI.create(serverUrl + url);
        originalAllUri = URI.create(serverUrl + url);
        host = originalAllUri.getHost();
        LogUtil.i("currentAllUri:" + currentAllUri);
        LogUtil.i("originalAllUri:" + originalAllUri);
        LogUtil.i("host:" + host);
        LogUtil.i("scheme:" + currentAllUri.getScheme());
    }

    /**
     * 对于已经拼接好的url，进行拆分，计算出serverUrl，url，和host
     */
    public HttpUrl(String allUrl) {
        currentAllUri = URI.create(allUrl);
        originalAllUri = URI.create(allUrl);
        host = originalAllUri.getHost();
        url = originalAllUri.getPath();
        serverUrl = originalAllUri.getScheme()+"://"+originalAllUri.getHost()
                +(originalAllUri.getPort() != -1 ? ":"+originalAllUri.getPort() : "");

        LogUtil.i("currentAllUri:" + currentAllUri);
        LogUtil.i("originalAllUri:" + originalAllUri);
        LogUtil.i("host:" + host);
        LogUtil.i("scheme:" + currentAllUri.getScheme());
        LogUtil.i("serverUrl:" + serverUrl);
        LogUtil.i("url:" + url);
    }

    /**
     * 请求地址的路径部分（不含主机与查询参数），用于签名
     */
    public String getPath() {
        // This reads the original URI, so changing the current address leaves the signed path as
        // it was. URI.getPath returns the decoded form.
        return originalAllUri.getPath();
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

    public String getCurrentAllUrl() {
        return currentAllUri.toString();
    }

    public void setCurrentAllUrl(String currentAllUrl) {
        this.currentAllUri = URI.create(currentAllUrl);
    }

    public String getOriginalAllUrl() {
        return originalAllUri.toString();
    }

    public void setOriginalAllUrl(String originalAllUrl) {
        this.originalAllUri = URI.create(originalAllUrl);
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
                ", currentAllUri=" + currentAllUri +
                ", originalAllUri=" + originalAllUri +
                '}';
    }
}
