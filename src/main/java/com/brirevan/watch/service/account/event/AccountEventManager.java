/*
 * Reacts to unbind, bind and data-migration events. It updates the current watch through
 * StateManager, posts the matching EventBus event, and opens or closes the bind and home screens
 * through AppActivityManager. The unbind and bind paths load the watch list asynchronously and do
 * their work in subscribers, while data migration runs synchronously on the caller's thread. In
 * both the unbind and bind paths, starting one screen and finishing others happens inside a lock
 * on AppActivityManager.class, so each pair runs as one step relative to other code holding that
 * lock. The current watch is always changed before the event is posted.
 */
package com.brirevan.watch.service.account.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.eventbus.account.DataMigrationEvent;
import com.brirevan.watch.eventbus.account.UnbindEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.account.bind.ApplyAgreeActivity;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.homepage.activity.HomepageActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 账号事件处理器
 */
public class AccountEventManager {

    /**
     * 解绑宝贝：必要时修复当前手表并通知解绑事件；没有手表时跳转到 NeedBindActivity
     * @param context
     * @param bindWatchId 被解绑的手表Id
     */
    public static void dealUnBindWatch(final Context context, final String bindWatchId) {
        // The list is loaded on an io thread, and the result is handled on the main thread, where
        // the subscriber reads and writes the current watch, posts the event and starts
        // activities.
        StateManager.getStateManager()
            .getAllWatchesAsync(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<List<WatchAccount>>() {
                @Override
                public void onNext(List<WatchAccount> watchAccounts) {
                    LogUtil.d("dealUnBindWatch onNext watchAccounts = " + watchAccounts);
                    // A non-empty list means watches remain; a null or empty list means the
                    // account has no watch left, so the user is sent to NeedBindActivity.
                    if (null != watchAccounts && 0 < watchAccounts.size()) {
                        // 当前手表无效时，修复为列表中的第一个手表
                        StateManager stateManager = StateManager.getStateManager();
                        String currentWatchId = stateManager.getCurrentWatchId(context);
                        // A repair happens when the current id is empty, or when it is the unbound
                        // watch and that watch is missing from the list. For example, with current
                        // "A", unbound "A" and list [B, C], the current watch becomes B. With the
                        // list still [A, B], or with unbound "B", it stays A.
                        if (TextUtils.isEmpty(currentWatchId) || (TextUtils.equals(currentWatchId, bindWatchId) && isUnbindCurrentWatch(watchAccounts, currentWatchId))) {
                            LogUtil.d("dealUnBindWatch incorrect watchId = " + currentWatchId);
                            String fixWatchId = watchAccounts.get(0).getWatchId();
                            LogUtil.d("dealUnBindWatch fixed watchId = " + fixWatchId);
                            stateManager.setCurrentWatchNotPublish(context, fixWatchId);
                        }

                        LogUtil.d("dealUnBindWatch watchId = " + bindWatchId);
                        // UnbindEvent is posted whether or not a repair took place.
                        EventBus.getDefault().post(new UnbindEvent(bindWatchId));
                    } else {
                        LogUtil.d("dealUnBindWatch none watch");
                        // 内部处理 NeedBindActivity 的启动
                        AppActivityManager activityManager = AppActivityManager.getInstance();
                        // Starting NeedBindActivity and finishing all other screens happen under
                        // the same lock that dealBindWatch uses for its start and finish.
                        synchronized (AppActivityManager.class) {
                            skipToNeedBindActivity(context);
                            activityManager.finishAllExcept(NeedBindActivity.class);
                        }
                    }
                }
            });
    }

    private static boolean isUnbindCurrentWatch(List<WatchAccount> watchAccounts, String currentWatchId) {
        // The method returns true when currentWatchId is empty or absent from the list. For
        // example, "A" against [B, C] gives true and "A" against [A, C] gives false; the loop
        // keeps going after a match, but the result is the same.
        boolean isUnbindCurrent = true;
        if (!TextUtils.isEmpty(currentWatchId)) {
            isUnbindCurrent = true;
            for (int i = 0; i < watchAccounts.size(); i++) {
                if (TextUtils.equals(currentWatchId, watchAccounts.get(i).getWatchId())) {
                    isUnbindCurrent = false;
                }
            }
        }
        return isUnbindCurrent;
    }


