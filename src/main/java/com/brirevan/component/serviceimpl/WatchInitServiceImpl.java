/*
 * Lets other modules restart watch initialisation. One method starts WatchSystemService in offline
 * mode; the other asks the application object to refresh its application context and initialise
 * again.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.XtcApplication;

public class WatchInitServiceImpl implements IWatchInitService{

    /**
     * 启动 {@link WatchSystemService} 以离线模式初始化
     *
     * @param offlineMode 离线模式
     * @param from        来源
     */
    @Override
    public void startWatchSystemServiceForOffline(Context context, int offlineMode, String from) {
        // The fixed argument 3 is passed to startWatchService before the caller's offline mode and
        // source.
        WatchSystemService.startWatchService(context, 3, offlineMode, from);
    }
    
    /**
     * 更新 ApplicationContext 并重新初始化
     */
    @Override
    public void updateApplicationContextAndReInit() {
        // The cast on the next line throws ClassCastException if getContext returns anything other
        // than that application class.
        LogUtil.d("dealHttpInit initData");
        ((XtcApplication)XtcApplication.getContext()).updateApplicationContextAndReInit();
    }
    
}
