/*
 * Exposes the module switch query as an Observable of the bare list, unwrapping the HttpResponse
 * with HttpRxJavaCallback and running the request on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http.moduleswitch;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.moduleswitch.NetModuleSwitch;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 手表功能开关模块
 */
public class ModuleSwitchHttpServiceProxy extends HttpServiceProxy {

    public ModuleSwitchHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The service is looked up from httpClient on every call rather than kept in a field.
     */
    public Observable<List<NetModuleSwitch>> getModuleSwitch(NetModuleSwitch netModuleSwitch) {
        return httpClient.request(ModuleSwitchHttpService.class).getModuleSwitch(netModuleSwitch)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
}
