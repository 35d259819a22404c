/*
 * Builds an Update request and posts it through AppSettingHttpService, unwrapping the payload and
 * running the call on the io scheduler.
 */
package com.brirevan.watch.net.watch.http.setting;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.setting.update.Update;
import com.brirevan.watch.net.watch.bean.setting.update.Version;
import com.brirevan.common.util.VersionUtil;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 手表设置界面接口
 */
public class AppSettingHttpServiceProxy extends HttpServiceProxy {
    /**
     * Sent as the device field of every Update built here.
     */
    private static final String DEVICE = "A";
    public AppSettingHttpServiceProxy(Context context) {
        super(context);
    }
    /**
     * 获取最新版本信息
     */
    public Observable<Version> updateAppVersion(String mobileid) {
        // The version fields are fixed in code: the name comes from VersionUtil given "4.4.5", and
        // 4450 becomes the string "4450". Only the mobile id varies per call.
        return httpClient.request(AppSettingHttpService.class).updateAppVersion(getUpdate(DEVICE , VersionUtil.getVersionName("4.4.5"), String.valueOf(4450), mobileid))
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取手表更新详细信息
     *
     */
    public Observable<Object> updateAppVersionInfo() {
        // Uses the same fixed version fields as updateAppVersion, but with an empty mobile id.
        return httpClient.request(AppSettingHttpService.class).getWatchVersionDetail(getUpdate(DEVICE,VersionUtil.getVersionName("4.4.5"),String.valueOf(4450),""))
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Copies the four arguments onto a new Update in the same order.
     */
    private Update getUpdate(String device,String version ,String versionNumber,String mobile) {
        Update update = new Update();
        update.setDevice(device);
        update.setVersion(version);
        update.setVersionNumber(versionNumber);
        update.setMobileId(mobile);
        return update;
    }
}
