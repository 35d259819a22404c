/*
 * Wraps three services, each fetched from the given Context on every call. MobileServiceImpl
 * handles the logged-in phone account and bind info, WatchServiceImpl handles watch records and
 * the current watch, and MobileWatchServiceImpl handles MobileWatch records keyed by mobile and
 * watch ids. Most methods forward unchanged, returning either a direct value or an rx Observable
 * for the ...Async variants. The few with logic of their own add empty-id guards, default values,
 * or a linear search over the filtered MobileWatch list. No state is kept in this class.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.account.R;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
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
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class AccountInfoServiceImpl implements IAccountInfoService {

    /**
     * Synchronous read of the logged-in account; getMobileAccountAsync below is the Observable
     * counterpart.
     */
    @Override
    public MobileAccount getMobileAccount(Context context) {
        return MobileServiceImpl.getMobileService(context).loadLogined();
    }

    @Override
    public Observable<MobileAccount> getMobileAccountAsync(Context context) {
        return MobileServiceImpl.getMobileService(context).loadLoginedAsync();
    }

    @Override
    public Observable<MobileAccount> getMobileAccountByMobileId(Context context, String mobileId) {
        return MobileServiceImpl.getMobileService(context).getMobileAccountByMobileId(mobileId);
    }

    @Override
    public Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context,
            String watchId) {
        return MobileServiceImpl.getMobileService(context).getNetMobileAccountsByWatchId(watchId);
    }

    @Override
    public WatchAccount getCurrentWatch(Context context) {
        return WatchServiceImpl.getWatchService(context).getCurrentWatch();
    }

    @Override
    public MobileWatch getCurrentMobileWatch(Context context) {

        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatch();
    }

    @Override
    public Observable<MobileWatch> getCurrentMobileWatchAsync(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getCurrentMobileWatchAsync();
    }

    /**
     * onBindUpdateListener is passed straight through, and this class never invokes it itself.
     */
    @Override
    public void initBindInfo(Context context, String imageLocalId,
            final OnBindUpdateListener onBindUpdateListener) {
        MobileServiceImpl.getMobileService(context).initBindInfo(imageLocalId,
                onBindUpdateListener);
    }

    @Override
    public void updateImportPhonebookSwitch(Context context, String mobileId,
            String importPhonebookSwitch) {
        MobileServiceImpl.getMobileService(context).updateImportPhonebookSwitch(mobileId,
                importPhonebookSwitch);
    }

    @Override
    public MobileWatch getByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        return MobileWatchServiceImpl.getInstance(context)
                .getByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(Context context,
            String watchId) {
        return MobileServiceImpl.getMobileService(context).getNetMobileWatchsByWatchId(watchId);
    }

    @Override
    public boolean updateByMobileIdAndWatchId(Context context, MobileWatch mobileWatch) {
        return MobileWatchServiceImpl.getInstance(context).updateByMobileIdAndWatchId(mobileWatch);
    }

    /**
     * Removes MobileWatch records for the watch through MobileWatchServiceImpl, whereas
     * deleteWatchByWatchId further down deletes the watch record through WatchServiceImpl.
     */
    @Override
    public boolean deleteMobileWatchByWatchId(Context context, String watchId) {
        return MobileWatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
    }

    @Override
    public boolean deleteByMobileIdAndWatchId(Context context, String mobileId, String watchId) {
        return MobileWatchServiceImpl.getInstance(context).deleteByMobileIdAndWatchId(mobileId,
                watchId);
    }

    /**
     * The single-record and list overloads each forward to the matching createOrUpdate and return
     * the delegate's boolean unchanged.
     */
    @Override
    public boolean createOrUpdate(Context context, MobileWatch mobileWatch) {
        return MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatch);
    }

    @Override
    public boolean createOrUpdate(Context context, List<MobileWatch> mobileWatchs) {
        return MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatchs);
    }

    /**
     * The delegate receives imagePath before watchId, so its argument order differs from this
     * method's parameter order; keep that mapping when editing either side.
     */
    @Override
    public void unbind(Context context, String mobileId, String watchId,
            String imagePath, OnHttpRequestResult onHttpRequestResult) {
        MobileWatchServiceImpl.getInstance(context)
                .unbind(mobileId, imagePath, watchId, onHttpRequestResult);
    }

    @Override
    public boolean dealUnBind(Context context, @NonNull String mobileId, @NonNull String watchId) {
        return MobileWatchServiceImpl.getInstance(context).dealUnBind(mobileId, watchId);
    }

    @Override
    public Observable<MobileWatch> refuseBindApplyAsync(Context context, String mobileId,
            String watchId, String mobileBindApplyId) {
        return MobileWatchServiceImpl.getInstance(context)
                .refuseBindApplyAsync(mobileId, watchId, mobileBindApplyId);
    }

    /**
     * Agreeing to a bind request is carried out by createGuardianAsync, which takes the apply id
     * and relationType along with the two ids.
     */
    @Override
    public Observable<MobileWatch> agreeBindApplyAsync(Context context, String mobileId,
            String watchId,
            String mobileBindApplyId, int relationType) {
        return MobileWatchServiceImpl.getInstance(context)
                .createGuardianAsync(mobileId, watchId, mobileBindApplyId, relationType);
    }

    @Override
    public void dismissFamily(Context context, String watchId,
            final OnHttpRequestResult onHttpRequestResult) {
        MobileWatchServiceImpl.getInstance(context).dismissFamily(watchId, onHttpRequestResult);
    }

    @Override
    public void changeAdmin(Context context, ChangeAdmin changeAdmin,
            OnHttpRequestResult onHttpRequestResult) {
        MobileWatchServiceImpl.getInstance(context).changeAdmin(changeAdmin, onHttpRequestResult);
    }

    /**
     * The outcome is reported only through onHttpRequestResult, since this method returns nothing.
     */
    @Override
    public void changeAdminAndDeleteSelf(Context context, ChangeAdmin changeAdmin,
            OnHttpRequestResult onHttpRequestResult) {
        MobileWatchServiceImpl.getInstance(context)
                .changeAdminAndDeleteSelf(changeAdmin, onHttpRequestResult);

    }

    @Override
    public Observable<WatchAccount> getCurrentWatchAsync(Context context) {
        return WatchServiceImpl.getWatchService(context).getCurrentWatchAsync();
    }

    @Override
    public WatchAccount getWatchByWatchId(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).getByWatchId(watchId);
    }

    @Override
    public List<WatchAccount> getAllWatches(Context context) {
        return WatchServiceImpl.getWatchService(context).getAllWatches();
    }

    @Override
    public Observable<List<WatchAccount>> getAllWatchesAsync(Context context) {
        return WatchServiceImpl.getWatchService(context).getAllWatchesAsync();
    }

    @Override
    public Observable<WatchAccount> updateWatchAccountAsync(Context context,
            WatchAccount watchAccount) {
        return WatchServiceImpl.getWatchService(context).updateWatchAccountAsync(watchAccount);
    }

    /**
     * Forwards to updateBabyNameAsync, and the Observable carries a NetWatchAccount rather than a
     * WatchAccount.
     */
    @Override
    public Observable<NetWatchAccount> updateBabyName(Context context, String watchId,
            String newBabyName) {
        return WatchServiceImpl.getWatchService(context)
                .updateBabyNameAsync(watchId, newBabyName);
    }

    @Override
    public Observable<String> checkWatchExistAsync(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).checkWatchExistAsync(watchId);
    }

    @Override
    public boolean deleteWatchByWatchId(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).deleteByWatchId(watchId);
    }


    /**
     * Blocking variant that returns success as a boolean; setCurrentWatchSync below is the
     * Observable form.
     */
    @Override
    public boolean setCurrentWatch(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).setCurrentWatch(watchId);
    }

    /**
     * Forwards to setCurrentWatchAsync, so the result arrives through the returned Observable
     * rather than as a direct value.
     */
    @Override
    public Observable<Boolean> setCurrentWatchSync(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).setCurrentWatchAsync(watchId);
    }

    /**
     * Searches the filtered list from getFilterMobileWatchs, not the one from getMobileWatchs, so
     * a watch missing from the filtered list reports false.
     */
    @Override
    public boolean containWatch(Context context, String watchId) {
        List<MobileWatch> mobileWatchList = MobileWatchServiceImpl.getInstance(context)
                .getFilterMobileWatchs();
        // A null or empty list, or a null watchId, short-circuits to false before any comparison.
        if (mobileWatchList == null || mobileWatchList.size() == 0 || null == watchId) {
            return false;
        }
        boolean isInclude = false;
        // Linear scan that stops at the first match. For records with watch ids [A, B] and watchId
        // B, index 0 fails, index 1 matches, and the loop breaks with true.
        for (int i = 0; i < mobileWatchList.size(); i++) {
            MobileWatch watch = mobileWatchList.get(i);
            if (watch.getWatchId().equals(watchId)) {
                isInclude = true;
                break;
            }
        }
        return isInclude;
    }

    @Override
    public boolean isBindWatch(Context context) {
        return MobileWatchServiceImpl.getInstance(context)
                .isBindWatch();
    }

    @Override
    public Observable<WatchAccount> syncWatchAccountByIdAsync(Context context, String watchId) {
        return WatchServiceImpl.getWatchService(context).syncWatchAccountById(watchId);
    }

    /**
     * Falls back to the user_default_name string resource when there is no current MobileWatch or
     * its relation is null or empty; otherwise it returns the stored relation unchanged.
     */
    @Override
    public String getCurrentRelationShip(Context context) {
        MobileWatch mobileWatch = getCurrentMobileWatch(context);
        String relation;
        if (mobileWatch == null || TextUtils.isEmpty(mobileWatch.getRelation())) {
            relation = ResUtil.getString(context, R.string.user_default_name);
        } else {
            relation = mobileWatch.getRelation();
        }
        return relation;
    }

    /**
     * Returns null when there is no current watch, unlike getCurrentMobileNum, which returns an
     * empty string when there is no account.
     */
    @Override
    public String getCurrentWatchFireware(Context context) {
        WatchAccount watch = getCurrentWatch(context);
        if (watch != null) {
            return watch.getFirmware();
        }
        return null;
    }

    @Override
    public String getCurrentMobileNum(Context context) {
        MobileAccount account = getMobileAccount(context);
        if (account != null) {
            return account.getNumber();
        } else {
            return "";
        }
    }

    /**
     * An empty or null watchId is logged and the refresh skipped. Otherwise the refresh runs with
     * a listener that only logs the outcome, so callers of this overload get no result.
     */
    @Override
    public void refreshDataByWatchId(Context context, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("refreshDataByWatchId watchId is null.");
            return;
        }
        WatchServiceImpl.getWatchService(context).refreshDataByWatchIdForBabyInfo(watchId,
                new OnRefreshDataListener() {
                    @Override
                    public void onSuccess(List<MobileWatch> mobileWatchList,
                            List<MobileAccount> mobileAccountList) {
                        LogUtil.w("refreshDataByWatchId suc mobileAccounts:" + mobileAccountList);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.e("refreshDataByWatchId failed,codeWapper:" + codeWapper);
                    }
                });
    }

    /**
     * On an empty or null watchId this returns after logging without calling
     * onRefreshDataListener, so a caller waiting on it gets neither onSuccess nor onFail.
     */
    @Override
    public void refreshDataByWatchId(Context context, String watchId,
            OnRefreshDataListener onRefreshDataListener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("refreshDataByWatchId watchId is null.");
            return;
        }
        WatchServiceImpl.getWatchService(context)
                .refreshDataByWatchIdForBabyInfo(watchId, onRefreshDataListener);
    }

    /**
     * Returns the list from getMobileWatchs, while getMobileWatchsAsync reads
     * getFilterMobileWatchsAsync, so the sync and async forms can differ in content.
     */
    @Override
    public List<MobileWatch> getMobileWatchs(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getMobileWatchs();
    }

    @Override
    public Observable<List<MobileWatch>> getMobileWatchsAsync(Context context) {
        return MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchsAsync();
    }

    /**
     * A null or empty watchId returns null without querying; otherwise the records come from
     * queryByWatchIdFromDB.
     */
    @Override
    public List<MobileWatch> getMobileWatchByWatchId(Context context, String watchId) {
        if (StringUtils.isEmptyOrNull(watchId)) {
            return null;
        }
        return MobileWatchServiceImpl.getInstance(context).queryByWatchIdFromDB(watchId);
    }

    /**
     * Same lookup as getByMobileIdAndWatchId above, but a null or empty id on either side returns
     * null before reaching the service; that earlier method has no such guard.
     */
    @Override
    public MobileWatch getMobileWatchByMobileIdAndWatchId(Context context, String mobileId,
            String watchId) {
        if (StringUtils.isEmptyOrNull(watchId) || StringUtils.isEmptyOrNull(mobileId)) {
            return null;
        }
        return MobileWatchServiceImpl.getInstance(context)
                .getByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public List<MobileWatch> getMobileWatchByMobileId(Context context, String mobileId) {
        return MobileWatchServiceImpl.getInstance(context).getByMobileId(mobileId);
    }

    /**
     * The context is also passed to the delegate a second time, as its last argument.
     */
    @Override
    public String getWatchIdByWatchImAccountId(Context context, long watchImAccountId) {
        return MobileWatchServiceImpl.getInstance(context)
                .getWatchIdByWatchImAccountId(watchImAccountId, context);
    }

    /**
     * Both dialog ids are boxed Longs and are forwarded as given, nulls included.
     */
    @Override
    public String getWatchIdByDialogId(Context context, Long firstDialogId, Long secondDialogId) {
        return MobileWatchServiceImpl.getInstance(context)
                .getWatchIdByDialogId(firstDialogId, secondDialogId);
    }

    /**
     * Passes the previous and the new WatchAccount to the delegate in that order.
     */
    @Override
    public Observable<Object> updateWatchAttributeAsync(Context context, WatchAccount oldWatch,
            WatchAccount watchAccount) {
        return WatchServiceImpl.getWatchService(context)
                .updateWatchAttributeAsync(oldWatch, watchAccount);
    }
}
