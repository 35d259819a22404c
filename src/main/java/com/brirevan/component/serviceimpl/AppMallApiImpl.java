/*
 * Opens the app mall and forwards install-data requests to the h5 module. Install data goes to the
 * AppMallServiceImpl instance for the context, and the mall screen starts from an explicit intent.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.h5.IAppMallApi;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.h5.service.appmall.AppMallServiceImpl;
import com.brirevan.h5.view.appmall.AppMallMainActivity;

public class AppMallApiImpl implements IAppMallApi {
    @Override
    public void getInstallAppData(Context context, AppMallBean appInstallendBean) {
        AppMallServiceImpl.getInstance(context).getInstallAppData(appInstallendBean);
    }

    @Override
    public void startAppMall(Context context) {
        Intent appMall = new Intent(context, AppMallMainActivity.class);
        // NEW_TASK lets the screen start from a non-Activity context, such as the application
        // context.
        appMall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appMall);
    }
}
