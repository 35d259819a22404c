/*
 * Requests all H5 URLs from the server, then the shop-mall URL, both with the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.log.LogUtil;

/**
 * <p>(更新h5Url)</p>
 */
public class UpdateH5UrlTask extends LauncherTask {
    private static final String TAG = "UpdateH5UrlTask";

    public UpdateH5UrlTask(Activity activity) {
        super(activity, "UpdateH5UrlTask");
    }

    @Override
    public void doTask() {
        LogUtil.d(TAG, "getAllH5UrlFromServer");
        H5Api.getAllH5UrlFromServer(application);//H5url更新
        // The second argument is passed as null.
        H5Api.getH5ShopMallUrlFromServer(application, null);
    }
}
