/*
 * Keeps the set of function entries shown on the home page for the current watch, plus the
 * per-model lists those entries are sorted into. addAllDefaultAppResource builds everything in one
 * pass: it registers the fixed entries, then uses the photo dial switch (module 62) and the trial
 * switch (module 32) to decide whether the optional entries should show, and part of that work
 * completes asynchronously. registerAppResource and unregisterAppResource keep the master Vector
 * and the six model lists in step through FunBaseData.funBeanMap, and getAppResources returns the
 * list that matches the watch's model. Third-party entries live in a map keyed by switch id and
 * are shown or hidden from database and server switch records. dealInitData refreshes state
 * without rebuilding anything, and clear discards the whole singleton.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.eventbus.funtril.FunInterEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.thirdappforbid.ThirdAppForbidService;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Used as a process-wide singleton; every collection is null until addAllDefaultAppResource first
 * runs, and null again after clear.
 */
public class FunResourceManager {

    /**
     * Set back to null by clear, so the next getInstance builds a fresh manager.
     */
    private static FunResourceManager funResourceManager = null;

    /**
     * Master set of every registered entry, independent of watch model; dealInitData and
     * getSwitchByPackageName walk it, and registerAppResource keeps it free of duplicates.
     */
    private Vector<AbsFunResourceItem> appResources;

    /**
     * One list per watch model family, and getAppResources returns one of these six directly. An
     * entry joins a list only when its FunBean classify for that model is not 103.
     */
    private List<AbsFunResourceItem> y01AppResources;

    private List<AbsFunResourceItem> y02AppResources;

    private List<AbsFunResourceItem> i2cAppResources;

    private List<AbsFunResourceItem> y03AppResources;

    private List<AbsFunResourceItem> z3AppResources;

    private List<AbsFunResourceItem> z2yAppResources;

    /**
     * Third-party entries keyed by switch id (100, 700, 800 and 1100, filled by initThirdFun);
     * looking up any other id returns null, which registerAppResource and unregisterAppResource
     * ignore.
     */
    private Map<Integer, AbsFunResourceItem> thirdAppResources;

    private Context context;

    /**
     * Recreated on every addAllDefaultAppResource call; it is shown or hidden once the module 62
     * switch query returns.
     */
    private PhotoDialResourceItem photoDialResourceItem;

    /**
     * Pending server query for third-party switches; dealFunTrial cancels it before starting
     * another, so only the latest request delivers results.
     */
    private Subscription subscribe;

    private FunResourceManager(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any single screen.
        this.context = context.getApplicationContext();
    }

    public static FunResourceManager getInstance(Context context) {
        LogUtil.d("getInstance funResourceManager = " + funResourceManager);
        // Double-checked creation: the outer check avoids locking once the manager exists, and the
        // inner check stops two threads that both saw null from each creating a manager. The
        // context argument is only used on the first creation.
        if (funResourceManager == null) {
            synchronized (FunResourceManager.class) {
                if (funResourceManager == null) {
                    funResourceManager = new FunResourceManager(context);
                }
            }
        }
        return funResourceManager;
    }

    public void clear() {
        LogUtil.d("clear");
        // Acts only once the collections have been built; before addAllDefaultAppResource this is
        // a no-op and the instance survives. Entries are cleared before the collections are
        // emptied, while they can still be reached.
        if (funResourceManager != null) {
            if (appResources != null) {
                clearAppResource(appResources);
                clearThirdAppResource(thirdAppResources);
                appResources.clear();
                y01AppResources.clear();
                y02AppResources.clear();
                i2cAppResources.clear();
                y03AppResources.clear();
                z3AppResources.clear();
                z2yAppResources.clear();
                thirdAppResources.clear();
                appResources = null;
                y01AppResources = null;
                y02AppResources = null;
                i2cAppResources = null;
                y03AppResources = null;
                z3AppResources = null;
                z2yAppResources = null;
                thirdAppResources = null;
                // After this, getInstance returns a new, empty manager that needs
                // addAllDefaultAppResource again.
                funResourceManager = null;
            }
        }
    }

