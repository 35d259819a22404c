/*
 * Exposes the server's domain list as an Observable built from ConfigHttpService. The service is
 * created against the base URL from DomainManager, and each response is mapped through
 * HttpRxJavaCallback into a List of ServerDomain.
 */
package com.brirevan.settings.net.appconfig;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.http.config.ConfigHttpService;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;

import java.util.List;

import rx.Observable;

/**
 * 通过服务器配置文件配置App信息,代理类
 *
 */
public class ConfigHttpServiceProxy extends HttpServiceProxy {

    public ConfigHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取服务器域名列表
     */
    public Observable<List<ServerDomain>> getDomainList() {
        return httpClient.createService(DomainManager.getServerUrl(), ConfigHttpService.class)
                .getDomainList()
                .map(new HttpRxJavaCallback<>());
    }
}
