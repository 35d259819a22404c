/*
 * Fetches app constants over HTTP. Each call builds a new AppConstantHttpServiceProxy and returns
 * its Observable unchanged, so the subscriber chooses threads and handles errors.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.system.IAppConstantService;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.system.net.AppConstantHttpServiceProxy;

import java.util.List;

import rx.Observable;

public class AppConstantServiceImpl implements IAppConstantService {
    @Override
    public Observable<AppConstantData> getAppConstantData(Context context, String constantId) {
        // The proxy gets the application context rather than the context the caller passed, which
        // may be an Activity.
        AppConstantHttpServiceProxy proxy = new AppConstantHttpServiceProxy(context.getApplicationContext());
        return proxy.getAppConstantData(constantId);
    }

    @Override
    public Observable<AppConstantData> getWatchLanguageConstantList(Context context, String betaFlag, String constantType) {
        AppConstantHttpServiceProxy proxy = new AppConstantHttpServiceProxy(context.getApplicationContext());
        return proxy.getWatchLanguageConstantList(betaFlag,constantType);
    }

    @Override
    public Observable<List<AppConstantData>> getAppConstantDataList(Context context, List<String> constunantIdList) {
        // The id list goes to the proxy as given, and the result comes back as one Observable of a
        // list.
        AppConstantHttpServiceProxy proxy = new AppConstantHttpServiceProxy(context.getApplicationContext());
        return proxy.getAppConstantDataList(constunantIdList);
    }
}
