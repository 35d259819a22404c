/*
 * Requests the server's domain list from one fixed host. getDomainList passes that host and the
 * path to BaseHttp's GET overload that takes an explicit base URL. It returns BaseHttp's
 * RequestHandle, and the response reaches the listener.
 */
package com.brirevan.watch.net.watch.http.config;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;

public class ConfigHttp extends BaseHttp {

    /**
     * Final and with no setter, unlike the host fields in the other classes here, so this request
     * cannot be sent to another host at run time.
     */
    private static final String baseUrl = "http://watch.vendor.example/smartwatch";

    private static final String domainListPath = "/server/domain/list";

    public ConfigHttp(Context context) {
        super(context);
    }

    /**
     * 获取服务域名列表
     *
     * @param listener 回调监听
     * @return go api: /server/domain/list
     */
    public RequestHandle getDomainList(BaseResultListener listener) {
        return super.get(baseUrl, domainListPath, listener);
    }
}
