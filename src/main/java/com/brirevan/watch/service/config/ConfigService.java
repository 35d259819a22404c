/*
 * Declares the operations for configuration pulled from the server: checking and applying an
 * AppConfigInfo, reading the current one, refreshing and reading access domains, and initializing
 * or enabling a sync SDK.
 */
package com.brirevan.watch.service.config;

import android.support.annotation.NonNull;

import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;

import java.util.List;

/**
 * 服务端拉取配置相关的服务
 *
 */
public interface ConfigService {


    void checkAndApplyAppConfig();

    /**
     * refreshDomainList reports its outcome here, either with the domain list or with a CodeWapper
     * on failure.
     */
    interface ConfigCallback {
        void onSuccess(List<DomainInfo> domainInfoList);
        void onFailure(CodeWapper wapper);
    }

    void refreshDomainList(ConfigCallback ConfigCallback);

    void applyAppConfig(@NonNull AppConfigInfo config);

    boolean updateConfig(AppConfigInfo config);

    AppConfigInfo getCurrentConfig();

    List<DomainInfo> getAccessDomain();

    void initSyncSDK(OnInitSuccessListener listener);

    void enableSyncSDK(OnInitSuccessListener listener);
}
