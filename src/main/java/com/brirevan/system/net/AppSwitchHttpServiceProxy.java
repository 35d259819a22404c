/*
 * Exposes the switch list query and the switch update as Observables. Both build
 * AppSwitchHttpService with createService, without the explicit URL that
 * AppConstantHttpServiceProxy passes, and map each HttpResponse to its payload with
 * HttpRxJavaCallback.
 */
package com.brirevan.system.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.system.bean.SwitchListBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

/**
 * define:获取交友开关列表服务代理
 *
 */

public class AppSwitchHttpServiceProxy extends HttpServiceProxy {
    public AppSwitchHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 查询开关信息列表
     *
     * @return
     */
    public Observable<SwitchListBean> searchSwitchList(SwitchParam switchParam) {
        return httpClient.createService(AppSwitchHttpService.class)
                .searchSwitchList(switchParam)
                .map(new HttpRxJavaCallback<SwitchListBean>());
    }

    /**
     * 更新交友开关状态
     */
    public Observable<UpdateSwitchParam> updateSwitch(UpdateSwitchParam switchParam) {
        // Emits the server's UpdateSwitchParam only; notifying registered listeners is a separate
        // step through AppSwitchManager.updateSwitchListener.
        return httpClient.createService(AppSwitchHttpService.class)
                .updateSwitch(switchParam)
                .map(new HttpRxJavaCallback<UpdateSwitchParam>());
    }
}
