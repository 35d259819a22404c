/*
 * Sends one kind of watch-setting change to the server per call and reports the result to an
 * optional listener. updateBabyInfo picks a handler from an integer type. Types 6 and 8 through 18
 * each get their own request, and any other value, including 1 and 2, is sent whole through
 * WatchAccountApi.updateWatchAccountAsync. Every dedicated handler except the type 6 one builds a
 * small parameter object with the watch id plus one field, and on success passes the whole account
 * to saveWatchAccount before calling the listener. For type 1, an in-flight copy of the account is
 * kept in shared preferences under "isUpdateWatchAccount_" plus the watch id; it is written before
 * the request and has its basic fields cleared once the request succeeds or fails. All replies are
 * observed on the Android main thread, so toasts and listener callbacks run there.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.BabyInfoDataConvertUtils;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;
import com.brirevan.watch.service.baby.BabyService;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds only static methods and the TAG constant; anything carried between calls lives in the
 * preference store from ShareToolManger.getDefaultInstance or behind the services fetched from
 * Router and BabyServiceImpl.
 */
public class UpdateBabyManager {

    /**
     * Log tag passed to LogUtil.e when a Router lookup throws ComponentNotFoundException.
     */
    private static final String TAG = "UpdateBabyManager";

    /**
     * 修改要上传的account
     * @param watchAccount
     * @param type
     */
    public static void updateBabyInfo(@NonNull Context context, @NonNull WatchAccount watchAccount, @NonNull int type, final OnUpdateBabyInfoListener listener){
        // watchAccount.toString() is evaluated here, so a null account throws before any caching
        // or request happens.
        LogUtil.d("修改watchAccount:" + watchAccount.toString());

        // Runs for every type, before dispatch. cacheUpdatedAccount only acts for type 1, so the
        // pending change is already on disk before updateWatchAccount sends it and before either
        // of its callbacks can clear it.
        cacheUpdatedAccount(context, type, watchAccount);
        // Only 6 and 8 through 18 have branches. For example, type 14 goes to updateVolteSwitch,
        // while 3, 4, 5 and 7 fall through to updateWatchAccount just like 1 and 2.
        if (type == 6) {
            updateClassDisabled(context, watchAccount, listener);
        }else if (type == 8){
            updateTimeFormat(context, watchAccount, listener);
        }else if (type == 9){
            updateLossSwitch(context, watchAccount, listener);
        }else if (type == 10){
            updateClassModeHolidaySwitch(context, watchAccount, listener);
        }else if(type == 11){
            updateDialingSwitch(context, watchAccount, listener);
        }else if (type == 12){
            updateClassModeCallSwitch(context, watchAccount, listener);
        }else if (type == 13){
            updateShakeSwitch(context, watchAccount, listener);
        } else if (type == 14) {
            updateVolteSwitch(context, watchAccount, listener);
        } else if (type == 15) {
            updateNetworkMode(context, watchAccount, listener);
        } else if (type == 16) {
            updateAutoTimeZone(context, watchAccount, listener);
        }else if (type == 17) {
            updateTimeZone(context, watchAccount, listener);
        }else if (type == 18) {
            updateLanguage(context, watchAccount, listener);
        } else {
            // General path: the full account is sent, and the type only steers the follow-up work
            // for 1 (cached basic fields) and 2 (head image).
            updateWatchAccount(context, watchAccount, type, listener);
        }
    }

