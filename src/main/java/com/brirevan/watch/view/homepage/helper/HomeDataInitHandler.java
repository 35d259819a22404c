/*
 * Loads the current watch account into HomeDataCache and announces it on the default EventBus so
 * the home page can refresh. HomeDataInitHandler is a lazily created process-wide singleton
 * holding the application context and the HomeDataCache obtained for it. dealCreate asks
 * WatchService for the current watch, while dealChangeWatch first switches the current watch to a
 * given id unless the cached id already matches. Both pipelines write the account to the cache in
 * a map step, then move to the main thread, read it back from the cache and post a
 * HomeDataInitEvent, tagged 100 from dealCreate and 101 from dealChangeWatch.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Description : 首页数据初始化处理类
 */

public class HomeDataInitHandler {
    /**
     * Volatile so the double-checked locking in getHandler cannot hand another thread a reference
     * to a partly constructed instance.
     */
    private static volatile HomeDataInitHandler handler;

    private Context context;
    private HomeDataCache cache;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static HomeDataInitHandler getHandler(Context context) {
        if(handler == null) {
            synchronized(HomeDataInitHandler.class) {
                if(handler == null) handler = new HomeDataInitHandler(context);
            }
        }
        return handler;
    }

    private HomeDataInitHandler(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity or other
        // short-lived context passed by the first caller.
        this.context = context.getApplicationContext();
        cache = HomeDataCache.getCache(this.context);
    }

    /**
     * 获取当前手表信息
     */
    public void dealCreate() {
        WatchService watchService = WatchServiceImpl.getWatchService(context);
        // The map step runs before observeOn, so caching and the module-switch request happen on
        // whatever thread the async watch lookup emits on; only onNext is moved to the main
        // thread.
        watchService.getCurrentWatchAsync()
                .map(new Func1<WatchAccount, Boolean>() {
                    @Override
                    public Boolean call(WatchAccount watchAccount) {
                        LogUtil.d("dealCreate watchAccount = " + watchAccount);
                        // A null account yields false, so nothing is cached and no event is
                        // posted.
                        if(watchAccount != null) {
                            // 加载所有模块开关
                            ModuleSwitchServiceImpl.getInstance(context).initModuleSwitch(context).subscribe(new HttpSubscriber<String>());
                            cache.putWatchAccount(watchAccount);
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(aBoolean) {
                            // The stream only carries a Boolean, so the account is read back from
                            // the cache that the map step just wrote.
                            WatchAccount watchAccount = cache.getWatchAccount();
                            EventBus.getDefault().post(new HomeDataInitEvent(watchAccount, 100));
                        }
                    }
                });
    }

    /**
     * 手表有变更，需要获取当前手表信息
     *
     * @param watchId 新手表id
     * @param force   是否强制更新，手表id没有变时也重新获取手表信息
     */
    public void dealChangeWatch(@NonNull String watchId, final boolean force) {
        LogUtil.d("dealChangeWatch watchId = " + watchId + "  force = " + force);
        // An empty id falls back to the fresh-start path, so the event posted is tagged 100, not
        // 101.
        if(TextUtils.isEmpty(watchId)) {
            dealCreate();
        } else {
            // No subscribeOn is applied, so both map steps run synchronously on the calling thread
            // during subscribe; only onNext is delivered on the main thread.
            Observable
                    .just(watchId)
                    .map(new Func1<String, WatchAccount>() {
                        @Override
                        public WatchAccount call(String watchId) {
                            // 首页当前缓存的手表id
                            String currentWatchId = cache.getWatchId();
                            // Without force, a non-empty cached id equal to watchId short-circuits
                            // to null, e.g. cache "A" and watchId "A" skips the service; with
                            // force true or an empty cached id the watch is reloaded.
                            if(!force && !TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(watchId)) {
                                // 如果手表信息没有变化
                                LogUtil.d("dealChangeWatch watchId not change or force");
                                return null;
                            }

                            WatchService manager = WatchServiceImpl.getWatchService(context);
                            // The current watch has to be set before getCurrentWatch is read,
                            // otherwise the previously selected watch would come back.
                            manager.setCurrentWatchNotPublish(watchId);

                            return manager.getCurrentWatch();
                        }
                    })
                    .map(new Func1<WatchAccount, Boolean>() {
                        @Override
                        public Boolean call(WatchAccount watchAccount) {
                            LogUtil.d("dealChangeWatch watchAccount = " + watchAccount);
                            // A null from the first map (unchanged id) or from getCurrentWatch
                            // arrives here and becomes false, so the cache stays untouched and no
                            // event fires.
                            if(watchAccount != null) {
                                cache.putWatchAccount(watchAccount);
                                return true;
                            }
                            return false;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(aBoolean) {
                                LogUtil.d("deal ChangeWatch success");
                                WatchAccount watchAccount = cache.getWatchAccount();
                                EventBus.getDefault().post(new HomeDataInitEvent(watchAccount, 101));
                            }
                        }
                    });
        }
    }
}
