/*
 * Declares the settings operations as RxJava observables: fetching the latest app version for
 * update checks, fetching release notes, and clearing cached data.
 */
package com.brirevan.settings.service.update;

import com.brirevan.settings.bean.update.AppVersion;

import rx.Observable;

public interface AppSettingService {

    /**
     * 实时获取最新的app信息，供版本更新使用
     */
    Observable<AppVersion> updateAppVersionAsync(String checkSource);

    /**
     * 实时获取Release_Note数据
     */
    Observable<Object> getAppReleaseNote();

    /**
     * 异步清除缓存及相关数据
     */
    Observable<Boolean> clearCacheAsync();
}
