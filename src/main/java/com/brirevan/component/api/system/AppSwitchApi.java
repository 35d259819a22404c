/*
 * Static facade for reading and updating app switches through the IAppSwitchService implementation
 * fetched from Router on every call, not kept in a field. Its methods cover reads and updates
 * whose names mark net, local and local-then-net variants, handling of an incoming ImMessage, and
 * AppSwitchListener objects added and removed by a String tag. When the lookup throws
 * ComponentNotFoundException, each method logs a warning under TAG and falls back: Observable
 * methods return Observable.empty(), getSwitchBeanLocal returns null, and void methods do nothing.
 */
package com.brirevan.component.api.system;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class AppSwitchApi {

    private static final String TAG = "AppSwitchApi";

    public static Observable<List<SwitchBean>> getSwitchListNet(Context context, SwitchParam param) {
        try {
            return Router.getService(IAppSwitchService.class).getSwitchListNet(context, param);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchListNet", e);
        }
        // The empty stream completes without emitting, so a subscriber waiting for the switch list
        // sees only onCompleted and must not treat that as a real, empty list.
        return Observable.empty();
    }


    public static Observable<UpdateSwitchParam> updateSwitchNetByType(Context context, UpdateSwitchParam param, @NonNull Integer type){
        try {
            return Router.getService(IAppSwitchService.class).updateSwitchNetByType(context, param, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchNetByType", e);
        }
        return Observable.empty();
    }

    public static Observable<UpdateSwitchParam> updateSwitchNet(Context context, UpdateSwitchParam param){
        try {
            return Router.getService(IAppSwitchService.class).updateSwitchNet(context, param);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchNet", e);
        }
        return Observable.empty();
    }

    public static Observable<UpdateSwitchParam> updateSwitchLocalByType(Context context, UpdateSwitchParam param, @NonNull Integer type){
        try {
            return Router.getService(IAppSwitchService.class).updateSwitchLocalByType(context, param, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchLocalByType", e);
        }
        return Observable.empty();
    }

    public static Observable<UpdateSwitchParam> updateSwitchLocal(Context context, UpdateSwitchParam param){
        try {
            return Router.getService(IAppSwitchService.class).updateSwitchLocal(context, param);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchLocal", e);
        }
        return Observable.empty();
    }

    public static Observable<List<SwitchBean>> getSwitchListLocalSync(Context context, String eid ,@NonNull Integer type){
        try {
            return Router.getService(IAppSwitchService.class).getSwitchListLocalSync(context, eid, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchListLocalSync", e);
        }
        return Observable.empty();
    }

    /**
     * eid, type and subType are forwarded as given; the stream emits whatever the service produces
     * for that triple, or just completes if the service is missing.
     */
    public static Observable<SwitchBean> getSwitchBeanLocalSync(Context context, String eid ,@NonNull Integer type, @NonNull Integer subType){
        try {
            return Router.getService(IAppSwitchService.class).getSwitchBeanLocalSync(context, eid, type, subType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchBeanLocalSync", e);
        }
        return Observable.empty();
    }

    /**
     * This is the only getter here that returns a plain value rather than an Observable, so a
     * missing service shows up as null and callers must check for it before reading the bean.
     */
    public static SwitchBean getSwitchBeanLocal(Context context, String eid, @NonNull Integer type, @NonNull Integer subType){
        try {
            return Router.getService(IAppSwitchService.class).getSwitchBeanLocal(context, eid, type, subType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchBeanLocal", e);
        }
        return null;
    }

    /**
     * The listener is handed straight to the service; with the service missing it is never passed
     * on, and the returned stream is empty.
     */
    public static Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(Context context, SwitchParam param, IAppSwitchService.LocalSwitchListListener listener){
        try {
            return Router.getService(IAppSwitchService.class).getSwitchBeanLocalThenNet(context, param, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchBeanLocalThenNet", e);
        }
        return Observable.empty();
    }

    /**
     * With the service missing, the message is dropped after the warning; nothing is kept for a
     * later attempt.
     */
    public static void handlerImData(Context context, ImMessage data){
        try {
            Router.getService(IAppSwitchService.class).handlerImData(context, data);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerImData", e);
        }
    }

    /**
     * Pairs with removeSwitchListener, which takes only the tag, so both calls must use the same
     * tag string.
     */
    public static void addSwitchListener(String tag,AppSwitchListener listener){
        try {
            Router.getService(IAppSwitchService.class).addSwitchListener(tag, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "addSwitchListener", e);
        }
    }

    public static void removeSwitchListener(String tag){
        try {
            Router.getService(IAppSwitchService.class).removeSwitchListener(tag);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "removeSwitchListener", e);
        }
    }

    public static void clearSwitchListener(){
        try {
            Router.getService(IAppSwitchService.class).clearSwitchListener();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearSwitchListener", e);
        }
    }

    /**
     * Forwards param to the service; like the other void methods, it has no return value to signal
     * a missing service, only the log warning.
     */
    public static void updateSwitchListener(UpdateSwitchParam param){
        try {
            Router.getService(IAppSwitchService.class).updateSwitchListener(param);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchListener", e);
        }
    }
}
