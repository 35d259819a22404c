/*
 * Keeps a local database of per-module switch records in step with a server and picks the record
 * that applies to the current app version, watch firmware and watch model. The sync paths build a
 * request ModuleSwitch from the current phone user and watch and call getModuleSwitchFromServer.
 * They then replace stored rows: every row in initAllModuleSwitch, only the current watch's rows
 * in the per-watch path. The lookups query the DAO, keep rows whose model and version ranges admit
 * the request, sort them by highest app and then watch minimum version, and take the first.
 * showModuleUselessTipDialog turns a record's operation type into a warning, upgrade or redirect
 * dialog; the app upgrade path ends by starting VersionCompatibleUpdateService.
 */
package com.brirevan.watch.service.moduleswitch.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitchDao;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.moduleswitch.NetModuleSwitch;
import com.brirevan.watch.net.watch.http.moduleswitch.ModuleSwitchHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.compatible.VersionCompatibleUpdateService;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchService;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchSyncSuccessEvent;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Service that joins the HTTP proxy and the ModuleSwitch DAO. Both are built from the context that
 * BusinessService keeps, and the DAO field is rebuilt on demand by the lookup methods if it is
 * ever null.
 */
public class ModuleSwitchServiceImpl extends BusinessService implements ModuleSwitchService {
    
    private final static String TAG = "ModuleSwitchServiceImpl";

    /**
     * Sends the module switch request; its observable is subscribed directly in
     * getModuleSwitchFromServer with no scheduler added.
     */
    private ModuleSwitchHttpServiceProxy moduleSwitchHttpServiceProxy;
    /**
     * Shared by every sync and lookup path, so a delete or insert done by one sync is seen by
     * every later lookup.
     */
    private ModuleSwitchDao mModuleSwitchDao;

    /**
     * Private, so callers reach the service through getInstance rather than constructing it.
     */
    private ModuleSwitchServiceImpl(@NonNull Context context) {
        super(context);
        moduleSwitchHttpServiceProxy = new ModuleSwitchHttpServiceProxy(this.context);
        mModuleSwitchDao = new ModuleSwitchDao(this.context);
    }

    /**
     * Delegates to ServiceFactory with this class as the key; the application code obtains the
     * service only through this call.
     */
    public static ModuleSwitchServiceImpl getInstance(@NonNull Context context) {
        return ServiceFactory.getBusinessService(context, ModuleSwitchServiceImpl.class);
    }

