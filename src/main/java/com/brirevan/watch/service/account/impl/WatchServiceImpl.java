/*
 * Keeps the local store of watch accounts and tracks which watch is current for the logged-in
 * phone account. The current watch comes from a watch id saved per phone account in SharedTool and
 * looked up in WatchAccountDao. If that id is missing or unknown, the first bound watch is used
 * instead and its id is saved. Remote calls through WatchAccountHttpServiceProxy are mapped to
 * WatchAccount with NetModelConvert, and the sync, update and class-disable results are written
 * back through createOrUpdate. Many operations have both a blocking form and an Observable form,
 * and changes are announced over EventBus.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.eventbus.account.WatchIndexChangeEvent;
import com.brirevan.watch.eventbus.homepage.PopWindowEvent;
import com.brirevan.watch.eventbus.homepage.WatchAccountEvent;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.watch.net.watch.http.account.WatchAccountHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.view.homepage.activity.HomepageActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity11;
import com.brirevan.widget.phone.popup.bean.CustomBean11;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：手表服务类（结合手表的dao，做相应的数据处理）
 */
public class WatchServiceImpl extends BusinessService implements WatchService {

    /**
     * Log tag for the LogUtil calls that pass one; several calls below log without a tag.
     */
    private final static String TAG = "WatchServiceImpl";

    /**
     * DAO for locally stored watch accounts. Most blocking methods recreate it if it is null, but
     * getByWatchIdAsync, deleteByWatchIdAsync, updateAsync and createOrUpdateAsync use it as it
     * is, so they rely on the instance built in the constructor.
     */
    private WatchAccountDao watchAccountDao;

    /**
     * Remote proxy for the lookups by bind number or watch id, the account update, class-disable
     * and the existence check; its Observables are mapped below.
     */
    private WatchAccountHttpServiceProxy watchAccountHttpServiceProxy;

