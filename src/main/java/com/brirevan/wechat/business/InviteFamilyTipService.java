/*
 * Tracks, for the logged-in mobile account, the first watch it bound and publishes that watch id
 * through a replaying subject only while the watch's bind type is 1, otherwise the EMPTY string.
 * The id is persisted in SharedTool under a key built from the mobile id. Bind and unbind
 * callbacks record or clear it, and a watch-change stream clears it once the stored watch's bind
 * type is no longer 1; each path then recomputes the state in updateTipState. Callers must run
 * init once before getInstance, then subscribe to observeTipVisible or read getFirstBindWatchId.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUnbindEventListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.observe.MobileWatchObservable;

import java.util.List;
import java.util.Locale;

import rx.Completable;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class InviteFamilyTipService implements OnBindUnbindEventListener {

    /**
     * Serves both as the "no tip" state value and as the cleared stored id, so every visibility
     * check compares against it.
     */
    public static final String EMPTY = "";

    private static final String TAG = "InviteFamilyTipService";

    /**
     * 本地存储第一次绑定的手表id的key
     */
    private static final String INVITE_FAMILY_KEY_FORMAT = "chat_dialog_list_invite_family_%s";

    /**
     * Set once by init and never reset, so the service lives for the rest of the process.
     */
    private static @Nullable InviteFamilyTipService instance;

    private final Context context;

    private final SharedTool sharedTool;

    private final MobileWatchApi mobileWatchApi;

    private final IAccountInfoService accountInfoService;

    /**
     * Holds the latest tip state and replays it to new subscribers: a watch id means show the tip,
     * EMPTY means hide it. It has no value until updateTipState first runs.
     */
    private final BehaviorSubject<String> stateSubject = BehaviorSubject.create();

    private InviteFamilyTipService(Context context) {
        // Keeps the application context rather than the caller's, since the static instance
        // outlives any single screen.
        this.context = context.getApplicationContext();
        sharedTool = ShareToolManger.getDefaultInstance(this.context);
        try {
            accountInfoService = Router.getService(IAccountInfoService.class);
            mobileWatchApi = Router.getService(MobileWatchApi.class);
        } catch (ComponentNotFoundException e) {
            // A missing account or watch component makes init fail with an unchecked exception
            // instead of leaving the fields unset.
            throw new RuntimeException(e);
        }
        // Watch updates are handled on an io thread and only pass the filter for the stored
        // first-bind watch whose bind type is not 1; the stored id is then cleared, so the tip
        // disappears once the type moves away from 1.
        MobileWatchObservable.observeMobileWatch()
                .observeOn(Schedulers.io())
                .filter(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return isFirstBindWatch(mobileWatch);
                    }

                    public Boolean isFirstBindWatch(MobileWatch mobileWatch) {
                        String mobileId = mobileWatch.getMobileId();
                        String firstBindWatchId = loadFirstBindWatchId(mobileId);
                        // Example: stored id "w1" and an update for "w1" with bind type 2 or null
                        // passes; type 1 is dropped. When nothing is stored the stored value is
                        // EMPTY, so only a watch with an empty id could match.
                        return mobileWatch.getWatchId().equals(firstBindWatchId)
                                && !Integer.valueOf(1).equals(mobileWatch.getBindType());
                    }
                })
                .subscribe(new Action1<MobileWatch>() {
                    @Override
                    public void call(MobileWatch mobileWatch) {
                        onBindTypeChanged(mobileWatch);
                    }

                    public void onBindTypeChanged(MobileWatch mobileWatch) {
                        // watch bind relation changed, rebuild state
                        LogUtil.i(TAG, "bind type change");
                        // Clearing the stored id makes updateTipState emit EMPTY, and later
                        // updates for this watch no longer pass the filter.
                        saveFirstBindWatchId(mobileWatch.getMobileId(), EMPTY);
                        updateTipState();
                    }
                });
        mobileWatchApi.addAccountEventListener(this);
    }

    /**
     * Repeated calls are ignored, including calls with a different context.
     */
    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new InviteFamilyTipService(context);
    }

    public static synchronized InviteFamilyTipService getInstance() {
        if (instance == null) {
            throw new RuntimeException("call init method first");
        }
        return instance;
    }

    /**
     * update first bind watch id
     */
    private void updateTipState() {
        // Emits the stored id only when an account is logged in, an id is stored, its watch record
        // exists and that record's bind type is exactly 1; every other branch emits EMPTY. It runs
        // on the calling thread.
        MobileAccount mobileAccount = accountInfoService.getMobileAccount(context);
        if (mobileAccount == null) {
            // not login
            LogUtil.i(TAG, "mobile account is logout");
            stateSubject.onNext(EMPTY);
            return;
        }
        String mobileId = mobileAccount.getMobileId();
        String firstBindWatchId = loadFirstBindWatchId(mobileId);
        if (TextUtils.isEmpty(firstBindWatchId)) {
            LogUtil.i(TAG, "none first bind watch");
            stateSubject.onNext(EMPTY);
            return;
        }
        MobileWatch firstBindWatch = accountInfoService.getByMobileIdAndWatchId(context, mobileId, firstBindWatchId);
        if (firstBindWatch == null) {
            LogUtil.i(TAG, "mobile watch == null");
            stateSubject.onNext(EMPTY);
            return;
        }
        Integer bindType = firstBindWatch.getBindType();
        if (bindType == null) {
            LogUtil.i(TAG, "bind type == null");
            stateSubject.onNext(EMPTY);
            return;
        }
        // Example: stored "w1" with bind type 1 emits "w1"; bind type 2 emits EMPTY.
        stateSubject.onNext(1 == bindType ? firstBindWatchId : EMPTY);
    }

    @NonNull
    public Observable<Boolean> observeTipVisible() {
        // Turns each state into a flag, true for any non-empty watch id; the subject's replay
        // gives a new subscriber the current flag at once if a state exists.
        return stateSubject.map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !EMPTY.equals(s);
            }
        });
    }

    @Nullable
    public String getFirstBindWatchId() {
        // Returns null both before the first emission and while the state is EMPTY.
        String watchId = stateSubject.getValue();
        return TextUtils.isEmpty(watchId) ? null : watchId;
    }

    public void refreshAfterLogin() {
        // Runs on an io thread and dereferences the account directly, so it must only be called
        // while logged in. It writes null for the account's key before rebuilding the state.
        Completable.fromAction(new Action0() {
                            @Override
                            public void call() {
                                // clear invite cache then rebuild the state
                                String mobileId = accountInfoService.getMobileAccount(context).getMobileId();
                                saveFirstBindWatchId(mobileId, null);
                                updateTipState();
                            }
                        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * account change
     */
    public void onAccountChange() {
        LogUtil.i(TAG, "onAccountChange");
        // Recomputes the state on an io thread without touching the stored id.
        Completable.fromAction(new Action0() {
                    @Override
                    public void call() {
                        updateTipState();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onBind(WatchAccount watchAccount) {
        onWatchBind(watchAccount.getWatchId());
    }

    @Override
    public void onUnbind(String watchId) {
        onWatchUnbind(watchId);
    }

    private void onWatchBind(final String watchId) {
        LogUtil.i(TAG, "onWatchBind");
        // A bind counts as the first only when the account now has exactly one watch, or when the
        // watch list is null. Example: size 1 stores the id; size 2 returns early. observeOn moves
        // only the completion signal, so the action itself runs on the thread that delivered
        // onBind.
        Completable.fromAction(new Action0() {
                    @Override
                    public void call() {
                        List<WatchAccount> watches = accountInfoService.getAllWatches(context);
                        if (watches != null && watches.size() != 1) {
                            // not the first bind watch
                            return;
                        }
                        MobileAccount mobileAccount = accountInfoService.getMobileAccount(context);
                        saveFirstBindWatchId(mobileAccount.getMobileId(), watchId);
                        updateTipState();
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Runs on the caller's thread. loadFirstBindWatchId never returns null, so the equals call is
     * made on a non-null value, and a null watchId simply does not match.
     */
    private void onWatchUnbind(String watchId) {
        // 如果不是初次绑定的手表，就忽略这次解绑
        // 如果是初次绑定的手表，就直接清空本地的初次绑定手表id
        MobileAccount mobileAccount = accountInfoService.getMobileAccount(context);
        if (mobileAccount == null) {
            LogUtil.i(TAG, "mobile account is logout");
            return;
        }
        String mobileId = mobileAccount.getMobileId();
        String firstBindWatchId = loadFirstBindWatchId(mobileId);
        if (firstBindWatchId.equals(watchId)) {
            saveFirstBindWatchId(mobileId, EMPTY);
            updateTipState();
        }
    }

    /**
     * 根据mobileId构造sp存储初次绑定手表id的key
     *
     * @param mobileId mobileId
     * @return key
     */
    private String buildSpKey(String mobileId) {
        // A fixed locale keeps the key the same on every device; mobile id "m1" gives
        // "chat_dialog_list_invite_family_m1".
        return String.format(Locale.ENGLISH, INVITE_FAMILY_KEY_FORMAT, mobileId);
    }

    private String loadFirstBindWatchId(String mobileId) {
        String spKey = buildSpKey(mobileId);
        String firstBindWatchId = sharedTool.getString(spKey);
        // Never returns null: a missing or empty stored value comes back as EMPTY.
        return TextUtils.isEmpty(firstBindWatchId) ? EMPTY : firstBindWatchId;
    }

    private void saveFirstBindWatchId(String mobileId, String firstBindWatchId) {
        String key = buildSpKey(mobileId);
        sharedTool.saveString(key, firstBindWatchId);
    }

}
