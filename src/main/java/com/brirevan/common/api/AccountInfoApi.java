/*
 * Static facade over IAccountInfoService covering watch accounts, the phone account, and the
 * binding records that link phones to watches. Every method resolves the service through Router at
 * call time and delegates to it. If the component is missing, the method logs and returns a
 * fallback instead: false, null, Observable.empty() or an empty string, depending on the method.
 * Some helpers build on others: the current watch's id, name and inner model all come from
 * getCurrentWatch, and the phone id comes from getMobileAccount. The class keeps no state of its
 * own, so calls need no particular order.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnRefreshDataListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * 账号服务相关接口
 *
 */
public class AccountInfoApi {

    private static final String TAG = "AccountInfoApi";

    /**
     * Private so the class is only used through its static methods and is never instantiated.
     */
    private AccountInfoApi() {
    }

    /**
     * An empty or null id returns false before any lookup. Without that guard, an empty id with no
     * current watch would compare "" to the empty fallback of getCurrentWatchId and report true.
     */
    public static boolean isCurrentWatch(Context context, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        } else {
            return watchId.equals(getCurrentWatchId(context));
        }
    }

    /**
     * Returns the service's answer, or false when the component is missing, so a missing component
     * and a refused switch look the same to the caller.
     */
    public static boolean setCurrentWatch(Context context, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.setCurrentWatch(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "setCurrentWatch fail", e);
        }
        return false;
    }

    /**
     * Delegates to the service's setCurrentWatchSync and returns its observable. A missing
     * component yields null rather than an empty observable, so callers must null-check before
     * subscribing.
     */
    @Nullable
    public static Observable<Boolean> setCurrentWatchAsync(Context context, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.setCurrentWatchSync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchAsync fail", e);
            return null;
        }
    }

    /**
     * Returns an empty string instead of null when getCurrentWatch yields null, whether because no
     * watch is current or because the component is missing.
     */
    public static String getCurrentWatchId(Context context) {
        WatchAccount watchAccount = getCurrentWatch(context);
        if (watchAccount != null) {
            return watchAccount.getWatchId();
        }
        return "";
    }

    /**
     * Uses the account's name only when it is non-empty. A blank name, a missing account and a
     * missing component all fall back to the watch_default_name string resource.
     */
    @Nullable
    public static String getCurrentWatchName(Context context) {
        WatchAccount watchAccount = getCurrentWatch(context);
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
            return watchAccount.getName();
        }
        return ResUtil.getString(context,R.string.watch_default_name);
    }

    /**
     * Synchronous lookup that the id, name and inner-model helpers here build on. It returns the
     * service's result as is, or null when the component cannot be found.
     */
    @Nullable
    public static WatchAccount getCurrentWatch(Context context) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getCurrentWatch(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchAccount fail", e);
        }
        return null;
    }

    /**
     * Async form of getCurrentWatch. The fallback is null, not an empty observable, so subscribers
     * need a null check.
     */
    @Nullable
    public static Observable<WatchAccount> getCurrentWatchAsync(Context context) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getCurrentWatchAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchAsync fail", e);
        }
        return null;
    }

    @Nullable
    public static List<WatchAccount> getAllWatches(Context context) {
        // Starts as null so that a missing component yields null. A list from the service, empty
        // or not, is returned unchanged.
        List<WatchAccount> watchAccountList = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            watchAccountList = accountInfoService.getAllWatches(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllWatches fail", e);
        }
        return watchAccountList;
    }

    /**
     * Unlike most async methods here, the fallback is Observable.empty() rather than null. A
     * subscriber therefore completes at once with no items instead of needing a null check.
     */
    public static Observable<List<WatchAccount>> getAllWatchesAsync(Context context) {
        Observable<List<WatchAccount>> watchAccountList = Observable.empty();
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            watchAccountList = accountInfoService.getAllWatchesAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllWatchesAsync fail", e);
        }
        return watchAccountList;
    }

    @Nullable
    public static WatchAccount getWatchByWatchId(Context context, String watchId) {
        // Local lookup by id through the service. Null means either the service found nothing or
        // the component is missing.
        WatchAccount watchAccount = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            watchAccount = accountInfoService.getWatchByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchAccountByWatchId fail", e);
        }
        return watchAccount;
    }

    /**
     * Calls the same service method as syncWatchAccountByIdAsync below. The only difference is the
     * fallback: this method returns Observable.empty(), while that one returns null.
     */
    @Nullable
    public static Observable<WatchAccount> getWatchByWatchIdFromNet(Context context, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.syncWatchAccountByIdAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchByWatchIdFromNet fail", e);
        }
        return Observable.empty();
    }

    @Nullable
    public static Observable<String> checkWatchExistAsync(Context context, String watchId) {
        // Stays null if the component is missing. What the emitted String holds is decided by the
        // service.
        Observable<String> observable = null;

        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.checkWatchExistAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkWatchExistAsync fail", e);
        }
        return observable;
    }

    /**
     * Looks up through the application context, so the context must be non-null. When no current
     * watch exists or its inner model is empty, the fixed literal "Y01" is returned, so this
     * method never returns null or an empty string.
     */
    public static String getCurrentWatchInnerModel(Context context) {
        WatchAccount watchAccount = getCurrentWatch(context.getApplicationContext());
        if (null != watchAccount && !TextUtils.isEmpty(watchAccount.getInnerModel())) {
            return watchAccount.getInnerModel();
        } else {
            return "Y01";
        }
    }

    /**
     * Reads the current watch's firmware value straight from the service rather than from the
     * WatchAccount returned by getCurrentWatch. Returns null when the component is missing.
     */
    @Nullable
    public static String getCurrentWatchFireware(Context context) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getCurrentWatchFireware(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentWatchFireware fail", e);
        }
        return null;
    }

    /**
     * Hands the whole account object to the service and returns its observable, or null when the
     * component is missing.
     */
    @Nullable
    public static Observable<WatchAccount> updateWatchAccountAsync(Context context, WatchAccount watchAccount) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.updateWatchAccountAsync(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateWatchAccountAsync fail", e);
        }
        return null;
    }

    /**
     * Emits a NetWatchAccount rather than a WatchAccount. Falls back to null, so check before
     * subscribing.
     */
    @Nullable
    public static Observable<NetWatchAccount> updateBabyName(Context context, String watchId, String babyName) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.updateBabyName(context, watchId, babyName);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateBabyName fail", e);
        }
        return null;
    }

    /**
     * Passes both the old and the new account to the service's updateWatchAttributeAsync, which
     * decides which attributes differ. The fallback is Observable.empty(), so a missing component
     * completes silently.
     */
    public static Observable<Object> updateWatchAccountAttribute(Context context, WatchAccount oldAccount, WatchAccount newAccount) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.updateWatchAttributeAsync(context, oldAccount, newAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateWatchAccountAttribute fail", e);
        }
        return Observable.empty();
    }

    /**
     * False covers both a failed delete reported by the service and a missing component.
     */
    public static boolean deleteWatchByWatchId(Context ctx, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.deleteWatchByWatchId(ctx, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "deleteWatchByWatchId fail", e);
        }
        return false;
    }

    //------------------手表账号end------------------------

    @Nullable
    public static MobileAccount getMobileAccount(Context ctx) {
        // Kept null if the component is missing. getMobileId, and through it getCurrentMobileId,
        // read this result.
        MobileAccount mobileAccount = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            mobileAccount = accountInfoService.getMobileAccount(ctx);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileAccount fail", e);
        }
        return mobileAccount;
    }

    /**
     * Async form of getMobileAccount, with null as the fallback instead of an empty observable.
     */
    @Nullable
    public static Observable<MobileAccount> getMobileAccountAsync(Context ctx) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getMobileAccountAsync(ctx);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileAccount fail", e);
        }
        return null;
    }

    @Nullable
    public static Observable<MobileAccount> getMobileAccountByMobileId(Context ctx, String mobile) {
        // The mobile argument is passed to the service as the mobile id; the result stays null if
        // the component is missing.
        Observable<MobileAccount> observable = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.getMobileAccountByMobileId(ctx, mobile);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileAccountByMobileId fail", e);
        }
        return observable;
    }

    /**
     * Returns an empty string when getMobileAccount yields null, so the missing cases never
     * surface as null here.
     */
    public static String getMobileId(Context ctx) {
        MobileAccount mobileAccount = getMobileAccount(ctx);
        if (mobileAccount != null) {
            return mobileAccount.getMobileId();
        }

        return "";
    }

    public static String getCurrentMobileId(Context ctx) {
        // Plain alias of getMobileId. Both read the single account that getMobileAccount returns.
        return getMobileId(ctx);
    }

    @Nullable
    public static String getCurrentMobileNum(Context ctx) {
        // The number comes from the service directly, not from the MobileAccount object; null when
        // the component is missing.
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getCurrentMobileNum(ctx);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentMobileNum fail", e);
        }

        return null;
    }


    //------------------手机账号end------------------------

    //-------------------绑定相关-------------------------
    public static void initBindInfo(Context ctx, String watchId, OnBindUpdateListener onBindUpdateListener) {
        // Results arrive only through onBindUpdateListener. When the component is missing, the
        // listener is not called from here, so a caller waiting on it gets no callback.
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.initBindInfo(ctx, watchId, onBindUpdateListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initBindInfo fail", e);
        }
    }

    /**
     * The switch value is a String passed through unchanged. Nothing is returned, so a missing
     * component shows only in the log.
     */
    public static void updateImportPhonebookSwitch(Context ctx, String watchId, String importPhonebookSwitch) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.updateImportPhonebookSwitch(ctx, watchId, importPhonebookSwitch);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateImportPhonebookSwitch fail", e);
        }
    }


    @Nullable
    public static Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context ctx, String watchId) {
        // Emits NetMobileAccount objects for every phone account the service links to the watch;
        // null if the component is missing.
        Observable<List<NetMobileAccount>> observable = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.getNetMobileAccountsByWatchId(ctx, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getNetMobileAccountsByWatchId fail", e);
        }
        return observable;
    }

    @Nullable
    public static MobileWatch getCurrentMobileWatch(Context ctx) {
        // Synchronous read of the binding record for the current phone and watch; null when the
        // component is missing.
        MobileWatch mobileWatch = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            mobileWatch = accountInfoService.getCurrentMobileWatch(ctx);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentMobileWatch fail", e);
        }
        return mobileWatch;
    }

    @Nullable
    public static Observable<MobileWatch> getCurrentMobileWatchAsync(Context context) {
        // Logs through LogUtil.e with only the exception, not the TAG warning used elsewhere.
        // Returns null when the component is missing.
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getCurrentMobileWatchAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        return null;
    }

    @Nullable
    public static MobileWatch getByMobileIdAndWatchId(Context ctx, String mobileId, String watchId) {
        // Uses the service's getByMobileIdAndWatchId. getMobileWatchByMobileIdAndWatchId below
        // takes the same arguments but calls a different service method.
        MobileWatch mobileWatch = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            mobileWatch = accountInfoService.getByMobileIdAndWatchId(ctx, mobileId, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getByMobileIdAndWatchId fail", e);
        }
        return mobileWatch;
    }

    /**
     * Saves a single record via the service's createOrUpdate overload for one MobileWatch.
     */
    public static boolean createOrUpdate(Context ctx, MobileWatch mobileWatch) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.createOrUpdate(ctx, mobileWatch);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "createOrUpdate fail", e);
        }
        return false;
    }

    /**
     * Because the argument's static type is a List, the service's list overload of createOrUpdate
     * is chosen. False means a failure or a missing component.
     */
    public static boolean createOrUpdateMobileWatchs(Context ctx, List<MobileWatch> mobileWatchs) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.createOrUpdate(ctx, mobileWatchs);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "createOrUpdateMobileWatchs fail", e);
        }
        return false;
    }

    /**
     * False either when the service reports the watch is absent or when the component is missing.
     */
    public static boolean containWatch(Context ctx, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.containWatch(ctx, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "containWatch fail", e);
        }
        return false;
    }

    /**
     * A missing component reads as no bound watch. This catch block logs a message without the TAG
     * used elsewhere.
     */
    public static boolean isBindWatch(Context ctx) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.isBindWatch(ctx);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("isBindWatch fail");
        }
        return false;
    }

    /**
     * Results come only through onHttpRequestResult. If the component is missing, no callback is
     * made and only a warning is logged.
     */
    public static void unBind(Context ctx, String watchId, String mobileId, String mobileNum, OnHttpRequestResult onHttpRequestResult) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.unbind(ctx, watchId, mobileId, mobileNum, onHttpRequestResult);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("unBind fail");
        }

    }

    /**
     * Same callback-only pattern as unBind: a missing component means onHttpRequestResult is never
     * invoked from here.
     */
    public static void dismissFamily(Context ctx, String watchId, OnHttpRequestResult onHttpRequestResult) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.dismissFamily(ctx, watchId, onHttpRequestResult);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("dismissFamily fail");
        }
    }

    /**
     * The ChangeAdmin object carries the request data to the service unchanged, and the outcome
     * comes through onHttpRequestResult.
     */
    public static void changeAdmin(Context ctx, ChangeAdmin changeAdmin, OnHttpRequestResult onHttpRequestResult) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.changeAdmin(ctx, changeAdmin, onHttpRequestResult);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("changeAdmin fail");
        }
    }

    /**
     * Delegates to a separate service method from changeAdmin, with the same callback-only
     * reporting and silent drop when the component is missing.
     */
    public static void changeAdminAndDeleteSelf(Context ctx, ChangeAdmin changeAdmin, OnHttpRequestResult onHttpRequestResult) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.changeAdminAndDeleteSelf(ctx, changeAdmin, onHttpRequestResult);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("changeAdminAndDeleteSelf fail");
        }
    }


    @Nullable
    public static Observable<MobileWatch> refuseBindApplyAsync(Context ctx, String mobileId, String watchId,
                                                               String mobileNum) {
        // Stays null if the component is missing, so callers must null-check before subscribing.
        Observable<MobileWatch> observable = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.refuseBindApplyAsync(ctx, mobileId, watchId, mobileNum);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("refuseBindApplyAsync fail");
        }
        return observable;
    }

    @Nullable
    public static Observable<MobileWatch> agreeBindApplyAsync(Context ctx, String mobileId, String watchId,
                                                              String mobileNum, int relationShip) {
        // The relationship is passed as an int here, while getCurrentRelationShip returns a
        // String. Any mapping between the two is handled by the service.
        Observable<MobileWatch> observable = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.agreeBindApplyAsync(ctx, mobileId, watchId, mobileNum, relationShip);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("agreeBindApplyAsync fail");
        }
        return observable;
    }

    @Nullable
    public static String getCurrentRelationShip(Context context) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getCurrentRelationShip(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getCurrentRelationShip fail", e);
        }
        return null;
    }


    @Nullable
    public static Observable<WatchAccount> syncWatchAccountByIdAsync(Context context, String watchId) {
        // Same service call as getWatchByWatchIdFromNet, but this method returns null when the
        // component is missing.
        Observable<WatchAccount> observable = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.syncWatchAccountByIdAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "syncWatchAccountByIdAsync fail", e);
        }
        return observable;
    }

    /**
     * Removes one binding record keyed by both the phone id and the watch id. False covers both a
     * failed delete and a missing component.
     */
    public static boolean deleteByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.deleteByMobileIdAndWatchId(context, mobileId, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "deleteByMobileIdAndWatchId fail", e);
        }
        return false;
    }

    /**
     * Keyed only by watch id, so the service may remove records for several phones at once.
     */
    public static boolean deleteMobileWatchByWatchId(Context context, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.deleteMobileWatchByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "deleteMobileWatchByWatchId fail", e);
        }
        return false;
    }

    /**
     * Passes the phone and watch ids to the service's own unbind handling. Unlike unBind, it
     * returns a boolean and takes no callback.
     */
    public static boolean dealUnBind(Context context, String mobileId, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.dealUnBind(context, mobileId, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealUnBind fail", e);
        }
        return false;
    }

    /**
     * The keys used for the update come from the MobileWatch object itself rather than from
     * separate arguments.
     */
    public static boolean updateByMobileIdAndWatchId(Context context, MobileWatch mobileWatch) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.updateByMobileIdAndWatchId(context, mobileWatch);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateByMobileIdAndWatchId fail", e);
        }
        return false;
    }

    @Nullable
    public static Observable<List<NetMobileWatch>> getMobileWatchsByWatchId(Context context, String watchId) {
        // Delegates to the service's getNetMobileWatchsByWatchId and emits NetMobileWatch objects;
        // null when the component is missing.
        Observable<List<NetMobileWatch>> observable = null;
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            observable = accountInfoService.getNetMobileWatchsByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchsByWatchId fail", e);
        }
        return observable;
    }

    /**
     * Fire-and-forget refresh with no way to learn when it finishes. Use the overload below to get
     * notified.
     */
    public static void refreshDataByWatchId(Context context, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.refreshDataByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "refreshDataByWatchId fail", e);
        }
    }

    /**
     * Same refresh as above, but completion is reported through onRefreshDataListener. A missing
     * component leaves the listener uncalled.
     */
    public static void refreshDataByWatchId(Context context, String watchId, OnRefreshDataListener onRefreshDataListener) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            accountInfoService.refreshDataByWatchId(context, watchId, onRefreshDataListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "refreshDataByWatchId fail", e);
        }
    }

    /**
     * Synchronous list of every binding record the service holds; null when the component is
     * missing.
     */
    @Nullable
    public static List<MobileWatch> getMobileWatchs(Context context) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getMobileWatchs(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchs fail", e);
        }
        return null;
    }

    /**
     * Async form of getMobileWatchs, returning null rather than an empty observable as its
     * fallback.
     */
    @Nullable
    public static Observable<List<MobileWatch>> getMobileWatchsAsync(Context context) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getMobileWatchsAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchs fail", e);
        }
        return null;
    }

    /**
     * Lists the binding records for one phone; null when the component is missing.
     */
    @Nullable
    public static List<MobileWatch> getMobileWatchByMobileId(Context context, String mobileId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getMobileWatchByMobileId(context, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchByMobileId fail", e);
        }
        return null;
    }

    /**
     * Calls the service's getMobileWatchByMobileIdAndWatchId, a different method from the one used
     * by getByMobileIdAndWatchId above.
     */
    @Nullable
    public static MobileWatch getMobileWatchByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getMobileWatchByMobileIdAndWatchId(context, mobileId, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchByMobileIdAndWatchId fail", e);
        }
        return null;
    }

    /**
     * Lists the binding records for one watch; null when the component is missing.
     */
    @Nullable
    public static List<MobileWatch> getMobileWatchByWatchId(Context context, String watchId) {
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getMobileWatchByWatchId(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getMobileWatchByWatchId fail", e);
        }
        return null;
    }

    @Nullable
    public static String getWatchIdByWatchImAccountId(Context context, long watchIMAccountId) {
        // Takes a primitive long IM account id and returns the matching watch id from the service,
        // or null when the component is missing.
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getWatchIdByWatchImAccountId(context, watchIMAccountId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIdByWatchImAccountId fail", e);
        }
        return null;
    }

    @Nullable
    public static String getWatchIdByDialogId(Context context, Long dialogId, Long userId) {
        // Takes boxed Long values and passes them unchanged, so null ids reach the service as
        // null. Returns null when the component is missing.
        try {
            IAccountInfoService accountInfoService = Router.getService(IAccountInfoService.class);
            return accountInfoService.getWatchIdByDialogId(context, dialogId, userId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIdByDialogId fail", e);
        }
        return null;
    }

}
