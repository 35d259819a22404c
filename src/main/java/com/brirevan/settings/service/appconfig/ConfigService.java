package com.brirevan.settings.service.appconfig;

import android.support.annotation.NonNull;

import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;

import java.util.List;

import rx.Observable;

/**
 * 服务器配置服务: the app's current domains and log switch, kept in the database, refreshed from
 * the server and applied to the HTTP and IM layers.
 */
public interface ConfigService {

    AppConfigInfo getCurrentConfig();

    boolean updateConfig(AppConfigInfo appConfigInfo);

    List<DomainInfo> getAccessDomain();

    Observable<List<DomainInfo>> refreshDomainList();

    void checkAndApplyAppConfig();

    Observable<Boolean> switchServerDomain(AppConfigInfo configInfo);

    void applyAppConfig(@NonNull AppConfigInfo appConfigInfo);

    void initSyncSDK();

    /**
     * Starts the old push SDK ({@code com.brirevan.sync}) on the current IM domain; the listener
     * hears when it has started.
     */
    void initSyncSDK(com.brirevan.sync.listener.OnInitSuccessListener successListener);

    void enableSyncSDK();
}
