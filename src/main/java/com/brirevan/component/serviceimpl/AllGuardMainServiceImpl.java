/*
 * Connects the all-guard feature to the component API. It hands out the main activity class, and
 * forwards IM messages and listener registration to the AllGuardImHandleImpl instance. It also
 * reports whether any guard switch is on for a watch.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.api.omnibearingguard.IAllGuardMainService;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfo;
import com.brirevan.component.core.Router;
import com.brirevan.omnibearingguard.activity.AllGuardMainActivity;
import com.brirevan.omnibearingguard.helper.AllGuardBehavior;
import com.brirevan.omnibearingguard.listener.AllGuardImHandleImpl;
import com.brirevan.omnibearingguard.service.impl.AllGuardServiceImpl;

import rx.Observable;
import rx.functions.Func1;

public class AllGuardMainServiceImpl implements IAllGuardMainService {

    /**
     * Returns the activity class, not an Intent; callers build the Intent themselves.
     */
    @Override
    public Class getAllGuardMainActivityIntent(Context context) {
       return AllGuardMainActivity.class;
    }

    @Override
    public void handleAllGuardImMessage(Context context, ImMessage imMessage) {
        // Null messages are dropped silently; the second argument is always passed as 0.
        if (null != imMessage) {
            // 处理im消息
            AllGuardImHandleImpl.getInstance().notifyAllGuardUpdate(imMessage,0);
        }
    }

    @Override
    public Observable<Boolean> isAllGuardSwitchOpen(String watchId) {
       // Uses the application context from Router, since this method receives only a watch id and
       // no Context.
       return AllGuardServiceImpl.getService(Router.getApplicationContext())
               .getAllGuardInfoByWatchIdAsync(watchId)
               .map(new Func1<AllGuardInfo, Boolean>() {
                   @Override
                   public Boolean call(AllGuardInfo allGuardInfo) {
                       // A missing AllGuardInfo maps to false. Otherwise the result is true if any
                       // of the Wi-Fi, life-circle or city guard statuses is nonzero: statuses 0,
                       // 2, 0 give true, and all 0 give false.
                       if (null == allGuardInfo) {
                           return false;
                       }
                       int wifiStatus = allGuardInfo.getWifiGuard().getSwitchStatus();
                       int lifeCircleStatus = allGuardInfo.getLifeCircleGuard().getSwitchStatus();
                       int cityStatus = allGuardInfo.getCityGuard().getSwitchStatus();
                       return wifiStatus != 0 || lifeCircleStatus != 0 || cityStatus != 0;
                   }
               });
    }

    /**
     * Register and release both go to the same AllGuardImHandleImpl instance, so release with the
     * same object that was registered.
     */
    @Override
    public void registerAllGuardIMListener(IAllGuardIMListener allGuardIMListener) {
        AllGuardImHandleImpl.getInstance().registerAllGuardIMListener(allGuardIMListener);
    }

    @Override
    public void releaseAllGuardIMListener(IAllGuardIMListener allGuardIMListener) {
        AllGuardImHandleImpl.getInstance().releaseAllGuardIMListener(allGuardIMListener);
    }

    @Override
    public void countClickBigDataNoId(Context context, String behavior) {
        AllGuardBehavior.countClickBigDataNoId(context, behavior);
    }
}
