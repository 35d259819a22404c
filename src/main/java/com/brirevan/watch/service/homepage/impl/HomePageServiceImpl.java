/*
 * Serves home-page data for the watch that StateManager reports as current, combining HTTP
 * requests, stored module switches and the local resource DAO. Instances come from ServiceFactory,
 * because the constructor is private. Building an instance also subscribes to the module-switch
 * initialisation. The online-status call fetches the status over HTTP and then stamps it with a
 * display flag taken from the stored module switch. The app-list and delete calls read the current
 * watch id at call time and pass the outcome to the caller's listener.
 */
package com.brirevan.watch.service.homepage.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.net.watch.bean.account.WatchStatus;
import com.brirevan.watch.net.watch.http.homepage.HomePageHttpServiceProxy;
import com.brirevan.watch.dao.homepage.AppBean;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.dao.homepage.DBResourceBeanDao;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.http.homepage.HomePageHttp;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HomePageServiceImpl extends BusinessService implements HomePageService {

    private HomePageHttpServiceProxy homePageHttpServiceProxy;

    /**
     * Private, so getInstance is the only way in. The initialisation Observable is subscribed here
     * because an Rx Observable does no work until something subscribes to it.
     */
    private HomePageServiceImpl(Context context) {
        super(context);
        this.homePageHttpServiceProxy = new HomePageHttpServiceProxy(context);
        ModuleSwitchServiceImpl.getInstance(context).initModuleSwitch(context).subscribe(new HttpSubscriber<String>());
    }

    /**
     * Returns whatever ServiceFactory yields for this class, cast to the interface that callers
     * use.
     */
    public static HomePageService getInstance(Context context) {
        return (HomePageService) ServiceFactory.getBusinessService(context, HomePageServiceImpl.class);
    }

    @Override
    public Observable<OnlineStatus> getWatchOnLineStateAsync(String type, String watchId) {
        LogUtil.i("getWatchOnLineStateAsync type is " + type + " ,watchId is " + watchId);
        // The map runs on each emitted status after the response arrives. The current watch and
        // its module switch are therefore read at that moment, not when the method was called.
        return homePageHttpServiceProxy.requestWatchOnLineState(watchId).map(new Func1<OnlineStatus, OnlineStatus>() {
            @Override public OnlineStatus call(OnlineStatus onlineStatus) {
                WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(context);

                // module 38 supplies the display flag of the online status
                ModuleSwitch moduleSwitch = ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDB(38, currentWatch, context);
                LogUtil.d("====>>>onlineStatus = " + onlineStatus + " ,moduleSwitch = " + moduleSwitch);

                // With no stored switch, display falls back to 1. Otherwise the stored value wins:
                // a stored display of 0 replaces whatever the server sent.
                if (moduleSwitch != null) {
                    int display = moduleSwitch.getDisplay();
                    onlineStatus.setDisplay(display);
                    LogUtil.i("====>>>____display1 = " + display);
                } else {
                    onlineStatus.setDisplay(1);
                }

                return onlineStatus;
            }
        });
    }

    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync() {
        WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(context);
        // Uses the same module number and current-watch lookup as the online-status mapping.
        return ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDBSync(38, currentWatch, context);
    }

    @Override
    public Observable<WatchStatus> getWatchWatchStateAsync(String watchId) {
        return null;
    }

    @Override
    public Observable<Object> sendDeleteFunctionCmdAsync(List<UserApp> list, String watchId) {

        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

            }

        });
    }

    @Override
    public void requestAppConfig(BaseHttp.BaseResultListener listener) {
        // The watch id is read on every call, so changing the current watch between calls changes
        // which list is requested.
        String watchId = StateManager.getStateManager().getCurrentWatchId(context);
        new HomePageHttp(context).getUserAppList(watchId, listener);
    }

    @Override
    public void deleteUserApps(List<UserApp> userApps, BaseHttp.BaseResultListener listener) {
        // Packs the current watch id and all the apps into one AppBean, so the whole list goes out
        // as a single batch request.
        AppBean appBean = new AppBean();
        appBean.setWatchId(StateManager.getStateManager().getCurrentWatchId(context));
        appBean.setUserApps(userApps);
        new HomePageHttp(context).deleteUserAppsBatch(appBean, listener);
    }

    @Override
    public void updateResourceBean(DBResourceBean resourceBean) {
        // The DAO takes a list, so the single bean is wrapped in a one-element list.
        new DBResourceBeanDao(context).updateDataList(Collections.singletonList(resourceBean));
    }
}
