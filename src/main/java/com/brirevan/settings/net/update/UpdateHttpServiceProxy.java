/*
 * Builds version-check requests and returns them as Observables. Both public methods create
 * UpdateHttpService, fill an Update parameter through buildUpdateParam and map the reply through
 * HttpRxJavaCallback. The version check carries the caller's mobile id, while the release-note
 * request sends an empty one.
 */
package com.brirevan.settings.net.update;

import android.content.Context;

import com.brirevan.common.BuildConfig;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.watch.net.watch.bean.setting.update.Update;
import com.brirevan.settings.update.UpdateUtil;

import rx.Observable;

/**
 * 检查版本更新，代理类
 *
 */
public class UpdateHttpServiceProxy extends HttpServiceProxy {

    public UpdateHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 检查版本更新
     */
    public Observable<AppVersion> getAppVersion(String mobileId) {
        return httpClient.createService(UpdateHttpService.class)
                .updateAppVersion(buildUpdateParam(mobileId))
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取App版本更新信息
     */
    public Observable<Object> getAppReleaseNote() {
        return httpClient.createService(UpdateHttpService.class)
                .getAppReleaseNote(buildUpdateParam(""))
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Takes the device from UpdateUtil and the formatted version name from VersionUtil; mobileId
     * is stored as given, including an empty string.
     */
    private Update buildUpdateParam(String mobileId) {
        Update update = new Update();
        update.setDevice(UpdateUtil.getDevice());
        update.setVersion(VersionUtil.getFormatVersionName());
        // The version number is this build's version code, as the version is its version name.
        update.setVersionNumber(String.valueOf(BuildConfig.VERSION_CODE));
        update.setMobileId(mobileId);
        return update;
    }
}
