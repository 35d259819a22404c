/*
 * Supplies the head view with the current watch account and a mapped online flag, both delivered
 * on the Android main thread, plus a number read synchronously from shared preferences. The online
 * flag lives in a field, so a null status repeats the last answer instead of resetting it.
 */
package com.brirevan.watch.view.homepage.component.babyhead;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.shared.SharedTool;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 头像Presenter
 *
 * @see BabyHeadView
 */
class BabyHeadPresenter {

    private WatchService watchService;

    private HomePageService homePageService;

    private Context context;

    /**
     * Last computed online flag. It starts true and is only overwritten by a non-null status.
     */
    private boolean online = true;

    BabyHeadPresenter(Context context) {
        this.context = context;
        this.watchService = WatchServiceImpl.getInstance(context);
        this.homePageService = HomePageServiceImpl.getInstance(context);
    }

    /**
     * 获取要显示的手表信息
     */
    Observable<WatchAccount> getWatchAccount() {
        // The map passes each account through unchanged. What matters is the switch to the main
        // thread, so subscribers can touch views directly.
        return watchService.getCurrentWatchAccount()
                .map(new Func1<WatchAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(WatchAccount watchAccount) {
                        return watchAccount;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 是否在线
     */
    Observable<Boolean> isOnline(String watchId) {
        return homePageService.getOnlineStatus(watchId)
                .map(new Func1<OnlineStatus, Boolean>() {
                    @Override
                    public Boolean call(OnlineStatus onlineStatus) {
                        if (onlineStatus != null) {
                            // Only status value 1 counts as online; 0, 2 or any other value yields
                            // false.
                            online = onlineStatus.getOnlineStatus() == 1;
                        }
                        return online;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从本地获取手表的品味值
     *
     * @return 当前手表的品味值
     */
    int getStoredAuthValue() {
        int authVavlue = 0;
        // The preference key is the current watch's auth id, so each watch keeps its own stored
        // value.
        String authCode = SharedTool.getInstance(context).getString(StateManager.getInstance().getCurrentWatch(context).getAuthId());
        if (!TextUtils.isEmpty(authCode)) {
            try {
                // For example "3" gives 3. An empty string, or a non-numeric one such as "x"
                // (which is logged), leaves the result at 0.
                authVavlue = Integer.parseInt(authCode);
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
        }
        return authVavlue;
    }

}