    /**
     * The constructor is private, so callers get instances through ServiceFactory, passing this
     * class.
     */
    public static WatchService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, WatchServiceImpl.class);
    }

    private WatchServiceImpl(Context context) {
        // The super call must come first, because the DAO and proxy below are built from
        // this.context, which is read only after it.
        super(context);
        watchAccountDao = new WatchAccountDao(this.context);
        watchAccountHttpServiceProxy = new WatchAccountHttpServiceProxy(this.context);
    }

    @Nullable
    @Override
    public WatchAccount getCurrentWatch() {
        // Blocking form: loads the logged-in phone account synchronously, then resolves its
        // current watch, which may be null.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        return getCurrentWatch(mobileAccount);
    }

    @Override
    public Observable<WatchAccount> getCurrentWatchAsync() {
        // Same resolution as the blocking form, applied to the account emitted by
        // loadLoginedAsync. No scheduler is set here, so the work runs on whatever thread that
        // Observable emits on.
        return MobileServiceImpl.getInstance(context).loadLoginedAsync().map(new Func1<MobileAccount, WatchAccount>() {
            @Override
            public WatchAccount call(MobileAccount mobileAccount) {
                return getCurrentWatch(mobileAccount);
            }
        });
    }

    @Nullable
    private WatchAccount getCurrentWatch(MobileAccount mobileAccount) {
        // Resolution order: the saved id for this phone account, then the first bound watch.
        // Example: saved id "A" is not in the DAO and the bound watches are [B, C], so B is
        // returned, B's id is saved and a WatchIndexChangeEvent is posted.
        WatchAccount watchAccount = null;
        if (mobileAccount == null) {
            watchAccount = null;
            LogUtil.e(TAG, "don't have logined mobileaccount");
        } else {
            // 首先，我们先确定当前watchAccount
            String watchId = SharedTool.getInstance(context).getCurrentWatchId(mobileAccount.getMobileId());
            // A missing or empty saved id skips the DAO lookup and goes straight to the fallback
            // below.
            if (!TextUtils.isEmpty(watchId)) {
                // 查找watchAccount
                watchAccount = getByWatchId(watchId);
            }
            // 当前的watchAccount找不到了
            if (watchAccount == null) {
                LogUtil.w(TAG, "current watch not find");
                // 加载所有的watchAccount
                List<WatchAccount> watchAccounts = getAllWatches();
                // getAllWatches returns null when there are no bound phone-watch records, so a
                // null list and an empty list both end in a null result.
                if (watchAccounts != null && watchAccounts.size() > 0) {
                    // 设置默认的watchAccount
                    watchAccount = watchAccounts.get(0);
                    // Saves the fallback with publishing on, so subscribers learn that the current
                    // watch changed. The event fires only because the new id differs from the
                    // stored one.
                    saveCurrentWatchId(mobileAccount, watchAccount.getWatchId(), true);
                } else {
                    // 手机号也不绑定手表，我们做啥子用哦
                    LogUtil.e(TAG, "don't have watchaccount");
                    watchAccount = null;
                }
            }
        }
        return watchAccount;
    }

    @Override
    public boolean setCurrentWatch(String watchId) {
        // Returns false only when no phone account is logged in. Otherwise it returns true, even
        // if nothing needed saving.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        return saveCurrentWatchId(mobileAccount, watchId, true);
    }

    @Override
    public Observable<Boolean> setCurrentWatchAsync(final String watchId) {
        // The emitted value s is ignored in favour of the captured watchId; the save runs on the
        // io scheduler when subscribed.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return setCurrentWatch(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean setCurrentWatchNotPublish(String watchId) {
        // Same save as setCurrentWatch, but no WatchIndexChangeEvent is posted.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        return saveCurrentWatchId(mobileAccount, watchId, false);
    }

    private boolean saveCurrentWatchId(MobileAccount mobileAccount, String watchId, boolean isPublish) {
        // With no logged-in phone account, nothing is saved and the result is false.
        if (mobileAccount == null) {
            LogUtil.e("dont't have logined mobileaccount");
            return false;
        } else {
            LogUtil.d("setCurrentWatch watchId = " + watchId);

            // The write and the event happen only for a non-empty id that differs from the stored
            // one. Repeating the current id, or passing an empty one, changes nothing but still
            // returns true.
            SharedTool sharedTool = SharedTool.getInstance(context);
            // 存储当前的手表id
            if (!TextUtils.isEmpty(watchId) && !TextUtils.equals(watchId, sharedTool.getCurrentWatchId(mobileAccount.getMobileId()))) {
                // 存储当前手表的ID
                sharedTool.saveCurrentWatchId(mobileAccount.getMobileId(), watchId);
                if (isPublish) {
                    if (watchAccountDao == null) {
                        watchAccountDao = new WatchAccountDao(context);
                    }
                    // The event carries the DAO row for the new id. That row can be null if the id
                    // has no locally stored account.
                    WatchAccount currentWatchAccount = watchAccountDao.queryByWatchId(watchId);
                    EventBus.getDefault().post(new WatchIndexChangeEvent(currentWatchAccount));
                }
            }
            return true;
        }
    }

    @Override
    public String getCurrentWatchId() {
        // Goes through the full resolution, so reading the id can also save and publish a fallback
        // watch as a side effect.
        WatchAccount watchAccount = getCurrentWatch();
        return watchAccount == null ? null : watchAccount.getWatchId();
    }

    @Override
    public Observable<String> getCurrentWatchIdAsync() {
        return getCurrentWatchAsync().map(new Func1<WatchAccount, String>() {
            @Override
            public String call(WatchAccount watchAccount) {
                // A null current watch maps to a null id rather than ending the stream with an
                // error.
                return watchAccount == null ? null : watchAccount.getWatchId();
            }
        });
    }

    /**
     * 这里ａｃｃｏｕｎｔ应该用mobileWatchs 数量，取到的watchAccount最好对应每一个mobileWatch
     */
    public List<WatchAccount> getAllWatches(List<MobileWatch> mobileWatches) {
        // Builds one WatchAccount for each MobileWatch whose id is found in the DAO. Records with
        // no local account are logged and skipped, so the result can be shorter than the input.
        // Null or empty input returns null, not an empty list.
        List<WatchAccount> watchAccounts = null;
        if (mobileWatches != null && !mobileWatches.isEmpty()) {
            watchAccounts = new ArrayList<>();
            LogUtil.i(TAG, "wsi，当前绑定的手表，mobileWatches.size：" + mobileWatches.size() + "\n" + mobileWatches);
            for (MobileWatch mobileWatch : mobileWatches) {
                WatchAccount watchAccount = getByWatchId(mobileWatch.getWatchId());
                if (watchAccount != null) {
                    // The IM dialog ids come from the phone-watch record, not from the DAO row,
                    // and this method does not write them back to the DAO.
                    watchAccount.setImAccountInfo(mobileWatch.getImDialogIds());
                    watchAccounts.add(watchAccount);
                } else {
                    LogUtil.i(TAG, "wsi，WatchAccount is null，mobileWatch.getWatchId()：" + mobileWatch.getWatchId());
                }
            }
            LogUtil.i(TAG, "wsi，当前绑定的手表，watchAccounts.size：" + watchAccounts.size());
        }
        return watchAccounts;
    }

    @Override
    public List<WatchAccount> getAllWatches() {
        List<WatchAccount> watchAccounts = null;
        // Starts from the filtered phone-watch list that MobileWatchServiceImpl returns, then
        // converts it with the overload above.
        List<MobileWatch> mobileWatches = MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchs();
        watchAccounts = getAllWatches(mobileWatches);
        return watchAccounts;
    }

    @Override
    public Observable<List<WatchAccount>> getAllWatchesAsync() {
        // Async form: the filtered list emitted by getFilterMobileWatchsAsync goes through the
        // same conversion, on whatever thread that Observable emits on.
        return MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchsAsync().map(new Func1<List<MobileWatch>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<MobileWatch> mobileWatches) {
                return getAllWatches(mobileWatches);
            }
        });
    }

    @Override
    public WatchAccount getByWatchId(String watchId) {
        WatchAccount watchAccount = null;
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }
        // A null or empty id returns null without touching the DAO.
        if (TextUtils.isEmpty(watchId)) {
            watchAccount = null;
            LogUtil.e("watchId is null");
        } else {
            watchAccount = watchAccountDao.queryByWatchId(watchId);
        }
        return watchAccount;
    }

    @Override
    public Observable<WatchAccount> getByWatchIdAsync(String watchId) {
        // Maps through the DAO's own query function on the io scheduler. Unlike getByWatchId,
        // there is no empty-id check here.
        return Observable.just(watchId).map(watchAccountDao.queryByWatchIdFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public Boolean deleteByWatchId(String watchId) {
        // An empty id gives false; otherwise the result is whatever the DAO's delete reports.
        Boolean result = false;
        if (TextUtils.isEmpty(watchId)) {
            result = false;
        } else {
            if (watchAccountDao == null) {
                watchAccountDao = new WatchAccountDao(context);
            }
            result = watchAccountDao.deleteByWatchId(watchId);
        }
        return result;
    }

    @Override
    public Observable<Boolean> deleteByWatchIdAsync(final String watchId) {
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // Checks the captured watchId rather than the emitted s; an empty id gives false
                // without calling the DAO.
                return TextUtils.isEmpty(watchId) ? false : watchAccountDao.deleteByWatchId(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<WatchAccount> getWatchAccountByBindNumberAsync(String bindNumber) {
        // Remote lookup by bind number. A null response maps to null instead of an error, and
        // nothing is stored locally.
        return watchAccountHttpServiceProxy.getByBindNumber(bindNumber).map(new Func1<NetWatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(NetWatchAccount netWatchAccount) {
                return netWatchAccount == null ? null : NetModelConvert.toWatchAccount(netWatchAccount);
            }
        });
    }

    @Override
    public void getBindCheckInfoByBindNumber(String bindNumber, final OnBindCheckListener listener) {
        // Two-step check delivered on the main thread. First find the watch by bind number, then
        // fetch every phone-watch binding for it, then pass both to listener.onSuccess. Errors
        // from either step go to listener.onFail.
        Observable<WatchAccount> observable = getWatchAccountByBindNumberAsync(bindNumber);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<WatchAccount>() {
            @Override
            public void onNext(final WatchAccount watchAccount) {
                super.onNext(watchAccount);
                if (listener == null) {
                    LogUtil.e("null listener");
                } else if (watchAccount == null) {
                    LogUtil.e(TAG, "no watch for bind number");
                    // When no watch matches the bind number, the listener gets a CodeWapper built
                    // with 1104 and 1 instead of success.
                    listener.onFail(new CodeWapper(1104, 1, null));
                } else {
                    // The second step is reached only with a non-null listener and a non-null
                    // watch.
                    getMobileWatchesById(watchAccount, listener);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (listener == null) {
                    LogUtil.e("null listener");
                } else {
                    // HTTP errors from the bind-number lookup pass their wrapper to the listener
                    // unchanged.
                    listener.onFail(codeWapper);
                }
            }
        });
    }

    private void getMobileWatchesById(final WatchAccount watchAccount, final OnBindCheckListener listener) {
        // Fetches all phone-watch bindings for this watch id; results and errors are delivered on
        // the main thread.
        Observable<List<MobileWatch>> observable = MobileWatchServiceImpl.getInstance(context).getAllMobileWatchesByWatchIdAsync(watchAccount.getWatchId());
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<MobileWatch>>() {
            @Override
            public void onNext(List<MobileWatch> mobileWatchs) {
                super.onNext(mobileWatchs);
                if (listener == null) {
                    LogUtil.e("null listener");
                } else {
                    // The listener receives the binding list together with the watch found in the
                    // first step.
                    listener.onSuccess(mobileWatchs, watchAccount);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (listener == null) {
                    LogUtil.e("null listener");
                } else {
                    listener.onFail(codeWapper);
                }
            }
        });
    }

    /**
     * @param watchAccount 手表账户实体
     * @return 是否创建成功
     */
    private boolean create(WatchAccount watchAccount) {
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }
        // Returns the DAO's create result; the private createOrUpdate uses false here to fall back
        // to update.
        return watchAccountDao.create(watchAccount);
    }

    @Override
    public boolean update(WatchAccount watchAccount) {
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }
        // Returns the DAO's update result; the private createOrUpdate uses false here to fall back
        // to create.
        return watchAccountDao.updateByWatchAccountId(watchAccount);
    }

    @Override
    public Observable<Boolean> updateAsync(WatchAccount watchAccount) {
        // Runs the DAO's update function on the io scheduler.
        return Observable.just(watchAccount).map(watchAccountDao.updateByWatchAccountIdFunc()).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronized on this instance, so saves through this overload run one at a time. Uses create
     * when no row existed and update when one did, and tries the other operation if the first
     * fails.
     */
    private synchronized boolean createOrUpdate(WatchAccount watchAccount, WatchAccount existedWatchAccount) {
        boolean result = false;
        if (existedWatchAccount == null) {
            result = create(watchAccount);
            if (!result) {
                // 创建失败，尝试下是否能更新
                result = update(watchAccount);
            }
        } else {
            result = update(watchAccount);
            if (!result) {
                //　更新失败，尝试下是否能插入
                result = create(watchAccount);
            }
            // Only when a row already existed does a successful save go on to compare the new
            // numbers with the stored ones.
            if (result) {
                checkChangeNumber(watchAccount, existedWatchAccount);
            }
        }
        return result;
    }

    @Override
    public boolean createOrUpdate(WatchAccount watchAccount) {
        // Public entry point: checks the input, reads the existing row, then hands both to the
        // private overload.
        if (watchAccountDao == null) {
            watchAccountDao = new WatchAccountDao(context);
        }
        boolean result = false;
        // A null account or an empty watch id returns false without saving.
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            result = false;
            LogUtil.e("watchAccount or watchId is null");
        } else {
            // The stored row is read before the save so it can serve as the old state for
            // number-change detection.
            WatchAccount existedWatchAccount = watchAccountDao.queryByWatchId(watchAccount.getWatchId());
            result = createOrUpdate(watchAccount, existedWatchAccount);
        }
        return result;
    }

    private void checkChangeNumber(final WatchAccount watchAccount, final WatchAccount oldWatchAccount) {
        // 如果HomepageActivity在栈顶，直接弹出框。如果不存在，延迟3s后弹出框
        if (AppUtil.isTopActivity(context, HomepageActivity.class)) {
            LogUtil.d(TAG, "HomepageActivity 已存在");
            dealNumberChange(watchAccount, oldWatchAccount);
        } else {
            LogUtil.d(TAG, "HomepageActivity 不存在，延迟3秒后弹框");
            Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    dealNumberChange(watchAccount, oldWatchAccount);
                }
            });
        }
    }

    @Override
    public Observable<Boolean> createOrUpdateAsync(final WatchAccount watchAccount) {
        // Runs on the io scheduler: looks up the existing row by id and passes it to the
        // synchronized overload. watchAccount.getWatchId() is evaluated when this method is
        // called, before subscription.
        return Observable.just(watchAccount.getWatchId()).map(watchAccountDao.queryByWatchIdFunc()).map(new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount existedWatchAccount) {
                return createOrUpdate(watchAccount, existedWatchAccount);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void dealNumberChange(WatchAccount watchAccount, WatchAccount oldWatchAccount) {
        // A prompt needs both old and new long numbers non-empty and different, plus a non-empty
        // old short number. Example: old "111" with short "5" and new "222" shows the prompt. The
        // same number, or an empty old short number, shows nothing.
        String oldShortNumber = oldWatchAccount.getShortNumber();
        String oldNumber = oldWatchAccount.getNumber();
        String newNumber = watchAccount.getNumber();
        LogUtil.d(TAG, " dealNumberChange() oldShortNumber = " + oldShortNumber + " ,oldNumber= " + oldNumber + " ,newNumber=" + newNumber);
        // This if has no braces, so its body is the nested if below.
        if (!(TextUtils.isEmpty(oldNumber) || TextUtils.isEmpty(newNumber) || oldNumber.equals(newNumber)))
            // 长号发生变更更新
            if (!TextUtils.isEmpty(oldShortNumber)) {
                // The prompt names the watch by its old stored name and shows the new long number.
                showChangeWatchPhoneNumberPrompt(newNumber, oldWatchAccount.getWatchId(),oldWatchAccount.getName());
            }
    }

    /**
     * 显示修改手表号码提示弹框
     */
    private void showChangeWatchPhoneNumberPrompt(String newNumber, final String watchId, String watchName) {
        String sureBtnString = context.getResources().getString(R.string.short_number_change_prompt_ok);
        String sureContent = context.getResources().getString(R.string.short_number_change_prompt_title);
        String showContent = context.getResources().getString(R.string.short_number_change_prompt_content);
        // The content resource is a format string filled with the watch name first, then the new
        // number.
        showContent = String.format(showContent,watchName,newNumber);
        CustomBean11.OnClickListener listener = new CustomBean11.OnClickListener() {
            @Override
            public void onCreate(CustomActivity11 customActivity11, HashMap hashMap) {

            }

            @Override
            public void onBtnClick(CustomActivity11 customActivity11, View view) {
                // The confirm button posts the watch id to PopWindowEvent subscribers as type 2,
                // then closes the popup.
                PopWindowEvent popWindowEvent = new PopWindowEvent();
                popWindowEvent.setType(2);
                popWindowEvent.setData(watchId);
                EventBus.getDefault().post(popWindowEvent);
                customActivity11.finish();
            }

            @Override
            public boolean onBackPressed(CustomActivity11 customActivity11) {
                // Back closes the popup without posting anything.
                customActivity11.finish();
                return false;
            }

            @Override
            public void onDestroy(PopupBaseActivity activity) {

            }
        };
        CustomBean11 bean = new CustomBean11(0, null, R.drawable.banner_change_number,true,sureContent,showContent, sureBtnString, listener);
        // Starts the popup through PopupActivityManager from the application context, using the
        // change-number banner and the strings above.
        PopupActivityManager.startActivity(context.getApplicationContext(), bean);
    }

    @Override
    public boolean createOrUpdate(List<WatchAccount> watchAccounts) {
        // Stops at the first failed save and returns false without posting; earlier saves stay
        // stored. A null list returns true and posts nothing. An empty list returns true and still
        // posts a WatchAccountEvent of type 100.
        boolean result = true;
        if (watchAccounts != null) {
            for (WatchAccount watchAccount : watchAccounts) {
                result = createOrUpdate(watchAccount);
                if (!result) {
                    return false;
                }
            }
            WatchAccountEvent event = new WatchAccountEvent();
            event.setType(100);
            EventBus.getDefault().post(event);
        }
        return result;
    }

    @Override
    public Observable<Boolean> createOrUpdateAsync(List<WatchAccount> list) {
        // Saves each account on the io scheduler and emits only true results, so a subscriber sees
        // one true per successful save and nothing for failures. No WatchAccountEvent is posted
        // here.
        return Observable.from(list)
                .map(new Func1<WatchAccount, Boolean>() {
                    @Override
                    public Boolean call(WatchAccount watchAccount) {
                        return createOrUpdate(watchAccount);
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<WatchAccount> syncWatchAccountById(String watchId) {
        // Fetches the watch from the server and stores a non-null result locally before emitting
        // it; the save result is not checked.
        Observable<NetWatchAccount> observable = watchAccountHttpServiceProxy.getByWatchId(watchId);
        Observable<WatchAccount> watchAccountAsync = observable.map(new Func1<NetWatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(NetWatchAccount netWatchAccount) {
                // A null server response emits null and leaves the local store unchanged.
                WatchAccount watchAccount = netWatchAccount == null ? null : NetModelConvert.toWatchAccount(netWatchAccount);
                if (netWatchAccount != null) {
                    createOrUpdate(watchAccount);
                }
                return watchAccount;
            }
        });
        return watchAccountAsync;
    }

    @Override
    public Observable<WatchAccount> updateWatchAccountAsync(final WatchAccount watchAccount) {
        // Converts to the network model and sends the update. The account returned by the server,
        // not the one passed in, is what gets stored and emitted.
        NetWatchAccount netWatchAccount = NetModelConvert.toNetWatchAccount(watchAccount);
        return watchAccountHttpServiceProxy.update(netWatchAccount).map(new Func1<NetWatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(NetWatchAccount netWatchAccount) {
                WatchAccount watchAccount = netWatchAccount == null ? null : NetModelConvert.toWatchAccount(netWatchAccount);
                if (netWatchAccount != null) {
                    createOrUpdate(watchAccount);
                }
                return watchAccount;
            }
        });
    }

    @Override
    public Observable<Object> setClassdisabledAsync(final WatchAccount watchAccount) {
        NetWatchAccount netWatchAccount = NetModelConvert.toNetWatchAccount(watchAccount);
        return watchAccountHttpServiceProxy.setClassdisabled(netWatchAccount)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        // After the server call succeeds, copies the watch id into the account id
                        // field, then saves the given account. The server's response is passed
                        // through unchanged.
                        watchAccount.setWatchAccountId(watchAccount.getWatchId());
                        createOrUpdate(watchAccount);
                        return o;
                    }
                });
    }

    @Override
    public void refreshDataByWatchId(String watchId, final OnRefreshDataListener listener) {
        // Fetches the bindings and the phone accounts for the watch one after the other: the
        // phone-account request is subscribed only after the bindings arrive on the main thread.
        // Phone-account results arrive on whatever thread that Observable uses.
        Observable<List<MobileWatch>> observableMobileWatch = MobileWatchServiceImpl.getInstance(context)
                .getAllMobileWatchesByWatchIdAsync(watchId).observeOn(AndroidSchedulers.mainThread());
        final Observable<List<MobileAccount>> observableMobileAccount = MobileServiceImpl.getInstance(context)
                .getMobileAccountsByWatchId(watchId);
        observableMobileWatch.subscribe(new HttpSubscriber<List<MobileWatch>>() {
            @Override
            public void onNext(final List<MobileWatch> mobileWatches) {
                observableMobileAccount.subscribe(new HttpSubscriber<List<MobileAccount>>() {
                    @Override
                    public void onNext(List<MobileAccount> mobileAccounts) {
                        // Both lists are stored through insertSyncData. The listener gets success
                        // only if both stores succeed; otherwise it gets a CodeWapper built with
                        // 1008 and 1.
                        if (!insertSyncData(mobileWatches, mobileAccounts)){
                            if (listener != null) {
                                listener.onFail(new CodeWapper(1008, 1, null));
                            }
                        }else {
                            if (listener != null) {
                                listener.onSuccess(mobileWatches, mobileAccounts);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        if (listener != null) {
                            // An error in either request reaches the listener with the wrapper as
                            // received; a null listener just drops it.
                            listener.onFail(codeWapper);
                        }
                    }
                });
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                }
            }
        });
    }

    @Override
    public void refreshDataByWatchIdForBabyInfo(String watchId, final OnRefreshDataListener listener) {
        Observable<List<MobileWatch>> observableMobileWatch = MobileWatchServiceImpl.getInstance(context)
                .getAllMobileWatchesByWatchIdAsync(watchId).observeOn(AndroidSchedulers.mainThread());
        // Differs from refreshDataByWatchId only in that the phone-account results are also
        // observed on the main thread, so the local writes and the listener calls both happen
        // there.
        final Observable<List<MobileAccount>> observableMobileAccount = MobileServiceImpl.getInstance(context)
                .getMobileAccountsByWatchId(watchId).observeOn(AndroidSchedulers.mainThread());
        observableMobileWatch.subscribe(new HttpSubscriber<List<MobileWatch>>() {
            @Override
            public void onNext(final List<MobileWatch> mobileWatches) {
                observableMobileAccount.subscribe(new HttpSubscriber<List<MobileAccount>>() {
                    @Override
                    public void onNext(List<MobileAccount> mobileAccounts) {
                        if (!insertSyncData(mobileWatches, mobileAccounts)){
                            if (listener != null) {
                                listener.onFail(new CodeWapper(1008, 1, null));
                            }
                        }else {
                            if (listener != null) {
                                listener.onSuccess(mobileWatches, mobileAccounts);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                });
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                }
            }
        });
    }

    @Override
    public Observable<String> checkWatchExistAsync(String watchId) {
        // Returns the server's raw string result; nothing is read from or written to the local
        // store.
        return watchAccountHttpServiceProxy.checkWatchExist(watchId);
    }

    /**
     * 插入数据到本地时，mobileWatchService.createOrUpdate(mobileWatches)
     * 和mobileService.createOrUpdate(mobileAccounts)必须都成功，否则返回false
     */
    private boolean insertSyncData(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts){
        // The MobileWatch records are stored first; if that fails, the phone accounts are never
        // written.
        if (!MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatches)){
            LogUtil.e("mobileWatchService createOrUpdate mobileWatches failed.");
            return false;
        }
        // If this second write fails, the records stored in the first step stay in place.
        if (!MobileServiceImpl.getInstance(context).createOrUpdate(mobileAccounts)){
            LogUtil.e("mobileService createOrUpdate mobileAccounts failed.");
            return false;
        }
        return true;
    }

}
