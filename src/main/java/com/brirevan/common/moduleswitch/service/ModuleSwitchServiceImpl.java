/*
 * Keeps per-watch module switch rows in a local database in step with a server, and turns a stored
 * switch into a tip dialog. initModuleSwitch builds a request from the mobile account, app
 * version, brand and optional watch and module filters, then fetches switches through the HTTP
 * proxy. Each switch becomes a ModuleSwitch tagged with its watch id, and the matching local rows
 * are replaced in one transaction before a watch id is emitted. The lookup methods read those rows
 * back through the DAO, either directly or wrapped in Observables that run on the io scheduler.
 * showModuleUselessTipDialog picks a warning, upgrade or redirect dialog from a row's operation
 * type.
 */
package com.brirevan.common.moduleswitch.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.moduleswitch.bean.ModuleSwitchParam;
import com.brirevan.common.moduleswitch.bean.NetModuleSwitch;
import com.brirevan.common.moduleswitch.bean.NetModuleSwitchResponse;
import com.brirevan.common.moduleswitch.dao.ModuleSwitchDao;
import com.brirevan.common.moduleswitch.net.ModuleSwitchHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Desc: 模块开关Service
 */
public class ModuleSwitchServiceImpl extends BusinessService implements ModuleSwitchService {

    private static final String TAG = "ModuleSwitchServiceImpl";


    /**
     * Sends module switch requests; built once per service instance in the constructor from the
     * service's context.
     */
    private ModuleSwitchHttpServiceProxy moduleSwitchHttpServiceProxy;

    /**
     * Database access for module switch rows, shared by the fetch-and-store path and every lookup;
     * its connection source also backs the transaction in updateModuleSwitch.
     */
    private ModuleSwitchDao mModuleSwitchDao;


    public ModuleSwitchServiceImpl(@NonNull Context context) {
        super(context);
        moduleSwitchHttpServiceProxy = new ModuleSwitchHttpServiceProxy(this.context);
        mModuleSwitchDao = new ModuleSwitchDao(this.context);
    }

    /**
     * Looks the service up through ServiceFactory by class and casts the result, so the cast
     * relies on the factory handing back this class.
     */
    public static ModuleSwitchServiceImpl getInstance(@NonNull Context context) {
        return (ModuleSwitchServiceImpl) ServiceFactory.getBusinessService(context, ModuleSwitchServiceImpl.class);
    }