    /**
     * 被绑定时，设置当前手表，通知绑定事件，同时启动或者跳转到主界面去
     * @param context
     * @param bindWatchId
     */
    public static void dealBindWatch(final Context context, final String bindWatchId) {

        // No subscribeOn or observeOn is applied, so this chain runs on whatever thread
        // getAllWatchesAsync emits on.
        StateManager stateManager = StateManager.getStateManager();
        LogUtil.d("dealBindWatch watchId = " + bindWatchId);
        stateManager
            .getAllWatchesAsync(context)
            .flatMap(new Func1<List<WatchAccount>, Observable<WatchAccount>>() {

                @Override
                public Observable<WatchAccount> call(List<WatchAccount> watchAccounts) {
                    // The list is flattened into single accounts so that the filter can test each
                    // one.
                    return (null != watchAccounts) ? Observable.from(watchAccounts) : null;
                }
            })
            .filter(new Func1<WatchAccount, Boolean>() {

                @Override
                public Boolean call(WatchAccount watchAccount) {
                    // Only the account with bindWatchId passes. If that watch is not yet in the
                    // list, onNext never runs and nothing is switched, posted or opened.
                    return (null != watchAccount) && TextUtils.equals(watchAccount.getWatchId(), bindWatchId);
                }
            })
            .subscribe(new BaseSubscriber<WatchAccount>() {

                @Override
                public void onNext(WatchAccount watchAccount) {
                    LogUtil.d("dealBindWatch watchAccount = " + watchAccount);
                    if(null != watchAccount) {
                        // Unlike the unbind path, this switch uses the notifying setCurrentWatch,
                        // and it runs before BindEvent so that a receiver reading the current
                        // watch sees the bound one.
                        StateManager.getStateManager().setCurrentWatch(context, bindWatchId);
                        // 告知绑定事件给相关界面
                        EventBus.getDefault().post(new BindEvent(watchAccount));

                        // 内部处理 HomePage 的启动； 与 NeedBindActivity 的关闭
                        AppActivityManager activityManager = AppActivityManager.getInstance();
                        synchronized (AppActivityManager.class) {
                            // 主界面未启动且顶部不是 ApplyAgreeActivity 时，调起 HomePage
                            if (!activityManager.isActivityStarted(HomepageActivity.class)
                                && !activityManager.isTopActivity(ApplyAgreeActivity.class)) {
                                // The home page is started only when it has not been started and
                                // ApplyAgreeActivity is not on top; NeedBindActivity is finished
                                // either way.
                                startHomePage(context);
                            }
                            activityManager.finishActivity(NeedBindActivity.class);
                        }
                    }
                }
            });
    }

    /**
     * 手表数据迁移处理
     * 修改当前手表，通知数据迁移事件，移除 NeedBindActivity
     *
     * @param context
     * @param watchAccount
     */
    public static void dealDataMigration(final Context context, final WatchAccount watchAccount) {
        // A null account is only logged as a warning; no watch, event or screen changes.
        if (null == watchAccount) {
            LogUtil.w(" watchAccount = null!");
        } else {
            StateManager stateManager = StateManager.getStateManager();
            String watchId = watchAccount.getWatchId();
            stateManager.setCurrentWatch(context, watchId);
            LogUtil.d("dealDataMigration watchId = " + watchId);
            // 告知数据迁移事件给相关界面
            EventBus.getDefault().post(new DataMigrationEvent(watchAccount));
            // 内部处理 关闭NeedBindActivity
            AppActivityManager activityManager = AppActivityManager.getInstance();
            // Unlike the unbind and bind paths, this finish is not done under the
            // AppActivityManager.class lock.
            activityManager.finishActivity(NeedBindActivity.class);
        }
    }

    /**
     * 调起NeedBindActivity的方法
     * @param context
     */
    private static void skipToNeedBindActivity(Context context) {
        Intent loginIntent = new Intent(context, NeedBindActivity.class);
        loginIntent.putExtra("login.should.check", true);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }

    /**
     * 启动HomePage的方法
     * @param context
     */
    private static void startHomePage(Context context) {
        // The intent names no target here; it carries only the NEW_TASK flag into
        // ActivityStarter.startHomepage.
        Intent homePagerIntent = new Intent();
        homePagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startHomepage(context, homePagerIntent);
    }

}
