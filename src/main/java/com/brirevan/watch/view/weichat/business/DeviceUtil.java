/*
 * Reads the current watch's model and firmware from StateManager. The fixed defaults are returned
 * only when there is no current watch, so a watch whose field is null yields null.
 */
package com.brirevan.watch.view.weichat.business;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;

/**
 * 设备信息
 */
public class DeviceUtil {
    public static String getCurrentWatchModle() {
        String watchModel = "Y01";
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        if (watch != null) {
            watchModel = watch.getModel();
        }
        return watchModel;
    }

    public static String getCurrentWatchFileWare() {
        String fileWare = "1.00";
        WatchAccount watch = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());

        if (watch != null) {
            fileWare = watch.getFirmware();
        }
        return fileWare;
    }
}
