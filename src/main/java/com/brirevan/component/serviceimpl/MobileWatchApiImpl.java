/*
 * Routes bind and unbind work for watches. Request-style calls (refuse an application, unbind,
 * dismiss the family) go to the MobileWatchServiceImpl instance for the given Context. Local
 * handling of bind events and application messages goes to static methods on AccountEventManager
 * and DealBind. Listener registration and removal are also passed to AccountEventManager, and no
 * state is kept in this class.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.account.AccountEventManager;
import com.brirevan.account.DealBind;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.callback.OnBindUnbindEventListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;

import rx.Observable;

public class MobileWatchApiImpl implements MobileWatchApi {
    @Override
    public Observable<MobileWatch> refuseBindApplyAsync(Context context, String watchId, String mobile, String uid) {
        // Returns the service's Observable directly, so nothing happens until the caller
        // subscribes.
        return MobileWatchServiceImpl.getInstance(context).refuseBindApplyAsync(watchId, mobile, uid);
    }

    @Override
    public void unbind(Context context, String uid, String watchId, String imei, OnHttpRequestResult listener) {
        // The result of the unbind request is reported through the listener.
        MobileWatchServiceImpl.getInstance(context).unbind(uid, watchId, imei, listener);
    }

    @Override
    public void dismissFamily(Context context, String watchId, OnHttpRequestResult listener) {
        MobileWatchServiceImpl.getInstance(context).dismissFamily(watchId, listener);
    }

    @Override
    public void dealBindWatch(Context context, String watchId, boolean isMaster) {
        // isMaster is passed on unchanged, so the event manager decides how master and non-master
        // bindings differ.
        AccountEventManager.dealBindWatch(context,watchId,isMaster);
    }

    @Override
    public void dealUnBindWatch(Context context, String watchId) {
        AccountEventManager.dealUnBindWatch(context,watchId);
    }

    @Override
    public void dealApplyBackMessage(Context context, ImMessage imMessage) {
        // Application replies arrive as ImMessage, whereas new applications below arrive as
        // ImMessageData.
        DealBind.dealApplyBackMessage(context, imMessage);
    }

    @Override
    public void dealApplyMessage(Context context, ImMessageData data) {
        DealBind.dealApplyMessage(context, data);
    }

    @Override
    public void removeAccountEventListener(OnBindUnbindEventListener listener) {
        AccountEventManager.removeAccountEventListener(listener);
    }

    @Override
    public void addAccountEventListener(OnBindUnbindEventListener listener) {
        // Registration and removal both go to the same static manager, so a listener is removed by
        // passing the same instance.
        AccountEventManager.addAccountEventListener(listener);
    }
}
