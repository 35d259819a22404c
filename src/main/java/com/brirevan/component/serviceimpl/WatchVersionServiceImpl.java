/*
 * Connects other modules to the watch software version feature. It opens the version screen and
 * asks WatchVersion4GControl for the 4G version of the current watch. It also drives the popup
 * returned by WatchNewVersionHint.getInstance(context): initVersionPop only fetches it, the
 * visibility and check methods act on it, and destroyVersionPop calls its onDestroy. The red-point
 * state and the version map are static operations of WatchSoftVer.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.IWatchVersionService;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.watchversion.controller.WatchNewVersionHint;
import com.brirevan.watchversion.controller.WatchSoftVer;
import com.brirevan.watchversion.controller.WatchVersion4GControl;

import java.util.List;

import rx.Observable;

public class WatchVersionServiceImpl implements IWatchVersionService {

    @Override
    public void startWatchVersionActivity(Context context, boolean isFromMainActivityPop) {
        // A null Context is ignored without error, so the Intent constructor never sees null.
        if (context != null) {
            Intent intent = new Intent(context, WatchVersionActivity.class);
            // Passes the caller's flag under the literal key "isFromMainActivityPop".
            intent.putExtra("isFromMainActivityPop", isFromMainActivityPop);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public Observable<Watch4GVersionBean> check4GWatchVersion(Context context) {
        // The watch id is not a parameter. It is read from AccountInfoApi as the current watch at
        // the moment of the call.
        return WatchVersion4GControl.getInstance(context)
                .get4GWatchVersion(AccountInfoApi.getCurrentWatchId(context));
    }

    @Override
    public void initVersionPop(Context context) {
        // The returned instance is discarded; the call is made only for whatever getInstance
        // itself does.
        WatchNewVersionHint.getInstance(context);
    }

    @Override
    public void checkVersionPopVisible(Context context, boolean isVisible) {
        WatchNewVersionHint.getInstance(context).setVisible(isVisible);
    }

    @Override
    public void checkHasNewVersionForPop(Context context, String watchId) {
        WatchNewVersionHint.getInstance(context).checkNewVersion(watchId);
    }

    @Override
    public void judgeOver24Hour(Context context) {
        // judgeOver24Hour calls checkNewVersionDaily on the same popup instance.
        WatchNewVersionHint.getInstance(context).checkNewVersionDaily();
    }

    @Override
    public void destroyVersionPop(Context context) {
        WatchNewVersionHint.getInstance(context).onDestroy();
    }

    @Override
    public boolean getIsShowRedPoint(Context context, String mWcId) {
        return WatchSoftVer.isShowRedPoint(context, mWcId);
    }

    @Override
    public Class<?> getWatchVersionActivityName() {
        // Returns the Class object itself, not a name string.
        return WatchVersionActivity.class;
    }

    @Override
    public void initVersionMap(List<WatchAccount> accountList) {
        WatchSoftVer.initVersionMap(accountList);
    }
}