    private void clearAppResource(List<AbsFunResourceItem> appResourceList) {
        if (appResourceList != null) {
            for (AbsFunResourceItem item : appResourceList) {
                item.clear();
            }
            // Cleared separately because the photo dial entry is in the list only while its switch
            // shows it.
            photoDialResourceItem.clear();
        }
    }

    private void clearThirdAppResource(Map<Integer, AbsFunResourceItem> thirdAppResourceMap) {
        if (thirdAppResourceMap != null) {
            for (AbsFunResourceItem item : thirdAppResourceMap.values()) {
                item.clear();
            }
        }
    }

    public void dealInitData() {
        // Refreshes state in place for the current watch, for example after trial feedback has
        // been saved; only addAllDefaultAppResource rebuilds the set of entries.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        //重置功能图片资料
        if (watchAccount != null) {
            // Resets the model and watch id held statically on AbsFunResourceItem before any entry
            // recomputes its state.
            AbsFunResourceItem.initData(watchAccount.getInnerModel(), watchAccount.getWatchId());
        }
        if (appResources == null) {
            LogUtil.e("dealInitData appResources is null");
        } else {
            for (AbsFunResourceItem item : appResources) {
                // Each registered entry re-reads its switch state and its had-new flag.
                item.initSwitchState();
                item.initHadNew();
            }
            // Re-evaluates the optional photo dial, trial and third-party entries, which can add
            // items to the lists just walked or remove items from them.
            dealPhotodial(context, watchAccount);
            dealFunTrial(context, watchAccount);
        }

    }

    public void addAllDefaultAppResource(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        //重置功能图片资料
        if (watchAccount != null) {
            AbsFunResourceItem.initData(watchAccount.getInnerModel(), watchAccount.getWatchId());
        }
        photoDialResourceItem = new PhotoDialResourceItem(context);
        // The first build creates the collections; a rebuild clears every entry and empties each
        // collection, so nothing from the previous watch remains.
        if (appResources == null) {
            appResources = new Vector<>();
            y01AppResources = new ArrayList<>();
            y02AppResources = new ArrayList<>();
            i2cAppResources = new ArrayList<>();
            y03AppResources = new ArrayList<>();
            z3AppResources = new ArrayList<>();
            z2yAppResources = new ArrayList<>();
            thirdAppResources = new HashMap<>();
        } else {
            clearAppResource(appResources);
            clearThirdAppResource(thirdAppResources);
            appResources.clear();
            y01AppResources.clear();
            y02AppResources.clear();
            i2cAppResources.clear();
            y03AppResources.clear();
            z3AppResources.clear();
            z2yAppResources.clear();
            thirdAppResources.clear();
        }
        //1.注册功能资源
        registerAppResource(new ContactResourceItem(context));
        registerAppResource(new ReceiveMessageResourceItem(context));
        registerAppResource(new CheckFareResourceItem(context));
        registerAppResource(new ClassModeResourceItem(context));
        registerAppResource(new RefuseStrangerResourceItem(context));
        registerAppResource(new SchoolGuardResourceItem(context));
        registerAppResource(new HolidayGuardResourceItem(context));
        registerAppResource(new TimeOnOffResourceItem(context));
        registerAppResource(new AutoCallResourceItem(context));
        registerAppResource(new LifePlanResourceItem(context));
        registerAppResource(new FunForbidResourceItem(context));
        registerAppResource(new MotionResourceItem(context));
        registerAppResource(new RealTimeResourceItem(context));
        registerAppResource(new WaterRemindResourceItem(context));
        registerAppResource(new WearRemindResourceItem(context));
        registerAppResource(new AbsurdUseResourceItem(context));
        registerAppResource(new ReserveElectricResourceItem(context));
        registerAppResource(new CallLocationResourceItem(context));
        registerAppResource(new WatchSettingResourceItem(context));
        registerAppResource(new LostManageResourceItem(context));
        registerAppResource(new WatchWifiResourceItem(context));
        registerAppResource(new SensorCallResourceItem(context));
        // The photo dial's visibility is applied later on the main thread, after this method has
        // returned.
        dealPhotodial(context, watchAccount);
        // Must run before dealFunTrial, which looks up entries by switch id in the map this fills.
        initThirdFun();
        dealFunTrial(context, watchAccount);
    }

