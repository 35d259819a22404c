/*
 * Serves watch switch settings from the network and from local storage, and tells registered
 * listeners about changes. Each data method builds a new SwitchServiceImpl on the given context
 * and returns its result directly. This class keeps no fields between calls. Listeners live in
 * AppSwitchManager, keyed by tag. Pushed IM messages take the path handlerImData →
 * updateSwitchLocal → updateSwitchListener: the change is parsed, stored locally, and only then
 * announced.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.system.appswitch.AppSwitchManager;
import com.brirevan.system.service.SwitchServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppSwitchServiceImpl implements IAppSwitchService {

    @Override
    public Observable<List<SwitchBean>> getSwitchListNet(Context applicationContext, SwitchParam switchParam) {
        // A new SwitchServiceImpl per call means the context passed in each time is the one used.
        return new SwitchServiceImpl(applicationContext).getSwitchListNet(switchParam);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNetByType(Context applicationContext, UpdateSwitchParam updateSwitchParam, @NonNull Integer updateNetType) {
        return new SwitchServiceImpl(applicationContext).updateSwitchNetByType(updateSwitchParam, updateNetType);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNet(Context applicationContext, UpdateSwitchParam updateSwitchParam) {
        return new SwitchServiceImpl(applicationContext).updateSwitchNet(updateSwitchParam);
    }

    @Override
    public void handlerImData(Context applicationContext, ImMessage imMessage) {
        UpdateSwitchParam updateSwitchParam = null;
        try{
            // The IM content is parsed as JSON into an UpdateSwitchParam. The watch id is then
            // taken from the message itself, not from the content.
            updateSwitchParam = JSONUtil.fromJSON(imMessage.getContent(),UpdateSwitchParam.class);
            updateSwitchParam.setWatchId(imMessage.getWatchId());
        }catch (Exception e){
            LogUtil.e("json error:"+e);
            return;
        }
        LogUtil.d("param:"+updateSwitchParam);
        // The local write runs on an io thread. The stored param then reaches the listeners on the
        // main thread, so listeners hear of a pushed change only after the local update emits.
        updateSwitchLocal(applicationContext,updateSwitchParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UpdateSwitchParam>(){
                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        super.onNext(updateSwitchParam);
                        updateSwitchListener(updateSwitchParam);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the local update fails, the error is logged and listeners are not
                        // called.
                        super.onError(e);
                        LogUtil.e("handlerImData error:"+e);
                    }
                });

    }

    @Override
    public Observable<List<SwitchBean>> getSwitchListLocalSync(Context applicationContext, String watchId, @NonNull Integer switchType) {
        return new SwitchServiceImpl(applicationContext).getSwitchListLocalSync(watchId,switchType);
    }

    @Override
    public Observable<SwitchBean> getSwitchBeanLocalSync(Context applicationContext, String watchId, @NonNull Integer switchType, @NonNull Integer switchKey) {
        return new SwitchServiceImpl(applicationContext).getSwitchBeanLocalSync(watchId,switchType,switchKey);
    }

    /**
     * Unlike the Observable variants, this returns the SwitchBean directly to the caller.
     */
    @Override
    public SwitchBean getSwitchBeanLocal(Context applicationContext, String watchId, @NonNull Integer switchType, @NonNull Integer switchKey) {
        return new SwitchServiceImpl(applicationContext).getSwitchBeanLocal(watchId,switchType,switchKey);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocalByType(Context applicationContext, UpdateSwitchParam updateSwitchParam, @NonNull Integer updateLocalType) {
        return new SwitchServiceImpl(applicationContext).updateSwitchLocalByType(updateSwitchParam,updateLocalType);
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocal(Context applicationContext, UpdateSwitchParam updateSwitchParam) {
        return new SwitchServiceImpl(applicationContext).updateSwitchLocal(updateSwitchParam);
    }

    @Override
    public Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(Context applicationContext, SwitchParam request, LocalSwitchListListener localListener) {
        return new SwitchServiceImpl(applicationContext).getSwitchBeanLocalThenNet(request,localListener);
    }

    @Override
    public void addSwitchListener(String tag, AppSwitchListener appSwitchListener) {
        // Registration is by tag through AppSwitchManager, so it outlives this object. Remove it
        // with removeSwitchListener using the same tag, or with clearSwitchListener.
        AppSwitchManager.registerListener(tag,appSwitchListener);
    }

    @Override
    public void removeSwitchListener(String tag) {
        AppSwitchManager.unregisterListener(tag);
    }

    @Override
    public void clearSwitchListener() {
        AppSwitchManager.clearListeners();
    }

    @Override
    public void updateSwitchListener(UpdateSwitchParam updateSwitchParam) {
        // handlerImData also calls this after a pushed change is stored locally.
        AppSwitchManager.updateSwitchListener(updateSwitchParam);
    }
}