    /**
     * Sends the full account and applies type-specific bookkeeping on the reply. This is the only
     * handler whose listener.onSuccess receives a non-null account, namely the one emitted by the
     * request.
     */
    private static void updateWatchAccount(@NonNull final Context context,
                                           @NonNull final WatchAccount watchAccount,
                                           @NonNull final int type, final OnUpdateBabyInfoListener listener) {

        WatchAccountApi watchAccountApi = null;
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG,e);
        }
        // If the WatchAccountApi component cannot be found, the method returns without sending
        // anything and without calling the listener, so the caller gets neither onSuccess nor
        // onFail.
        if(watchAccountApi == null){
            return;
        }

        // The reply is observed on the main thread because both callbacks may show toasts, create
        // a BabyHeadManager and call the listener.
        watchAccountApi.updateWatchAccountAsync(context, watchAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast to WatchAccount and handed on, so this is the
                        // object the listener eventually receives.
                        onAccountUpdated((WatchAccount) o);
                    }

                    public void onAccountUpdated(WatchAccount account){
                        super.onNext(account);
                        LogUtil.d("更新账户设置成功");

                        //更新成功后，更新头像地址
                        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getIcon()) && type == 2) {
                            // Only type 2 with a non-empty icon stores the icon under "headKey_"
                            // plus the watch id. A null or empty icon leaves any earlier stored
                            // value as it was.
                            ShareToolManger.getDefaultInstance(context).saveString("headKey_" + watchAccount.getWatchId(), watchAccount.getIcon());
                        }

                        //更新成功后，清除已修改账户和已上传头像
                        if (watchAccount != null) {
                            // This runs after the icon key has been saved. For type 2 it calls
                            // BabyHeadManager.applyTalentHead; for type 1 it strips the basic
                            // fields from the cached in-flight copy.
                            resetCachedAccountAndHead(context, type, watchAccount.getWatchId());
                        }

                        // The listener is optional. A null listener is only logged, and the
                        // preference updates above have already happened either way.
                        if(listener != null){
                            listener.onSuccess(account);
                        }else {
                            LogUtil.w("null listener!");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Runs before the listener, so the type 1 cache is already reset and the
                        // toast already shown by the time onFail is delivered. codeWapper.code is
                        // the value checkOverLimit compares with 1106.
                        handleUpdateFailure(context, type, watchAccount, codeWapper.code);
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }else {
                            LogUtil.w("null listener!");
                        }
                    }
                });

    }

    /**
     * Failure bookkeeping for the general path. It clears the type 1 cache, shows exactly one
     * toast, and then, for type 2, lets BabyHeadManager handle the failed upload.
     */
    private static void handleUpdateFailure(Context context,int type, WatchAccount watchAccount,int httpCode){
        //更新失败后，重置缓存的已修改账户
        clearCachedAccount(context, type, watchAccount.getWatchId());
        // A nonzero result is only possible for type 1 with HTTP code 1106; checkOverLimit
        // explains which field combination each result means.
        int overLimitResult = checkOverLimit(watchAccount, type,httpCode);
        // The three nonzero results all show the same baby_info_over_limit toast.
        if(overLimitResult ==1){
            ToastUtil.toastNormal(R.string.baby_info_over_limit, Toast.LENGTH_SHORT);
        }else if(overLimitResult ==2){
            ToastUtil.toastNormal(R.string.baby_info_over_limit, Toast.LENGTH_SHORT);
        }else if(overLimitResult ==3){
            ToastUtil.toastNormal(R.string.baby_info_over_limit, Toast.LENGTH_SHORT);
        }else {
            // Any other failure picks its toast by connectivity: fail_connect_internet when a
            // network is connected, phone_no_internet when none is.
            if (NetworkUtil.isConnectToNet(context)) {
                ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
            }else {
                ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
            }
        }

        // Only type 2 needs extra cleanup. BabyHeadManager.handleUploadFailure receives the watch
        // id of the failed update.
        switch (type){
            case 2:
                new BabyHeadManager(context).handleUploadFailure(watchAccount.getWatchId());
                break;
             default:
                 LogUtil.i("need not deal");
                 break;
        }

    }

    /**
     * Success counterpart of handleUpdateFailure. It clears the type 1 cache and, for type 2,
     * calls BabyHeadManager.applyTalentHead with the watch id.
     */
    private static void resetCachedAccountAndHead(Context context,int type, String watchId){
        //更新成功后，重置缓存的已修改账户
        clearCachedAccount(context, type, watchId);
        switch (type){
            case 2:
                //更新成功后，设置头像
                new BabyHeadManager(context).applyTalentHead(watchId);
                break;
            default:
                LogUtil.i("need not deal");
                break;
        }

    }



    /**
     * Sorts a 1106 rejection of a type 1 update by which phone fields the account carried. It
     * returns 1 when number and shortNumber are both non-null, 2 when only number is, 3 when only
     * shortNumber is, and 0 otherwise. Example: code 1106, type 1, number set, shortNumber null
     * gives 2. The same account with any other code, or with type 2, gives 0.
     */
    private static int checkOverLimit(WatchAccount watchAccount,int type,int httpCode){
        if(1106 == httpCode &&
                1 == type){
            //手机号码和亲情号码超过限制  return 1
            if(watchAccount.getNumber()!=null &&
                    watchAccount.getShortNumber()!=null){
                return 1;
             }

            //手机号码超过限制  return 2
            if(watchAccount.getNumber()!=null){
                return 2;
            }

            //亲情号码超过限制  return 3
            if(watchAccount.getShortNumber()!=null){
                return 3;
            }
        }

        //不处理
        return 0;
    }

    /**
     * 缓存正在修改的账户基本信息
     * @param context
     * @param watchAccount
     */
    private static void cacheUpdatedAccount(Context context, int type, WatchAccount watchAccount) {
        // Only type 1 keeps an in-flight copy. For every other type this method just logs.
        if (type == 1) {
            WatchAccount updatedAccount = watchAccount;

            // A null account or null watch id skips caching, because the watch id is part of the
            // preference key.
            if (watchAccount != null && watchAccount.getWatchId() != null) {
                SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
                // Loads the copy already cached for this watch, parsed back from its JSON string
                // with JSONUtil.
                WatchAccount oldModifiedAccount = JSONUtil.fromJSON(sharedTool.getString("isUpdateWatchAccount_" + updatedAccount.getWatchId()), WatchAccount.class);
                // When nothing can be parsed back, a fresh account carrying only the watch id
                // serves as the base.
                if (oldModifiedAccount == null) {
                    oldModifiedAccount = new WatchAccount();
                    oldModifiedAccount.setWatchId(updatedAccount.getWatchId());
                }
                // The stored copy and the incoming account go to
                // BabyInfoDataConvertUtils.resteAccountForBasic. Whatever it returns is serialised
                // and saved under the same key, replacing the previous value.
                WatchAccount lastModifiedAccount = BabyInfoDataConvertUtils.resteAccountForBasic(oldModifiedAccount, updatedAccount);
                sharedTool.saveString("isUpdateWatchAccount_" + updatedAccount.getWatchId(), JSONUtil.toJSON(lastModifiedAccount));
            }
        } else {
            LogUtil.d("不需要缓存正在更新数据的类型");
        }
    }

    /**
     * Resets the type 1 cache after a reply. The entry stays stored, but name, number,
     * shortNumber, gender, grade, birthday and classes become null; every other field, including
     * the watch id, is written back unchanged.
     */
    private static void clearCachedAccount(Context context, int type, String watchId) {
        if (type == 1) {
            SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
            WatchAccount cachedAccount = JSONUtil.fromJSON(sharedTool.getString("isUpdateWatchAccount_" + watchId), WatchAccount.class);
            // With nothing cached for this watch there is nothing to reset, and no entry is
            // created.
            if (cachedAccount == null) {
                return;
            }
            cachedAccount.setName(null);
            cachedAccount.setNumber(null);
            cachedAccount.setShortNumber(null);
            cachedAccount.setGender(null);
            cachedAccount.setGrade(null);
            cachedAccount.setBirthday(null);
            cachedAccount.setClasses(null);
            sharedTool.saveString("isUpdateWatchAccount_" + watchId, JSONUtil.toJSON(cachedAccount));
        } else {
            LogUtil.d("不需要重置正在更新数据的类型");
        }
    }

    /**
     * Result callback for updateBabyInfo. onSuccess gets the server-returned account only on the
     * updateWatchAccount path; every dedicated handler passes null. onFail gets the CodeWapper
     * from the HTTP error.
     */
    public interface OnUpdateBabyInfoListener {
        void onSuccess(WatchAccount watchAccount);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Type 6 handler: sends the account through WatchAccountApi.setClassdisabledAsync. Unlike the
     * other dedicated handlers it does not call saveWatchAccount. On success it notifies the
     * listener and then requests the setting again through SchoolGuardApi.getSgSetAsync.
     */
    private static void updateClassDisabled(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        WatchAccountApi watchAccountApi = null;
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG,e);
        }
        // If the component is missing, the method returns with no request and no listener
        // callback, just as updateWatchAccount does.
        if(watchAccountApi == null){
            return;
        }

        watchAccountApi.setClassdisabledAsync(context, watchAccount).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.d("更新上课禁用成功");
                        if (listener != null) {
                            // The listener is notified before the follow-up fetch is started, so
                            // it cannot rely on that fetch having finished.
                            listener.onSuccess(null);
                        } else {
                            LogUtil.w("null listener!");
                        }

                        //更新上课禁用成功，重新拉取上课禁用设置
                        SchoolGuardApi.getSgSetAsync(context, watchAccount.getWatchId(), 2)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSubscriber());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Same connectivity-based toast as handleUpdateFailure, with no over-limit
                        // check.
                        if (NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }

                        if (listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }
                });

    }


    /**
     * Type 8 handler. It sends only the watch id and time format through
     * BabyService.updateTimeAspectAsync and leaves the other TimeAspectParam fields unset.
     */
    private static void updateTimeFormat(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {

        BabyService babyService = BabyServiceImpl.getService(context);

        TimeAspectParam timeAspect = new TimeAspectParam();
        timeAspect.setWatchId(watchAccount.getWatchId());
        // The null check keeps a missing time format as null; String.valueOf on a null object
        // would otherwise send the text "null". Any other value is sent in its String.valueOf
        // form.
        timeAspect.setTimeFormat(watchAccount.getTimeFormat() == null ? null : String.valueOf(watchAccount.getTimeFormat()));

        babyService.updateTimeAspectAsync(timeAspect).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        // By now saveWatchAccount has passed the full account to
                        // WatchAccountApi.update, so the listener hears of success after that
                        // call. It receives null, not an account.
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // A failure shows a toast chosen by connectivity, then forwards the
                        // CodeWapper. A null listener is skipped silently here, not logged as in
                        // updateClassDisabled.
                        if (NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 9 handler. It uses the same TimeAspectParam request as updateTimeFormat, but carries
     * only the loss switch, and handles success and failure the same way.
     */
    private static void updateLossSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        TimeAspectParam timeAspect = new TimeAspectParam();
        timeAspect.setWatchId(watchAccount.getWatchId());
        timeAspect.setLossSwitch(watchAccount.getLossSwitch());


        babyService.updateTimeAspectAsync(timeAspect)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 13 handler for the shake switch. On success it saves the account locally and then
     * reports null to the listener; on failure it shows the connectivity toast.
     */
    private static void updateShakeSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        ShakeSwitchParam shakeSwitch = new ShakeSwitchParam();
        shakeSwitch.setWatchId(watchAccount.getWatchId());
        shakeSwitch.setShakeSwitch(watchAccount.getShakeSwitch());


        babyService.updateShakeSwitchAsync(shakeSwitch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("ldf--拿到object:", "" + o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v("ldf--拿到object:", codeWapper.toString());
                        if (NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 14 handler for the volte switch. On failure it shows baby_info_update_fail_tip followed
     * by the error code in parentheses, not a connectivity message.
     */
    private static void updateVolteSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        VolteSwitchParam volteSwitch = new VolteSwitchParam();
        volteSwitch.setWatchId(watchAccount.getWatchId());
        volteSwitch.setVolteSwitch(watchAccount.getVolteSwitch());


        babyService.updateVolteSwitchAsync(volteSwitch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("hxq--拿到object:", "" + o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v("hxq--拿到object:", codeWapper.toString());
                        // Example: a CodeWapper code of 500 gives the tip text followed by
                        // "(500)". No connectivity check is made.
                        ToastUtil.toastNormal(context.getString(R.string.baby_info_update_fail_tip) + "(" + codeWapper.code + ")",Toast.LENGTH_SHORT);
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 15 handler. A non-null network mode is converted with String.valueOf, as the time
     * format is, and failures show the same coded tip as updateVolteSwitch.
     */
    private static void updateNetworkMode(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        NetworkModeParam param = new NetworkModeParam();
        param.setWatchId(watchAccount.getWatchId());
        // A null network mode stays null rather than becoming the text "null".
        param.setNetworkMode(watchAccount.getNetworkMode() == null ? null : String.valueOf(watchAccount.getNetworkMode()));


        babyService.updateNetworkMode(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("hxq--拿到object:", "" + o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v("hxq--拿到object:", codeWapper.toString());
                        ToastUtil.toastNormal(context.getString(R.string.baby_info_update_fail_tip) + "(" + codeWapper.code + ")",Toast.LENGTH_SHORT);
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 16 handler for the automatic time-zone switch. On failure it only logs and forwards the
     * CodeWapper; no toast is shown.
     */
    private static void updateAutoTimeZone(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        AutoTimeZoneParam autoTimeZone = new AutoTimeZoneParam();
        autoTimeZone.setWatchId(watchAccount.getWatchId());
        autoTimeZone.setAutoTimeZoneSwitch(watchAccount.getAutoTimeZoneSwitch());


        babyService.updateAutoTimeZoneSwitch(autoTimeZone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("调用接口更新失败了！！");
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 17 handler. It sends the global time zone value unchanged and, like updateAutoTimeZone,
     * shows no toast on failure.
     */
    private static void updateTimeZone(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        LogUtil.d("updateTimeZone start");
        BabyService babyService = BabyServiceImpl.getService(context);

        TimeZoneParam timeZone = new TimeZoneParam();
        timeZone.setWatchId(watchAccount.getWatchId());
        timeZone.setGlobalTimeZone(watchAccount.getGlobalTimeZone());


        babyService.updateTimeZone(timeZone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("调用接口更新失败了！！");
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 18 handler. It sends the language value through updateWatchLanguage; success and
     * failure follow the same pattern as updateTimeZone.
     */
    private static void updateLanguage(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        LogUtil.d("updateWatchLanguage start");
        BabyService babyService = BabyServiceImpl.getService(context);

        WatchLanguageParam watchLanguage = new WatchLanguageParam();
        watchLanguage.setWatchId(watchAccount.getWatchId());
        watchLanguage.setLanguage(watchAccount.getLanguage());


        babyService.updateWatchLanguage(watchLanguage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.e("updateWatchLanguage success");
                        // 保存watchAccount
                        saveWatchAccount(context,watchAccount);
                        if (listener != null) {
                            LogUtil.e("updateWatchLanguage success 2");
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("调用接口更新失败了！！");
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 11 handler. It sends a TimeAspectParam carrying only the dialing switch and shows the
     * connectivity toast on failure.
     */
    private static void updateDialingSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        TimeAspectParam timeAspect = new TimeAspectParam();
        timeAspect.setWatchId(watchAccount.getWatchId());
        timeAspect.setDialingSwitch(watchAccount.getDialingSwitch());

        babyService.updateTimeAspectAsync(timeAspect)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 10 handler for the class-mode holiday switch, sent through the shared TimeAspectParam
     * request.
     */
    private static void updateClassModeHolidaySwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        TimeAspectParam timeAspect = new TimeAspectParam();
        timeAspect.setWatchId(watchAccount.getWatchId());
        timeAspect.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());


        babyService.updateTimeAspectAsync(timeAspect).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * Type 12 handler for the class-mode call switch, with the same flow as the other
     * TimeAspectParam handlers.
     */
    private static void updateClassModeCallSwitch(final Context context, final WatchAccount watchAccount, final OnUpdateBabyInfoListener listener) {
        BabyService babyService = BabyServiceImpl.getService(context);

        TimeAspectParam timeAspect = new TimeAspectParam();
        timeAspect.setWatchId(watchAccount.getWatchId());
        timeAspect.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());

        babyService.updateTimeAspectAsync(timeAspect)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // 保存watchAccount

                        saveWatchAccount(context,watchAccount);
                        if(listener != null){
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if(NetworkUtil.isConnectToNet(context)) {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                        if(listener !=null){
                            listener.onFail(codeWapper);
                        }
                    }
                });
    }


    /**
     * Passes the full account, not just the changed field, to WatchAccountApi.update. If the
     * component is missing, the error is logged and the save is skipped, but the calling handler
     * still reports success to its listener.
     */
    private static void saveWatchAccount(Context context, WatchAccount watchAccount) {
        // 保存watchAccount
        try {
            Router.getService(WatchAccountApi.class).update(context,watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG,e);
        }
    }


    /**
     * Callback pair that receives a NetWatchAccount on success and a CodeWapper on failure.
     */
    public interface OnUpdateBabyNameListener{
        void onSuccess(NetWatchAccount netWatchAccount);

        void onFail(CodeWapper codeWapper);
    }
}