    @Override
    public void initAllModuleSwitch(@NonNull final Context context) {
        // Global sync: the first map builds a request with phone id, app version and program but
        // no watch fields, and the second map sends it. Both maps run on the io scheduler, and the
        // empty subscriber only exists to start the chain.
        Observable.just(context).map(new Func1<Context, ModuleSwitch>() {
            @Override
            public ModuleSwitch call(Context context) {
                ModuleSwitch moduleSwitch = new ModuleSwitch();
                MobileAccount account = StateManager.getStateManager().getCurrentUser(context.getApplicationContext());
                if (account != null) {
                    moduleSwitch.setMobileId(account.getMobileId());
                }
                // The app version comes from VersionUtil.getVersionName with this literal as its
                // argument, as in every request builder below.
                String versionName = VersionUtil.getVersionName("4.4.5");
                moduleSwitch.setAppVersion(versionName);
                moduleSwitch.setProgram("A");
                return moduleSwitch;
            }
        }).map(new Func1<ModuleSwitch, Void>() {

            @Override
            public Void call(ModuleSwitch moduleSwitch) {
                getModuleSwitchFromServer(moduleSwitch, new OnGetModuleSwitchListener() {
                    @Override
                    public void onSuccess(List<ModuleSwitch> list) {
                        // An empty server reply leaves the stored rows as they are, so a reply
                        // with no records never clears the cache.
                        if (!ListUtil.isEmpty(list)) {
                            // 删除数据库里所有的可用性数据
                            mModuleSwitchDao.deleteModuleSwitchs();
                            // 把新数据存入数据库
                            boolean isSuccess = mModuleSwitchDao.createForBatch(list);
                            // 如果存储成功，则发通知处理数据
                            if (isSuccess) {
                                // The global rows are stored before the per-watch sync runs,
                                // because the per-watch sync only deletes and rewrites rows for
                                // the current watch. Passing true makes that sync post
                                // HomeDataInitEvent when it stores data.
                                initModuleSwitch(context, true);
                                // 发布 EventBus 表示可用性数据同步成功
                                postSyncSuccessEventBus();
                            }
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.w(TAG, "onFail()......codeWapper=" + codeWapper);
                    }
                });
                // The Void map has nothing to emit, and the server result arrives through the
                // listener, not through this chain.
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        });
    }

    /**
     * 发布 EventBus 事件，告知可用性数据同步成功
     */
    private void postSyncSuccessEventBus() {
        // Subscribers receive the event with type 1 set on it.
        ModuleSwitchSyncSuccessEvent event = new ModuleSwitchSyncSuccessEvent();
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void initModuleSwitch(@NonNull final Context context, final boolean isNeedInitData) {
        // Observable.just evaluates initRequestNetParams at once on the calling thread. Only the
        // map below, which sends the request, moves to the io scheduler.
        Observable.just(initRequestNetParams(context))
                .map(new Func1<ModuleSwitch, Boolean>() {
                    @Override
                    public Boolean call(ModuleSwitch moduleSwitch) {
                        LogUtil.d(TAG, "RequestNetParams ==" + moduleSwitch);
                        // A null request means there is no current watch or its watch id is empty.
                        // The false result reaches onNext, which logs an error and makes no server
                        // call.
                        if (moduleSwitch == null) {
                            return false;
                        }
                        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
                        // The watch account is read again here and passed on so that the returned
                        // rows can be stamped with its watch id before they are stored.
                        getModuleSwitchFromServer(moduleSwitch, watchAccount, isNeedInitData);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (!isSuccess) {
                            LogUtil.e(TAG, "RequestNetParams is null");
                        }
                    }
                });

    }

    /**
     * Per-watch sync: fetches the switches for the request and, on success, replaces the stored
     * rows of the given watch with the reply.
     */
    private void getModuleSwitchFromServer(ModuleSwitch moduleSwitch, final WatchAccount watchAccount, final boolean isNeedInitData) {
        getModuleSwitchFromServer(moduleSwitch, new OnGetModuleSwitchListener() {
            @Override
            public void onSuccess(List<ModuleSwitch> list) {
                // Nothing is stored when the reply is empty or there is no watch, so the watch
                // keeps its previous rows.
                if (list != null && watchAccount != null && !ListUtil.isEmpty(list)) {
                    // The old rows are deleted before the insert, so no stale switches for this
                    // watch survive next to the new ones.
                    mModuleSwitchDao.deleteModuleSwitchsByWatchAccount(watchAccount);//删除之前的数据
                    //补充watchId并存库
                    for (ModuleSwitch moduleSwitch : list) {
                        // The server rows are stamped with the local watch id so that
                        // queryByModuleAndWatchId in the lookups can find them later.
                        moduleSwitch.setWatchId(watchAccount.getWatchId());
                    }
                    mModuleSwitchDao.createForBatch(list);

                    // Only callers that pass true, such as the global sync through
                    // initModuleSwitch, trigger the home page event. The code 103 is handed to the
                    // event as given.
                    if(isNeedInitData){
                        //通知首页初始化数据
                        EventBus.getDefault().post(new HomeDataInitEvent(watchAccount, 103));
                    }
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.w(TAG, "onFail codeWapper =" + codeWapper);
            }
        });
    }



    /**
     * 初始化netModuleSwitch 向服务器获取相应的数据
     */
    private ModuleSwitch initRequestNetParams(@NonNull Context context) {
        // Builds a request that requires a current watch with a non-empty watch id and returns
        // null otherwise. Firmware and model are added only when they are non-empty, so empty
        // values never reach the server.
        ModuleSwitch moduleSwitch = new ModuleSwitch();
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(context.getApplicationContext());
        if (mobileAccount != null) {
            moduleSwitch.setMobileId(mobileAccount.getMobileId());
        }
        String versionName = VersionUtil.getVersionName("4.4.5");
        moduleSwitch.setAppVersion(versionName);
        moduleSwitch.setProgram("A");
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
        if (watchAccount != null) {
            String watchId = watchAccount.getWatchId();
            if (!TextUtils.isEmpty(watchId)) {
                moduleSwitch.setWatchId(watchId);
            } else {
                return null;
            }
            String watchVersion = watchAccount.getFirmware();
            if (!TextUtils.isEmpty(watchVersion)) {
                moduleSwitch.setWatchVersion(watchVersion);
            }
            // The inner model is passed through FunSupportUtil.checkIsY03NetRequest first, and its
            // result is set only when it is non-empty.
            String watchModel = FunSupportUtil.checkIsY03NetRequest(watchAccount.getInnerModel());
            if (!TextUtils.isEmpty(watchModel)) {
                moduleSwitch.setWatchModel(watchModel);
            }
        } else {
            return null;
        }
        return moduleSwitch;
    }

    /**
     * 初始化请求服务器的公共参数
     * 不校验是否有 watchAccount
     */
    @NonNull
    private ModuleSwitch initRequestParams(@NonNull Context context) {
        // Same fields as initRequestNetParams, but it never returns null. A missing watch, or an
        // empty watch id, just leaves the watch fields unset, so the global lookups still work
        // with no current watch.
        ModuleSwitch moduleSwitch = new ModuleSwitch();
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(context.getApplicationContext());
        if (mobileAccount != null) {
            moduleSwitch.setMobileId(mobileAccount.getMobileId());
        }
        String versionName = VersionUtil.getVersionName("4.4.5");
        moduleSwitch.setAppVersion(versionName);
        moduleSwitch.setProgram("A");
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
        if (watchAccount != null) {
            String watchId = watchAccount.getWatchId();
            if (!TextUtils.isEmpty(watchId)) {
                moduleSwitch.setWatchId(watchId);
            }
            String watchVersion = watchAccount.getFirmware();
            if (!TextUtils.isEmpty(watchVersion)) {
                moduleSwitch.setWatchVersion(watchVersion);
            }
            String watchModel = FunSupportUtil.checkIsY03NetRequest(watchAccount.getInnerModel());
            if (!TextUtils.isEmpty(watchModel)) {
                moduleSwitch.setWatchModel(watchModel);
            }
        }
        return moduleSwitch;
    }

    @Override
    public void getModuleSwitchFromServer(@NonNull ModuleSwitch moduleSwitch, @NonNull final OnGetModuleSwitchListener onGetModuleSwitchListener) {
        // The domain request is converted to the network bean before sending, and each returned
        // item is converted back with NetModelConvert.toModuleSwitch.
        final NetModuleSwitch netModuleSwitch = NetModelConvert.toNetModuleSwitch(moduleSwitch);
        moduleSwitchHttpServiceProxy.getModuleSwitch(netModuleSwitch).subscribe(new HttpSubscriber<List<NetModuleSwitch>>() {
            @Override
            public void onNext(List<NetModuleSwitch> netModuleSwitchList) {
                LogUtil.d(TAG, "get moduleSwitch from net == " + netModuleSwitchList);
                // A null reply becomes an empty list, so the listener's onSuccess always receives
                // a non-null list.
                List<ModuleSwitch> moduleSwitchs = new ArrayList<>();
                if (netModuleSwitchList != null) {
                    for (NetModuleSwitch netModuleSwitch : netModuleSwitchList) {
                        ModuleSwitch moduleSwitch = NetModelConvert.toModuleSwitch(netModuleSwitch);
                        moduleSwitchs.add(moduleSwitch);
                    }
                }
                if (onGetModuleSwitchListener != null) {
                    onGetModuleSwitchListener.onSuccess(moduleSwitchs);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                // HTTP and business errors are logged and forwarded to onFail. The sync callers
                // only log them, so stored rows stay unchanged on failure.
                LogUtil.e(TAG, "getModuleSwitchFromServer failed:" + codeWapper);
                if (onGetModuleSwitchListener != null) {
                    onGetModuleSwitchListener.onFail(codeWapper);
                }
            }
        });

    }


    /**
     * Like initRequestParams, but it also sets the module and takes its watch fields from the
     * given account rather than the current watch.
     */
    @NonNull
    private ModuleSwitch initRequestParamsByWatchAccount(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        ModuleSwitch moduleSwitch = new ModuleSwitch();
        moduleSwitch.setModule(module);
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(context.getApplicationContext());
        if (mobileAccount != null) {
            moduleSwitch.setMobileId(mobileAccount.getMobileId());
        }
        String versionName = VersionUtil.getVersionName("4.4.5");
        moduleSwitch.setAppVersion(versionName);
        moduleSwitch.setProgram("A");
        if (watchAccount != null) {
            String watchId = watchAccount.getWatchId();
            if (!TextUtils.isEmpty(watchId)) {
                moduleSwitch.setWatchId(watchId);
            }
            String watchVersion = watchAccount.getFirmware();
            if (!TextUtils.isEmpty(watchVersion)) {
                moduleSwitch.setWatchVersion(watchVersion);
            }
            String watchModel = FunSupportUtil.checkIsY03NetRequest(watchAccount.getInnerModel());
            if (!TextUtils.isEmpty(watchModel)) {
                moduleSwitch.setWatchModel(watchModel);
            }

        }
        return moduleSwitch;
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module,
                                                      @NonNull WatchAccount watchAccount,
                                                      @NonNull Context context) {
        // The request carries the current app version and the given watch's firmware and model,
        // and these drive the range and model filter. Rows are first narrowed by module and by the
        // watch id from the request.
        ModuleSwitch moduleSwitch = initRequestParamsByWatchAccount(module, watchAccount, context);
        // Rebuilt lazily so that a null DAO field does not break a lookup; the same guard repeats
        // in each lookup below.
        if (mModuleSwitchDao == null) {
            mModuleSwitchDao = new ModuleSwitchDao(this.context);
        }
        List<ModuleSwitch> moduleSwitchs = mModuleSwitchDao.queryByModuleAndWatchId(moduleSwitch.getModule(), moduleSwitch.getWatchId());
        LogUtil.d(TAG, "before filter moduleSwitchs == " + moduleSwitchs);
        moduleSwitchs = filterSwitchList(moduleSwitch, moduleSwitchs);
        LogUtil.d(TAG, "after filter moduleSwitchs == " + moduleSwitchs);
        // When no stored row survives the filter the caller gets null, which
        // createOrUpdateModuleSwitchByModuleSync takes as "create a new row".
        if (ListUtil.isEmpty(moduleSwitchs)) {
            moduleSwitch = null;
        } else {
            moduleSwitchs = sortSwitchList(moduleSwitchs);
            LogUtil.d(TAG, "after sort moduleSwitchs == " + moduleSwitchs);
            // After sorting, index 0 is the row with the highest app minimum version, and among
            // equal ones the highest watch minimum version.
            moduleSwitch = moduleSwitchs.get(0);
        }
        return moduleSwitch;
    }

    /**
     * Unlike the lookup above, this one loads every row of the module and skips version and model
     * filtering. It returns the matching row with the highest id for the watch.
     */
    public ModuleSwitch getModuleSwitchByModuleAndWatchIdFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        ModuleSwitch moduleSwitch = initRequestParamsByWatchAccount(module, watchAccount, context);
        if (mModuleSwitchDao == null) {
            mModuleSwitchDao = new ModuleSwitchDao(this.context);
        }
        List<ModuleSwitch> moduleSwitchs = mModuleSwitchDao.queryByModule(moduleSwitch.getModule());
        return getSwitchByWatchId(moduleSwitchs,moduleSwitch);
    }

    private ModuleSwitch getSwitchByWatchId(List<ModuleSwitch> moduleSwitchList, final ModuleSwitch moduleSwitch){
        // 首先按照 id 降序
        Collections.sort(moduleSwitchList, new Comparator<ModuleSwitch>() {
            @Override
            public int compare(ModuleSwitch lhs, ModuleSwitch rhs) {
                return rhs.getId() - lhs.getId();
            }
        });
        ModuleSwitch moduleSwitchRes = null;
        for(int i=0;i< moduleSwitchList.size();i++){
            moduleSwitchRes = moduleSwitchList.get(i);
            String watchIdRes = moduleSwitchRes.getWatchId();
            // Rows with a null watch id never match. If the scan ends with no match, null is
            // returned even when the list is not empty.
            if(watchIdRes!=null && watchIdRes.equals(moduleSwitch.getWatchId())){
                return moduleSwitchRes;
            }
        }
        return null;
    }

    @Override
    public ModuleSwitch getWatchShutdownModuleSwitchByModuleFromDB(@NonNull Integer module,
                                                                   @NonNull Context context) {
        // Loads every row of the module across all watches and filters against the current watch's
        // versions and model. After sorting, it prefers the first row stamped with the current
        // watch id; otherwise it falls back to the top row, whatever its watch.
        ModuleSwitch moduleSwitch = initRequestParams(context);
        moduleSwitch.setModule(module);
        if (mModuleSwitchDao == null) {
            mModuleSwitchDao = new ModuleSwitchDao(this.context);
        }
        List<ModuleSwitch> moduleSwitchs = mModuleSwitchDao.queryByModule(moduleSwitch.getModule());
        moduleSwitchs = filterSwitchList(moduleSwitch, moduleSwitchs);
        if (ListUtil.isEmpty(moduleSwitchs)) {
            moduleSwitch = null;
        } else {
            WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
            moduleSwitchs = sortSwitchList(moduleSwitchs);
            for (ModuleSwitch tempModuleSwitch : moduleSwitchs) {
                // Without a current watch, or with a null watch id, no row matches here and the
                // method returns the top sorted row.
                if (watchAccount != null && watchAccount.getWatchId() != null && tempModuleSwitch.getWatchId() != null
                        && watchAccount.getWatchId().equals(tempModuleSwitch.getWatchId())) {
                    return tempModuleSwitch;
                }
            }
            moduleSwitch = moduleSwitchs.get(0);
        }
        return moduleSwitch;
    }

    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull final Integer module, @NonNull final WatchAccount watchAccount, @NonNull final Context context) {
        // Deferred version of the per-watch lookup: nothing runs until subscription, then the
        // query runs on the io scheduler. It emits one value, which may be null, and then
        // completes.
        return Observable.create(new Observable.OnSubscribe<ModuleSwitch>() {
            @Override
            public void call(Subscriber<? super ModuleSwitch> subscriber) {
                ModuleSwitch moduleSwitch = initRequestParamsByWatchAccount(module, watchAccount, context);
                moduleSwitch.setModule(module);
                if (mModuleSwitchDao == null) {
                    mModuleSwitchDao = new ModuleSwitchDao(context);
                }
                // The watch id is taken straight from the account. In the request it is set only
                // when non-empty.
                List<ModuleSwitch> moduleSwitchs = mModuleSwitchDao.queryByModuleAndWatchId(moduleSwitch.getModule(), watchAccount.getWatchId());
                moduleSwitchs = filterSwitchList(moduleSwitch, moduleSwitchs);
                if (ListUtil.isEmpty(moduleSwitchs)) {
                    moduleSwitch = null;
                } else {
                    moduleSwitchs = sortSwitchList(moduleSwitchs);
                    moduleSwitch = moduleSwitchs.get(0);
                }
                subscriber.onNext(moduleSwitch);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());

    }


    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module,
                                                      @NonNull Context context) {
        // Global lookup: no watch id narrows the query, but the request still carries the current
        // watch's firmware and model when there is a watch, so those still filter the rows.
        ModuleSwitch moduleSwitch = initRequestParams(context);
        moduleSwitch.setModule(module);
        if (mModuleSwitchDao == null) {
            mModuleSwitchDao = new ModuleSwitchDao(this.context);
        }
        List<ModuleSwitch> moduleSwitchs = mModuleSwitchDao.queryByModule(moduleSwitch.getModule());
        moduleSwitchs = filterSwitchList(moduleSwitch, moduleSwitchs);
        if (ListUtil.isEmpty(moduleSwitchs)) {
            moduleSwitch = null;
        } else {
            moduleSwitchs = sortSwitchList(moduleSwitchs);
            LogUtil.d("查询到最新的全网开关状态为" + moduleSwitchs.get(0).toString());
            moduleSwitch = moduleSwitchs.get(0);
        }
        return moduleSwitch;
    }

    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(final @NonNull Integer module, final @NonNull Context context) {
        // Deferred form of the global lookup above, run on the io scheduler; it emits one possibly
        // null record and then completes.
        return Observable.create(new Observable.OnSubscribe<ModuleSwitch>() {
            @Override
            public void call(Subscriber<? super ModuleSwitch> subscriber) {
                ModuleSwitch moduleSwitch = initRequestParams(context);
                moduleSwitch.setModule(module);
                if (mModuleSwitchDao == null) {
                    mModuleSwitchDao = new ModuleSwitchDao(context);
                }
                List<ModuleSwitch> moduleSwitchs = mModuleSwitchDao.queryByModule(moduleSwitch.getModule());
                moduleSwitchs = filterSwitchList(moduleSwitch, moduleSwitchs);
                if (ListUtil.isEmpty(moduleSwitchs)) {
                    moduleSwitch = null;
                } else {
                    moduleSwitchs = sortSwitchList(moduleSwitchs);
                    moduleSwitch = moduleSwitchs.get(0);
                }
                subscriber.onNext(moduleSwitch);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io());

    }



    /**
     * 新增或更新单条 ModuleSwitch 的 display 属性
     *
     * @param module 模块标识
     * @param watchAccount 手表信息
     * @param display 显示与隐藏
     * @return true 新增或更新成功，false 新增或更新失败
     */
    @Override
    public boolean createOrUpdateModuleSwitchByModuleSync(int module, @NonNull WatchAccount watchAccount, int display) {
        // Upsert of the display flag. It finds the best matching stored row for this watch through
        // the filtered lookup and creates a row only when none matches. Example: a stored row with
        // display 1 and a call with display 0 is updated; a call with display 1 returns true
        // without writing.
        boolean result = false;
        ModuleSwitch moduleSwitch = getModuleSwitchByModuleFromDB(module, watchAccount, context);
        if (null == mModuleSwitchDao) {
            mModuleSwitchDao = new ModuleSwitchDao(context);
        }
        if (null == moduleSwitch) {
            // A new row records the module, the watch id and the current app version, firmware and
            // model, so later filtered lookups for the same watch match it.
            moduleSwitch = initRequestParamsByWatchAccount(module, watchAccount, context);
            moduleSwitch.setDisplay(display);
            result = mModuleSwitchDao.create(moduleSwitch);
        } else {
            // 展示与隐藏发生变化
            if (display != moduleSwitch.getDisplay()) {
                moduleSwitch.setDisplay(display); // 更新字段
                result = mModuleSwitchDao.update(moduleSwitch);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sorts in place and returns the same list, highest app minimum version first and then highest
     * watch minimum version. A positive compareVersion result puts the first row earlier, so "3.0"
     * sorts ahead of "2.5". Empty versions rank below any non-empty one.
     */
    private List<ModuleSwitch> sortSwitchList(@NonNull List<ModuleSwitch> moduleSwitchs) {
        Collections.sort(moduleSwitchs, new Comparator<ModuleSwitch>() {
            @Override
            public int compare(ModuleSwitch moduleSwitch, ModuleSwitch moduleSwitch2) {
                //比较app版本号
                int appResult = compareVersion(moduleSwitch.getAppMinimumVersion(), moduleSwitch2.getAppMinimumVersion());
                if (appResult > 0) {
                    return -1;
                } else if (appResult < 0) {
                    return 1;
                }
                //轮到比较手表版本号
                int watchResult = compareVersion(moduleSwitch.getWatchMinimumVersion(), moduleSwitch2.getWatchMinimumVersion());
                if (watchResult > 0) {
                    return -1;
                } else if (watchResult < 0) {
                    return 1;
                }

                // Collections.sort is stable, so rows equal on both versions keep the order the
                // DAO returned them in.
                return 0;
            }
        });
        return moduleSwitchs;
    }

    /**
     * 过滤开关列表
     */
	@Nullable
	private List<ModuleSwitch> filterSwitchList(@NonNull ModuleSwitch currentModuleSwitch, @NonNull List<ModuleSwitch> moduleSwitchs) {
		// Keeps a row only if the model check, the app version check and the watch version check
		// all pass, in that order. For an empty input it returns null rather than an empty list.
		List<ModuleSwitch> result = new ArrayList<ModuleSwitch>();
		if (ListUtil.isEmpty(moduleSwitchs)) {
			result = null;
		} else {
			for (int i=0; i < moduleSwitchs.size(); i++) {
				ModuleSwitch compareModuleSwitch = moduleSwitchs.get(i);
				if (isWatchModelMatch(currentModuleSwitch, compareModuleSwitch)) {
					if (isAppVersionMatch(currentModuleSwitch, compareModuleSwitch)) {
						if (isWatchVersionMatch(currentModuleSwitch, compareModuleSwitch)) {
							result.add(compareModuleSwitch);
						}
					}
				}
			}
		}
		return result;
	}

    /**
     * A row with neither bound admits any app version, even an empty one. A row with one or two
     * bounds requires a non-empty current version that lies inside them, with both ends included.
     * Example: bounds 3.0 to 3.5 admit 3.2 and reject 3.6 or an empty version.
     */
    private boolean isAppVersionMatch(@NonNull ModuleSwitch currentModuleSwitch, @NonNull ModuleSwitch compareModuleSwitch) {
        boolean result = false;
        //当前App版本号
        String currentAppVersion = currentModuleSwitch.getAppVersion();
        //比较的最小与最大版本号
        String compareAppMinimumVersion = compareModuleSwitch.getAppMinimumVersion();
        String compareAppLatestVersion = compareModuleSwitch.getAppLatestVersion();
        boolean isEmptyCurrentAppVersion = TextUtils.isEmpty(currentAppVersion);
        if (TextUtils.isEmpty(compareAppMinimumVersion)) {
            if (!TextUtils.isEmpty(compareAppLatestVersion)) {
                if (isEmptyCurrentAppVersion) {
                    return result;
                }
                if (compareVersion(currentAppVersion, compareAppLatestVersion) > 0) {//compare最大
                    return result;
                }
            }
        } else {
            if (TextUtils.isEmpty(compareAppLatestVersion)) {
                if (isEmptyCurrentAppVersion) {
                    return result;
                }
                //只要大于compare的最小版本即可
                if (compareVersion(currentAppVersion, compareAppMinimumVersion) < 0) {//compare最小
                    return result;
                }
            } else {
                if (isEmptyCurrentAppVersion) {
                    return result;
                }
                if (compareVersion(currentAppVersion, compareAppMinimumVersion) < 0 || compareVersion(currentAppVersion, compareAppLatestVersion) > 0) {
                    //compare的最大与最小版本
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * Same four cases as isAppVersionMatch, applied to the watch firmware. Example: a row with
     * only a minimum of 2.0 admits firmware 2.0 and 2.1 and rejects 1.9 or an empty firmware.
     */
    private boolean isWatchVersionMatch(@NonNull ModuleSwitch currentModuleSwitch, @NonNull ModuleSwitch compareModuleSwitch) {
        boolean result = false;
        //查询的手表版本号
        String currentWatchVersion = currentModuleSwitch.getWatchVersion();
        //比较的最小与最大版本号
        String compareWatchMinimumVersion = compareModuleSwitch.getWatchMinimumVersion();
        String compareWatchLatestVersion = compareModuleSwitch.getWatchLatestVersion();
        boolean isEmptyCurrentWatchVersion = TextUtils.isEmpty(currentWatchVersion);
        if (TextUtils.isEmpty(compareWatchMinimumVersion)) {
            if (!TextUtils.isEmpty(compareWatchLatestVersion)) {
                if (isEmptyCurrentWatchVersion) {
                    return result;
                }
                //查询的手表版本号不能大于比较版本的最大版本号
                if (compareVersion(currentWatchVersion, compareWatchLatestVersion) > 0) {
                    return result;
                }
            }
        } else {
            if (TextUtils.isEmpty(compareWatchLatestVersion)) {
                if (isEmptyCurrentWatchVersion) {
                    return result;
                }
                //只要大于compare的最小版本即可
                if (compareVersion(currentWatchVersion, compareWatchMinimumVersion) < 0) {
                    return result;
                }
            } else {
                if (isEmptyCurrentWatchVersion) {
                    return result;
                }
                if (compareVersion(currentWatchVersion, compareWatchMinimumVersion) < 0 || compareVersion(currentWatchVersion, compareWatchLatestVersion) > 0) {
                    //compare的最大与最小版本
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * A row without a model applies to any watch. A row with a model applies only when the request
     * has the same non-empty model. Example: row "M1" matches request "M1", but not "M2" or an
     * empty model.
     */
    private boolean isWatchModelMatch(@NonNull ModuleSwitch currentModuleSwitch, @NonNull ModuleSwitch compareModuleSwitch) {
        boolean result = false;
        //查询的手表型号
        String currentWatchModel = currentModuleSwitch.getWatchModel();
        //比较的手表型号
        String compareWatchModel = compareModuleSwitch.getWatchModel();
        if (TextUtils.isEmpty(currentWatchModel)) {
            if (!TextUtils.isEmpty(compareWatchModel)) {
                return result;
            }
        } else {
            if (!TextUtils.isEmpty(compareWatchModel)) {
                if (!currentWatchModel.equals(compareWatchModel)) {
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * Worked example of the empty case: ("", "2.0") gives 0 - 1 = -1, ("2.0", "") gives 1, and two
     * empty versions give 0. Two non-empty versions go to VersionUtil.compare.
     */
    private int compareVersion(String version1, String version2) {
        boolean isEmpty1 = TextUtils.isEmpty(version1);
        boolean isEmpty2 = TextUtils.isEmpty(version2);
        // An empty version is below any other, so rows with no minimum version sort after rows
        // that have one.
        if (isEmpty1 || isEmpty2) {
            return (isEmpty1 ? 0 : 1) - (isEmpty2 ? 0 : 1);
        }
        return VersionUtil.compare(version1, version2);
    }

    @Override
    public void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch) {
        // A missing or unknown operation type falls back to the warning dialog, so every record
        // leads to some dialog.
        Integer operationTypeInteger = moduleSwitch.getOperationType();
        if (operationTypeInteger == null) {
            //预警
            showWarningDialog(activity, moduleSwitch);
        } else {
            int operationType = operationTypeInteger.intValue();
            switch (operationType) {
                case 0://提示预警
                    showWarningDialog(activity, moduleSwitch);
                    break;
                // Types 1 and 2 share showUpgradeDialog, which reads the type again to pick the
                // button text and the action.
                case 1://APP 提示升级
                    showUpgradeDialog(activity, moduleSwitch);
                    break;
                case 2://Watch 提示升级
                    showUpgradeDialog(activity, moduleSwitch);
                    break;
                case 3://外跳引导
                    showRedirectDialog(activity, moduleSwitch);
                    break;
                default://预警
                    showWarningDialog(activity, moduleSwitch);
                    break;
            }
        }
    }


    private void showRedirectDialog(@NonNull final Activity activity, @NonNull final ModuleSwitch moduleSwitch) {
        String title = ResUtil.getString(R.string.tip);
        String cancelText = ResUtil.getString(R.string.version_compatible_cancle);
        String redirectText = ResUtil.getString(R.string.version_compatible_redirect);
        // The cancel button only closes the dialog. The redirect button opens the record's URL
        // when it has one and just closes the dialog when the URL is empty.
        DButtonDialogBean buttonDialogBean = new DButtonDialogBean(title, moduleSwitch.getTips(), 3, cancelText, redirectText, new DButtonDialogBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                String ourUrl = moduleSwitch.getOperationUrl();
                if (!TextUtils.isEmpty(ourUrl)) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ourUrl));
                    // The intent prefers the stock browser component and falls back to any handler
                    // when that activity is not installed.
                    it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    if (it.resolveActivity(activity.getPackageManager()) == null) {
                        it.setComponent(null);
                    }
                    activity.startActivity(it);
                }
            }
        });
        Dialog dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(activity, buttonDialogBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Shows the record's tips with a single OK button that only closes the dialog.
     */
    private void showWarningDialog(Activity activity, ModuleSwitch moduleSwitch) {
        String title = ResUtil.getString(R.string.tip);
        CharSequence[] cs = new CharSequence[1];
        String ok = ResUtil.getString(R.string.version_compatible_ok);
        cs[0] = ok;
        SButtonDialogBean sbb = new SButtonDialogBean(title, moduleSwitch.getTips(), 3, cs, new SButtonDialogBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog mDialog, int LorR, View view) {
                DialogUtil.dismissDialog(mDialog);
            }
        });
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(activity, sbb, false);
        DialogUtil.showDialog(dialog);
    }

    private void showUpgradeDialog(@NonNull final Activity activity, @NonNull final ModuleSwitch moduleSwitch) {
        final String operationUrl = moduleSwitch.getOperationUrl();
        String title = ResUtil.getString(R.string.tip);
        String message = moduleSwitch.getTips();
        final Integer operationType = moduleSwitch.getOperationType();
        String cancelText = ResUtil.getString(R.string.version_compatible_cancle);
        String confirmText;
        // Only type 1 gets the app upgrade label; every other type that reaches here uses the
        // generic upgrade label.
        if (operationType.intValue() == 1) {
            confirmText = ResUtil.getString(R.string.version_compatible_upgrade_app);
        } else {
            confirmText = ResUtil.getString(R.string.version_compatible_upgrade);
        }
        DButtonDialogBean btnDialogBean = new DButtonDialogBean(title, message, 3, cancelText, confirmText, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // Type 1 hands the record's URL to the download flow. Any other type opens
                // WatchVersionActivity and does not use the URL.
                if (operationType.intValue() == 1) {
                    LogUtil.d(TAG, "APP升级,下载新版本APP");
                    DialogUtil.dismissDialog(dialog);
                    //下载App
                    beforeUpgradeAppVersion(activity, operationUrl);
                } else {
                    LogUtil.d(TAG, "Watch固件升级,跳转到Watch固件升级界面");
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(activity, WatchVersionActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(activity, btnDialogBean, false));
    }

    /**
     * When NetworkUtil.getConnectedType returns 0, a confirm dialog appears before downloading;
     * any other value downloads at once.
     */
    private void beforeUpgradeAppVersion(@NonNull final Activity activity, @NonNull final String operationUrl) {
        if (0 == NetworkUtil.getConnectedType(activity)) {
            //提示用户,建议在WiFi网络下载
            String title = ResUtil.getString(R.string.tip);
            String message = ResUtil.getString(R.string.version_compatible_download_network_tips);
            String cancelText = ResUtil.getString(R.string.version_compatible_cancle);
            String confirmText = ResUtil.getString(R.string.version_compatible_upgrade_app_download);

            Dialog mDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(activity,
                    new DButtonDialogBean(title, message, 3, cancelText, confirmText, new DButtonDialogBean.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                        }

                        @Override
                        public void onRightClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                            upgradeVersion(activity, operationUrl);
                        }
                    }), false);
            DialogUtil.showDialog(mDialog);
        } else {
            upgradeVersion(activity, operationUrl);
        }
    }

    /**
     * Starts VersionCompatibleUpdateService with the URL under the key
     * versionCompatible_versionUrl. An empty URL still starts the service, without the extra.
     */
    private void upgradeVersion(@NonNull Activity activity, @NonNull String versionUrl) {
        Intent service = new Intent(activity, VersionCompatibleUpdateService.class);
        if (!TextUtils.isEmpty(versionUrl)) {
            service.putExtra("versionCompatible_versionUrl", versionUrl);
        }
        activity.startService(service);
    }


}
