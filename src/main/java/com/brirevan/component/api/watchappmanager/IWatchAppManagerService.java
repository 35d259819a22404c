package com.brirevan.component.api.watchappmanager;

import android.content.Context;
import android.content.Intent;
import com.brirevan.common.push.bean.ImMessage;

/**
 * 手表应用管理服务: the apps installed on the watch.
 */
public interface IWatchAppManagerService {

    void getAndStoreNetAppManagerList( Context context, String watchId);

    void startWatchAppManagerMainActivity(Context context);

    void startFunctionForbidActivity(Context context, Intent intent);

    void handlerAppManagerData(ImMessage imMessage, Context context);
}