    /**
     * Same lookup with Router's application context, for callers that have no Context at hand.
     */
    public static ModuleSwitchServiceImpl getInstance() {
        return (ModuleSwitchServiceImpl) ServiceFactory.getBusinessService(Router.getApplicationContext(), ModuleSwitchServiceImpl.class);
    }

    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context) {
        // With no current watch the id list stays empty, so the watch filter is left unset and no
        // module filter is set either; the store step then deletes nothing before inserting.
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        List<String> watchIds = new ArrayList<>(1);
        if(!TextUtils.isEmpty(currentWatchId)) {
            watchIds.add(currentWatchId);
        }
        ModuleSwitchParam param = initRequestNetParams(context, watchIds, null);
        return getModuleSwitchFromServer(param);
    }

    /**
     * With caller-chosen filters, an empty or null module list makes the store step clear every
     * listed watch before inserting, while a non-empty one only replaces the module and watch
     * pairs that come back.
     */
    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds, List<Integer> modules){
        ModuleSwitchParam param = initRequestNetParams(context, watchIds, modules);
        return getModuleSwitchFromServer(param);
    }


    /**
     * 从服务器获取模块开关并存入本地，返回当前手表id（不在结果中时返回第一只手表的id）
     */
    private Observable<String> getModuleSwitchFromServer(final ModuleSwitchParam param) {
        LogUtil.i(TAG, "getModuleSwitchFromServer --> param : " + param);
        // Emits one null item instead of calling the server; initRequestNetParams never returns
        // null, so the normal paths never take this branch.
        if(param == null) {
            return Observable.just(null);
        }

        return moduleSwitchHttpServiceProxy.getModuleSwitch(param)
                .map(new Func1<List<NetModuleSwitchResponse>, String>() {
                    @Override
                    public String call(List<NetModuleSwitchResponse> netModuleSwitchResponses) {
                        // No responses means nothing is stored and null is emitted; the local
                        // table is left as it was.
                        if(CollectionUtil.isEmpty(netModuleSwitchResponses)) {
                            return null;
                        }

                        long beginTime = System.currentTimeMillis();
                        // Read from the service's own context while mapping, so it reflects the
                        // current watch when the response arrives, not when the request was built.
                        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
                        List<ModuleSwitch> moduleSwitchList = new ArrayList<>();
                        boolean isSelect = false;//当前手表是否存在

                        for(NetModuleSwitchResponse response : netModuleSwitchResponses) {
                            List<NetModuleSwitch> netModuleSwitchs = response.getModuleSwitchs();
                            // A response without a switch list contributes no rows and cannot mark
                            // the current watch as present.
                            if(netModuleSwitchs == null) {
                                continue;
                            }
                            for (NetModuleSwitch nms : netModuleSwitchs) {
                                ModuleSwitch ms = toModuleSwitch(nms);
                                ms.setWatchId(response.getWatchId());

                                if (!TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(response.getWatchId())){
                                    isSelect = true;
                                }
                                moduleSwitchList.add(ms);
                            }
                        }
                        // If every list was null or empty, nothing is deleted or written and null
                        // is emitted.
                        if (moduleSwitchList.size() <= 0) {
                            LogUtil.w(TAG, "moduleSwitchList.size <= 0");
                            return null;
                        }
                        // Runs on whatever thread the proxy's Observable emits on; its boolean
                        // result is ignored, so the watch id is still emitted when storing fails.
                        updateModuleSwitch(moduleSwitchList, param);

                        LogUtil.d(TAG, "init module switch spend time:" + (System.currentTimeMillis() - beginTime));

                        // isSelect only became true if the current watch's response carried at
                        // least one switch. Example: current watch B, responses [A with switches,
                        // B with a null list] leaves isSelect false, so A is emitted.
                        return isSelect ? currentWatchId : netModuleSwitchResponses.get(0).getWatchId();
                    }

                });
    }

    /**
     * Fields stay unset when there is no mobile account or when a filter list is null or empty;
     * updateModuleSwitch relies on an unset module list to tell full-watch refreshes from
     * per-module ones.
     */
    private ModuleSwitchParam initRequestNetParams(@NonNull Context context, List<String> watchIds, List<Integer> modules){
        ModuleSwitchParam param = new ModuleSwitchParam();
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context.getApplicationContext());
        if (mobileAccount != null) {
            param.setMobileId(mobileAccount.getMobileId());
        }
        param.setAppVersion(VersionUtil.getVersionName("6.2.1"));
        param.setProgram(AppFunSupportUtil.getBrandVersion());

        if (!CollectionUtil.isEmpty(watchIds)){
            param.setWatchIds(watchIds);
        }
        if (!CollectionUtil.isEmpty(modules)){
            param.setModules(modules);
        }
        return param;
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        // Returns null when module or account is null (the annotations are not enforced here) or
        // when no row matches; with several matches, the first the DAO returns is used.
        ModuleSwitch moduleSwitch = null;
        if (null != module && null !=watchAccount){
            List<ModuleSwitch> moduleSwitches = mModuleSwitchDao.queryByModuleAndWatchId(module,watchAccount.getWatchId());
            if (!CollectionUtil.isEmpty(moduleSwitches)){
                moduleSwitch = moduleSwitches.get(0);
            }
        }
        return moduleSwitch;
    }

    @Override public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(
            @NonNull final Integer module, @NonNull final WatchAccount watchAccount,
            @NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<ModuleSwitch>() {
            @Override public void call(Subscriber<? super ModuleSwitch> subscriber) {
                // The DB read happens on subscription, on an io thread, and emits one item that
                // may be null.
                subscriber.onNext(getModuleSwitchByModuleFromDB(module, watchAccount, context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override public Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(
            @NonNull final Integer module, @NonNull final List<WatchAccount> watchAccounts,
            @NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<ModuleSwitch>>() {
            @Override public void call(Subscriber<? super List<ModuleSwitch>> subscriber) {
                // One entry per account in input order, null where an account has no row, so
                // positions line up with watchAccounts.
                List<ModuleSwitch> moduleSwitchList = new ArrayList<>();
                for(WatchAccount account : watchAccounts) {
                    ModuleSwitch ms = getModuleSwitchByModuleFromDB(module, account, context);
                    moduleSwitchList.add(ms);
                }
                subscriber.onNext(moduleSwitchList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Stores a display value of a module for a watch: the stored row gets it, or a new row of that
     * module and watch is created with it.
     *
     * @return whether the row is stored
     */
    public boolean createOrUpdateModuleSwitchByModuleSync(int module, @NonNull WatchAccount watchAccount, int display) {
        // Uses the service's own context rather than a caller's.
        ModuleSwitch moduleSwitch = getModuleSwitchByModuleFromDB(module, watchAccount, context);
        if (moduleSwitch == null) {
            moduleSwitch = new ModuleSwitch();
            moduleSwitch.setModule(module);
            moduleSwitch.setWatchId(watchAccount.getWatchId());
            moduleSwitch.setDisplay(display);
            // Returns the DAO's create result directly; the new row carries only module, watch id
            // and display.
            return mModuleSwitchDao.create(moduleSwitch);
        }
        // Writes only when the stored display is null or differs; the Integer is unboxed for the
        // comparison. Example: stored 1 and display 0 updates; stored 1 and display 1 returns true
        // with no write.
        if (moduleSwitch.getDisplay() == null || moduleSwitch.getDisplay() != display) {
            moduleSwitch.setDisplay(display);
            return mModuleSwitchDao.update(moduleSwitch);
        }
        return true;
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context) {
        // If no watch is current, the account is null and the lookup returns null.
        WatchAccount watchAccount =AccountInfoApi.getCurrentWatch(context);
        return getModuleSwitchByModuleFromDB(module,watchAccount,context);
    }

    @Override public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(
            @NonNull final Integer module, @NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<ModuleSwitch>() {
            @Override public void call(Subscriber<? super ModuleSwitch> subscriber) {
                subscriber.onNext(getModuleSwitchByModuleFromDB(module, context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull final ModuleSwitch ms) {
        // Null and unknown operation types fall back to the plain warning, so each call shows some
        // dialog.
        final Integer operationType = ms.getOperationType();

        if(operationType == null) {
            showWarningDialog(activity, ms);
            return;
        }

        switch (operationType) {
            case 0: // 仅提示
                showWarningDialog(activity, ms);
                break;
            case 1: // 升级App
            case 2: // 升级手表固件
                showUpgradeDialog(activity, ms);
                break;
            case 3: // 跳转链接
                showRedirectDialog(activity, ms);
                break;
            default:
                showWarningDialog(activity, ms);
                break;
        }
    }

    @Override
    public boolean clearAllModuleSwitch() {
        return mModuleSwitchDao.clearModuleSwitch();
    }

    @Override
    public boolean deleteModuleSwitchByWatchId(String watchId) {
        // Same DAO call that updateModuleSwitch uses for full-watch refreshes, but here it runs
        // outside any transaction.
        return mModuleSwitchDao.deleteModuleSwitchByWatchId(watchId);
    }

    private void showRedirectDialog(@NonNull final Activity activity, @NonNull final ModuleSwitch moduleSwitch) {
        final String title = ResUtil.getString(activity, R.string.tip);
        String tips = moduleSwitch.getTips();
        final String cancel = ResUtil.getString(activity, R.string.version_compatible_cancle);
        final String confirm = ResUtil.getString(activity, R.string.version_compatible_redirect);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, tips, cancel, confirm);

        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // An empty or missing URL makes the right button only close the dialog.
                if (!TextUtils.isEmpty(moduleSwitch.getOperationUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moduleSwitch.getOperationUrl()));
                    // The intent is pinned to this browser component; if it is not installed,
                    // the link is opened by any app that can view it instead.
                    ComponentName cn = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
                    intent.setClassName(cn.getPackageName(), cn.getClassName());
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(e);
                        intent.setComponent(null);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            LogUtil.e(ex);
                        }
                    }
                }
            }
        });

        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(activity, confirmBean, false));
    }

    /**
     * Single-button dialog whose only action is to close itself; used for type 0, null and unknown
     * types.
     */
    private void showWarningDialog(Activity activity, ModuleSwitch ms) {
        String title = ResUtil.getString(activity, R.string.tip);
        String tips = ms.getTips();
        String confirm = ResUtil.getString(activity, R.string.version_compatible_ok);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, tips, confirm);

        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(activity, confirmBean, false));
    }

    private void showUpgradeDialog(@NonNull final Activity activity, @NonNull final ModuleSwitch ms) {
        final String title = ResUtil.getString(activity, R.string.tip);
        final String tips = ms.getTips();
        // Only reached from the switch with type 1 or 2, so the unboxing below never sees null;
        // any type other than 1 is treated as firmware.
        final Integer operationType = ms.getOperationType();
        final String cancel = ResUtil.getString(activity, R.string.version_compatible_cancle);
        String upgradeStr;
        if (operationType.intValue() == 1) {
            upgradeStr = ResUtil.getString(activity, R.string.version_compatible_upgrade_app);
        } else {
            upgradeStr = ResUtil.getString(activity, R.string.version_compatible_upgrade);
        }
        final String upgradeString = upgradeStr;
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, tips, cancel, upgradeString);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The same captured type decides the action: 1 opens the app update info screen,
                // otherwise the watch version screen is opened with false as its flag.
                if (operationType.intValue() == 1) {
                    LogUtil.d(TAG, "App升级,跳转到App升级界面");
                    AppSettingApi.startUpdateInfoActivity(activity);
                } else {
                    LogUtil.d(TAG, "Watch固件升级,跳转到Watch固件升级界面");
                    WatchVersionApi.startWatchVersionActivity(activity, false);
                }
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(activity, confirmBean, false));
    }

    /**
     * Returns false without touching the DB when param or list is null; otherwise returns the
     * transaction's result.
     */
    private boolean updateModuleSwitch(final List<ModuleSwitch> moduleSwitchList, final ModuleSwitchParam param) {
        if(param == null || moduleSwitchList == null) {
            LogUtil.i(TAG, "updateModuleSwitch --> param : " + param + ", moduleSwitchList : " + moduleSwitchList);
            return false;
        }

        // Uses the DAO's own connection source so the deletes and the batch insert share one
        // transaction and roll back together if the callable throws; without it, a failed insert
        // could leave a watch's rows deleted.
        ConnectionSource connectionSource = mModuleSwitchDao.getDao().getConnectionSource();
        TransactionManager manager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 全量删除时按手表删除，其余只按模块删除
                if(param.getModules() == null || param.getModules().size() == 0) {
                    //删除对应手表id下面的数据
                    if (param.getWatchIds()!=null){
                        for (String watchId : param.getWatchIds()){
                            mModuleSwitchDao.deleteModuleSwitchByWatchId(watchId);
                        }
                    }
                } else {
                    // Deletes once per received row, keyed on that row's module and watch;
                    // requested pairs that were not returned keep their old rows, and repeated
                    // pairs are simply deleted again.
                    for (ModuleSwitch ms : moduleSwitchList) {
                        mModuleSwitchDao.deleteByModuleAndWatchId(ms.getModule(),ms.getWatchId());
                    }
                }

                // Inserts every received row; this result becomes the transaction's result.
                return mModuleSwitchDao.createForBatch(moduleSwitchList);

            }
        };
        boolean result;
        try {
            result = manager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
            result = false;
        }
        return result;
    }

    /**
     * Copies the server fields one to one; the watch id is left unset and must be set by the
     * caller, as getModuleSwitchFromServer does.
     */
    public static ModuleSwitch toModuleSwitch(NetModuleSwitch nms) {
        ModuleSwitch ms = new ModuleSwitch();

        ms.setModule(nms.getModule());
        ms.setDisplay(nms.getDisplay());
        ms.setTips(nms.getTips());
        ms.setDescription(nms.getDescription());
        ms.setProgram(nms.getProgram());
        ms.setAppMinimumVersion(nms.getAppMinimumVersion());
        ms.setAppLatestVersion(nms.getAppLatestVersion());
        ms.setWatchModel(nms.getWatchModel());
        ms.setWatchMinimumVersion(nms.getWatchMinimumVersion());
        ms.setWatchLatestVersion(nms.getWatchLatestVersion());
        ms.setOperationType(nms.getOperationType());
        ms.setOperationUrl(nms.getOperationUrl());
        ms.setExtra(nms.getExtra());

        return ms;
    }

}