    private void initThirdFun() {
        // Keys match the switch ids used in database and server records, so dealThirdFun can go
        // straight from a switch record to its entry.
        thirdAppResources.put(100, new FunTrialResourceItem(context));
        thirdAppResources.put(800, new NetEaseCloudMusicResourceItem(context));
        thirdAppResources.put(1100, new AlipayResourceItem(context));
        thirdAppResources.put(700, new XiaoDuResourceItem(context));
    }

    /**
     * Decides trial and third-party visibility from module 32's display value and the saved trial
     * feedback status. Branches are tried in order, so display 2 or status 1 beats everything and
     * status 3 beats display 0. For example, display 0 with status 3 hides all four entries, while
     * display 2 with status 3 keeps only the trial entry. A display outside 0, 1 and 2 combined
     * with any other status changes nothing.
     */
    private void dealFunTrial(Context context, WatchAccount watchAccount) {
        if (watchAccount == null) {
            LogUtil.e("dealFunTrial", new NullPointerException("the watchAccount is null"));
            return;
        }
        ModuleSwitch funTrialSwitch = ModuleSwitchServiceImpl.getInstance(context)
                .getModuleSwitchByModuleFromDB(Integer.valueOf(32), watchAccount, context);
        int status = SharedTool.getInstance(context).getTrialFeedBackStatus(watchAccount.getWatchId());
        LogUtil.d("dealFunTrial funTrialSwitch = " + funTrialSwitch);
        // Without a stored module 32 record, nothing is registered or removed here.
        if (funTrialSwitch == null) {
            return;
        }
        if (funTrialSwitch.getDisplay() == 2 || status == 1) {
            // Only the trial entry stays, so its end-of-trial page stays reachable through
            // FunTrialResourceItem.startFun.
            registerAppResource(thirdAppResources.get(100));
            unregisterAppResource(thirdAppResources.get(1100));
            unregisterAppResource(thirdAppResources.get(800));
            unregisterAppResource(thirdAppResources.get(700));
        } else if (status == 3 || funTrialSwitch.getDisplay() == 1) {
            unregisterAppResource(thirdAppResources.get(100));
            unregisterAppResource(thirdAppResources.get(1100));
            unregisterAppResource(thirdAppResources.get(800));
            unregisterAppResource(thirdAppResources.get(700));
        } else if (funTrialSwitch.getDisplay() == 0) {
            // The trial entry shows and the third-party entries start hidden; each one is shown
            // again only if its own switch record allows it.
            registerAppResource(thirdAppResources.get(100));
            unregisterAppResource(thirdAppResources.get(1100));
            unregisterAppResource(thirdAppResources.get(800));
            unregisterAppResource(thirdAppResources.get(700));
            unregisterAppResource(thirdAppResources.get(600));
            unregisterAppResource(thirdAppResources.get(900));
            unregisterAppResource(thirdAppResources.get(1000));
            ThirdAppForbidService thirdAppForbidService = ThirdAppForbidImpl.getInstance(context);
            List<DbFunctionSwitch> dbFunctionSwitches =
                    thirdAppForbidService.getFunctionSwitchsFromDb(watchAccount.getWatchId());
            // Local records are applied first so the page reflects cached switches at once, and
            // the server reply below applies again over them.
            loadFunTrial2Res(watchAccount.getWatchId(), dbFunctionSwitches);

            //不管数据库是否存在该手表数据，都去同步一次
            WatchSwitchSearchBean watchSwitchSearchBean = new WatchSwitchSearchBean();
            ArrayList<Integer> ids = new ArrayList<>();
            // Queries all six third-party switch ids for this watch, with type 2.
            ids.add(600);
            ids.add(700);
            ids.add(800);
            ids.add(900);
            ids.add(1000);
            ids.add(1100);
            watchSwitchSearchBean.setSwitchIds(ids);
            watchSwitchSearchBean.setType(2);
            LogUtil.d("watchAccount = " + watchAccount.getName());
            watchSwitchSearchBean.setWatchId(watchAccount.getWatchId());

            if (subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
            subscribe = thirdAppForbidService.getFunctionSwitchAsync(watchSwitchSearchBean).subscribe(new HttpSubscriber<FunTrialBean>() {

                @Override
                public void onNext(FunTrialBean funTrialBean) {
                    if (funTrialBean == null) {
                        LogUtil.w("dealFunTrial getFunctionSwitchAsync() = null !!!");
                    } else {
                        List<DbFunctionSwitch> dbFunctionSwitches = funTrialBean.getWatchSwitches();
                        if (dbFunctionSwitches == null) {
                            LogUtil.w("dealFunTrial getWatchSwitches() = null !!!");
                        } else {
                            // Takes the watch id captured when the request was made;
                            // loadFunTrial2Res compares it with the current watch, so a reply for
                            // a watch that is no longer selected is dropped.
                            loadFunTrial2Res(watchAccount.getWatchId(), dbFunctionSwitches);
                        }
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.e(e);
                    // The superclass handling still runs, and the local records applied earlier
                    // stay in effect.
                    super.onHttpError(e, codeWapper);
                    LogUtil.w("load from net failed...");
                }
            });
        }
    }

    private void dealPhotodial(final Context context, final WatchAccount watchAccount) {
        if (watchAccount == null) {
            LogUtil.e("photodial", new NullPointerException("the watchAccount is null"));
            return;
        }
        // Module 62 is read on the io scheduler and the result is applied on the main thread.
        ModuleSwitchServiceImpl.getInstance(context)
                .getModuleSwitchByModuleFromDBSync(Integer.valueOf(62), watchAccount, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ModuleSwitch>() {
                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        if (moduleSwitch != null) {
                            LogUtil.i("相片表盘全网开关 查询到的值：" + moduleSwitch);
                            // Display 1 hides the photo dial; 0 or any other value shows it.
                            if (moduleSwitch.getDisplay() == 0) {
                                registerAppResource(photoDialResourceItem);
                            } else if (moduleSwitch.getDisplay() == 1) {
                                unregisterAppResource(photoDialResourceItem);
                            } else {
                                registerAppResource(photoDialResourceItem);
                            }
                        } else {
                            // A missing record leaves the photo dial entry as it was.
                            LogUtil.e("相片表盘全网功能查询为空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("相片表盘全网开关错误：" + e);
                    }
                });
    }

    private void loadFunTrial2Res(final String watchId, List<DbFunctionSwitch> dbFunctionSwitches) {
        // A null list or an empty watch id changes nothing, and no FunInterEvent is posted.
        if (dbFunctionSwitches == null || TextUtils.isEmpty(watchId)) {
            LogUtil.w("loadFunTrial2Res dbFunctionSwitches = null !!!");
            return;
        }
        final String currentWatchId = StateManager.getStateManager().getCurrentWatchId(context);
        // Records for a watch other than the current one are discarded, and no FunInterEvent is
        // posted for them.
        if (TextUtils.equals(currentWatchId, watchId)) {
            // With no scheduler set, this chain runs synchronously on the calling thread: each
            // record becomes a FunctionSwitchBean, failed conversions are filtered out, and each
            // remaining bean shows or hides its entry.
            Observable.from(dbFunctionSwitches)
                    .map(new Func1<DbFunctionSwitch, FunctionSwitchBean>() {
                        @Override
                        public FunctionSwitchBean call(final DbFunctionSwitch dbFunctionSwitch) {
                            return convert2FunctionSwitchBean(watchId, dbFunctionSwitch);
                        }
                    }).filter(new Func1<FunctionSwitchBean, Boolean>() {
                @Override
                public Boolean call(FunctionSwitchBean functionSwitchBean) {
                    return functionSwitchBean != null;
                }
            }).subscribe(new BaseSubscriber<FunctionSwitchBean>() {

                @Override
                public void onNext(FunctionSwitchBean functionSwitchBean) {
                    LogUtil.d("loadFunTrial2Res functionSwitchBean = " + functionSwitchBean);
                    dealThirdFun(functionSwitchBean);
                }

                @Override
                public void onCompleted() {
                    // Posted once, after every record has been applied, so subscribers see the
                    // final lists for this watch.
                    EventBus.getDefault().post(new FunInterEvent(watchId));
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtil.e(e);
                }
            });
        }
    }

    public void dealThirdFun(FunctionSwitchBean functionSwitchBean) {
        // Guards calls made before addAllDefaultAppResource has run or after clear.
        if (thirdAppResources == null) {
            LogUtil.w("thirdAppResources Map is NULL!!");
            return;
        }
        // Switch ids with no entry in the map, such as 600, 900 or 1000, yield null, and both
        // calls ignore null.
        if (isFunTrial(functionSwitchBean)) {
            registerAppResource(thirdAppResources.get(functionSwitchBean.getSwitchId()));
        } else {
            unregisterAppResource(thirdAppResources.get(functionSwitchBean.getSwitchId()));
        }
    }

    private FunctionSwitchBean convert2FunctionSwitchBean(String watchId, DbFunctionSwitch dbFunctionSwitch) {
        // Returns null for an empty watch id or a missing record; the filter in loadFunTrial2Res
        // drops those nulls.
        FunctionSwitchBean functionSwitchBean = null;
        if (!TextUtils.isEmpty(watchId) && dbFunctionSwitch != null) {
            functionSwitchBean = new FunctionSwitchBean();
            // The bean takes the record's own watch id; the parameter is only checked for
            // emptiness.
            functionSwitchBean.setWatchId(dbFunctionSwitch.getWatchId());
            functionSwitchBean.setSwitchId(dbFunctionSwitch.getSwitchId());
            functionSwitchBean.setSwitchStatus(dbFunctionSwitch.getSwitchStatus());
            functionSwitchBean.setUpdateStatus(dbFunctionSwitch.getUpdateStatus());
            functionSwitchBean.setDisplay(dbFunctionSwitch.getDisplay());
        }
        return functionSwitchBean;
    }

    /**
     * 这个判断是第三方的，第三方功能其他的方法没有地方调用
     *
     * @param functionSwitchBean
     * @return
     */
    private boolean isFunTrial(FunctionSwitchBean functionSwitchBean) {
        // True only when display is present and not 1 and switch status is 0. For example, display
        // 0 with status 0 gives true, display 1 or a null display gives false, and display 2 with
        // status 1 gives false.
        return !(functionSwitchBean == null
                || functionSwitchBean.getDisplay() == null
                || 1 == functionSwitchBean.getDisplay())
                && functionSwitchBean.getSwitchStatus() == 0;
    }

    /**
     * Adds an entry to the master set and to each model list whose FunBean classify is not 103,
     * skipping duplicates so repeated calls are harmless; null is ignored. The item's classify and
     * position are overwritten for each matching model, leaving the last matching model's values,
     * so getAppResources sets them again for the model it returns.
     */
    private void registerAppResource(AbsFunResourceItem appResourceItem) {
        if (appResourceItem != null) {
            if (!appResources.contains(appResourceItem)) {
                appResources.add(appResourceItem);
            }
            FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(appResourceItem.getPackageName());
            if (funBean.y01Classify != 103) {
                appResourceItem.setClassify(funBean.y01Classify);
                appResourceItem.setPosition(funBean.y01Position);
                if (!y01AppResources.contains(appResourceItem)) {
                    y01AppResources.add(appResourceItem);
                }
            }
            if (funBean.y02Classify != 103) {
                appResourceItem.setClassify(funBean.y02Classify);
                appResourceItem.setPosition(funBean.y02Position);
                if (!y02AppResources.contains(appResourceItem)) {
                    y02AppResources.add(appResourceItem);
                }
            }
            if (funBean.i2cClassify != 103) {
                appResourceItem.setClassify(funBean.i2cClassify);
                appResourceItem.setPosition(funBean.i2cPosition);
                if (!i2cAppResources.contains(appResourceItem)) {
                    i2cAppResources.add(appResourceItem);
                }
            }
            if (funBean.y03Classify != 103) {
                appResourceItem.setClassify(funBean.y03Classify);
                appResourceItem.setPosition(funBean.y03Position);
                if (!y03AppResources.contains(appResourceItem)) {
                    y03AppResources.add(appResourceItem);
                }
            }
            if (funBean.z3Classify != 103) {
                appResourceItem.setClassify(funBean.z3Classify);
                appResourceItem.setPosition(funBean.z3Position);
                if (!z3AppResources.contains(appResourceItem)) {
                    z3AppResources.add(appResourceItem);
                }
            }
            if (funBean.z2yClassify != 103) {
                appResourceItem.setClassify(funBean.z2yClassify);
                appResourceItem.setPosition(funBean.z2yPosition);
                if (!z2yAppResources.contains(appResourceItem)) {
                    z2yAppResources.add(appResourceItem);
                }
            }
        }
    }

    /**
     * Removes the entry from the master set and from the same model lists registerAppResource
     * would have used; removing an entry that is absent does nothing.
     */
    private void unregisterAppResource(AbsFunResourceItem appResourceItem) {
        if (appResourceItem != null) {
            appResources.remove(appResourceItem);
            FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(appResourceItem.getPackageName());
            if (funBean.y01Classify != 103) {
                y01AppResources.remove(appResourceItem);
            }
            if (funBean.y02Classify != 103) {
                y02AppResources.remove(appResourceItem);
            }
            if (funBean.i2cClassify != 103) {
                i2cAppResources.remove(appResourceItem);
            }
            if (funBean.y03Classify != 103) {
                y03AppResources.remove(appResourceItem);
            }
            if (funBean.z3Classify != 103) {
                z3AppResources.remove(appResourceItem);
            }
            if (funBean.z2yClassify != 103) {
                z2yAppResources.remove(appResourceItem);
            }
        }
    }

    /**
     * Chooses the list by checking I11, I12, Y02, I2C and Y03 in that order, falling back to Y01,
     * so a watch that passes two checks gets the first. Before returning, it restores each item's
     * classify and position for that model, because registerAppResource left the values of
     * whichever model it matched last. Returns null for a null account, and otherwise returns the
     * manager's own list, not a copy.
     */
    public List<AbsFunResourceItem> getAppResources(WatchAccount account) {
        List<AbsFunResourceItem> list = null;
        if (account != null) {
            if (FunSupportUtil.isI11(account)) {
                for (AbsFunResourceItem item : z3AppResources) {
                    FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(item.getPackageName());
                    item.setClassify(funBean.z3Classify);
                    item.setPosition(funBean.z3Position);
                }
                list = z3AppResources;
            } else if (FunSupportUtil.isI12(account)) {
                for (AbsFunResourceItem item : z2yAppResources) {
                    FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(item.getPackageName());
                    item.setClassify(funBean.z2yClassify);
                    item.setPosition(funBean.z2yPosition);
                }
                list = z2yAppResources;
            } else if (FunSupportUtil.isY02(account)) {
                for (AbsFunResourceItem item : y02AppResources) {
                    FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(item.getPackageName());
                    item.setClassify(funBean.y02Classify);
                    item.setPosition(funBean.y02Position);
                }
                list = y02AppResources;
            } else if (FunSupportUtil.isI2C(account)) {
                for (AbsFunResourceItem item : i2cAppResources) {
                    FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(item.getPackageName());
                    item.setClassify(funBean.i2cClassify);
                    item.setPosition(funBean.i2cPosition);
                }
                list = i2cAppResources;
            } else if (FunSupportUtil.isY03(account)) {
                for (AbsFunResourceItem item : y03AppResources) {
                    FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(item.getPackageName());
                    item.setClassify(funBean.y03Classify);
                    item.setPosition(funBean.y03Position);
                }
                list = y03AppResources;
            } else {
                for (AbsFunResourceItem item : y01AppResources) {
                    FunBaseData.FunBean funBean = FunBaseData.funBeanMap.get(item.getPackageName());
                    item.setClassify(funBean.y01Classify);
                    item.setPosition(funBean.y01Position);
                }
                list = y01AppResources;
            }
        }
        return list;
    }

    /**
     * Linear scan of the master set by package name, where the first match wins; returns 1 when no
     * entry matches or before the collections exist.
     */
    public int getSwitchByPackageName(String packageName) {
        if (appResources != null) {
            for (AbsFunResourceItem item : appResources) {
                if (!TextUtils.isEmpty(item.getPackageName())
                        && item.getPackageName().equals(packageName)) {
                    return item.getSwitchState();
                }
            }
        }
        return 1;
    }
}
