/*
 * Declares the two calls an app-mall component provides; H5Api reaches it only through
 * startAppMall.
 */
package com.brirevan.component.api.h5;

import android.content.Context;

import com.brirevan.component.api.h5.bean.appmall.AppMallBean;

/**
 * Description :
 */
public interface IAppMallApi {
    void startAppMall(Context context);

    /*
     * 获取手表端安装列表信息
     * @param context
     * @param appMallBean
     */
    void getInstallAppData(Context context, AppMallBean appMallBean);
}
