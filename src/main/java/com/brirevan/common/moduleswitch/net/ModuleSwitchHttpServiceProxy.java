/*
 * Wraps the Retrofit module switch endpoint in an RxJava chain. The HttpResponse is mapped through
 * HttpRxJavaCallback to the bare list of switches, and failures go through RetryObservableFunction
 * under the "getModuleSwitch" tag before subscribers see them.
 */
package com.brirevan.common.moduleswitch.net;

import android.content.Context;

import com.brirevan.common.base.RetryObservableFunction;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.moduleswitch.bean.ModuleSwitchParam;
import com.brirevan.common.moduleswitch.bean.NetModuleSwitchResponse;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

public class ModuleSwitchHttpServiceProxy extends HttpServiceProxy {
    public ModuleSwitchHttpServiceProxy(Context context) {
        super(context);
    }

    public rx.Observable<List<NetModuleSwitchResponse>> getModuleSwitch(ModuleSwitchParam param) {
        // A Retrofit service is created on each call, and each resubscription triggered by
        // retryWhen sends the POST again.
        return httpClient.createService(ModuleSwitchHttpService.class).getModuleSwitch(param)
                .map(new HttpRxJavaCallback<List<NetModuleSwitchResponse>>())
                .retryWhen(new RetryObservableFunction("getModuleSwitch"));

    }
}
