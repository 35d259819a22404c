/*
 * Contract for the app update component. It handles version compatibility pushes, checks for a
 * newer app version, checks for updates when binding a watch, and opens or locates the update info
 * screen. AppSettingApi reaches it through Router.
 */
package com.brirevan.component.api.settings;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.settings.callback.AppUpdateListener;

public interface IAppUpdateService {
    void dealVersionCompatibleMessage(Context context, ImMessageData message);

    void checkAppLastVerFromNetToPopup(Context context);

    void checkAppUpdateForBindWatch(Activity activity, String imei, AppUpdateListener listener);

    void startUpdateInfoActivity(Activity activity);

    /**
     * 获取AppUpdateActivity的Class
     */
    Class getUpdateInfoActivityClass();

}
