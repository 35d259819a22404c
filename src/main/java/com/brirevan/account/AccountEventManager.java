package com.brirevan.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUnbindEventListener;
import com.brirevan.component.api.account.callback.OnWatchAccountListener;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.account.DataMigrationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号事件管理：绑定、解绑、当前手表切换与账号数据更新，通知给注册的监听者
 */
public class AccountEventManager {

    private static final List<OnBindUnbindEventListener> accountEventListeners = new CopyOnWriteArrayList<>();
    private static final List<OnWatchAccountListener> watchIndexChangeListeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addAccountEventListener(OnBindUnbindEventListener listener) {
        if (listener != null && !accountEventListeners.contains(listener)) {
            accountEventListeners.add(listener);
        }
    }

    public static void removeAccountEventListener(OnBindUnbindEventListener listener) {
        accountEventListeners.remove(listener);
    }

    public static void addWatchIndexChangeListener(OnWatchAccountListener listener) {
        if (listener != null && !watchIndexChangeListeners.contains(listener)) {
            watchIndexChangeListeners.add(listener);
        }
    }

    public static void removeWatchIndexChangeListener(OnWatchAccountListener listener) {
        watchIndexChangeListeners.remove(listener);
    }

    /**
     * 发布账号事件：有手表时为当前手表切换，null 时为账号数据重新初始化。
     * 总是排到主线程的下一条消息：读当前手表也会选中并发布（如首页 onCreate 中），监听者此时可能尚未建好
     */
    public static void postEvent(final WatchAccount watchAccount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnWatchAccountListener listener : watchIndexChangeListeners) {
                    if (watchAccount == null) {
                        listener.onWatchAccountInit();
                    } else {
                        listener.onWatchChange(watchAccount);
                    }
                }
            }
        });
    }

    public static void postCurrentWatchChanged(WatchAccount watchAccount) {
        if (watchAccount != null) {
            postEvent(watchAccount);
        }
    }

    public static void postAccountDataChanged() {
        postEvent(null);
    }

    /**
     * 被绑定：设为当前手表，通知绑定事件，关闭 NeedBindActivity；isMaster 时（本机主动完成绑定/换表）或停在 NeedBindActivity 时直接进入首页
     */
    public static void dealBindWatch(final Context context, final String bindWatchId, final boolean isMaster) {
        LogUtil.d("dealBindWatch watchId = " + bindWatchId + " isMaster = " + isMaster);
        final WatchAccount watchAccount = WatchServiceImpl.getWatchService(context).getByWatchId(bindWatchId);
        if (watchAccount == null) {
            LogUtil.w("dealBindWatch no watch account of " + bindWatchId);
            return;
        }
        WatchServiceImpl.getWatchService(context).setCurrentWatch(bindWatchId);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (OnBindUnbindEventListener listener : accountEventListeners) {
                    listener.onBind(watchAccount);
                }
                boolean onNeedBind = AppActivityManager.getInstance().isTopActivity(NeedBindActivity.class);
                AppActivityManager.getInstance().finishActivity(NeedBindActivity.class);
                if (isMaster || onNeedBind) {
                    startHome(context);
                }
            }
        });
    }

    /**
     * 解绑：当前手表被解绑时换到剩下的第一个手表；没有手表时跳到 NeedBindActivity
     */
    public static void dealUnBindWatch(final Context context, final String unbindWatchId) {
        LogUtil.d("dealUnBindWatch watchId = " + unbindWatchId);
        List<WatchAccount> watchAccounts = WatchServiceImpl.getWatchService(context).getAllWatches();
        final boolean noneLeft = watchAccounts == null || watchAccounts.isEmpty();
        if (!noneLeft) {
            String currentWatchId = WatchServiceImpl.getWatchService(context).getCurrentWatchId();
            if (TextUtils.isEmpty(currentWatchId) || TextUtils.equals(currentWatchId, unbindWatchId)) {
                WatchServiceImpl.getWatchService(context).setCurrentWatchNotPublish(watchAccounts.get(0).getWatchId());
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (OnBindUnbindEventListener listener : accountEventListeners) {
                    listener.onUnbind(unbindWatchId);
                }
                if (noneLeft) {
                    Router.getService(IAccountActivityStart.class).startBindActivity(context, false);
                }
            }
        });
    }

    /**
     * 数据迁移完成：迁移到的手表设为当前手表，发布 DataMigrationEvent，关闭 NeedBindActivity
     */
    public static void dealDataMigration(Context context, WatchAccount watchAccount) {
        if (watchAccount == null) {
            LogUtil.w(" watchAccount = null!");
            return;
        }
        String watchId = watchAccount.getWatchId();
        WatchServiceImpl.getWatchService(context).setCurrentWatch(watchId);
        LogUtil.d("dealDataMigration watchId = " + watchId);
        EventBus.getDefault().post(new DataMigrationEvent(watchAccount));
        AppActivityManager.getInstance().finishActivity(NeedBindActivity.class);
    }

    private static void startHome(Context context) {
        try {
            Router.getService(IHomeService.class).startHome(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
