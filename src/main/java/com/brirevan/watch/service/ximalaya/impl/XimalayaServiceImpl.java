package com.brirevan.watch.service.ximalaya.impl;

import android.content.Context;

import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.http.ximalaya.XimalayaHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.ximalaya.XimalayaService;
import com.brirevan.watch.util.AccountUtil;

/**
 * 喜马拉雅电台服务: renews the partner's access token of the current watch through the cloud.
 */
public class XimalayaServiceImpl extends BusinessService implements XimalayaService {

    private XimalayaHttpServiceProxy ximalayaHttpServiceProxy;

    private XimalayaServiceImpl(Context context) {
        super(context);
        ximalayaHttpServiceProxy = new XimalayaHttpServiceProxy(context);
    }

    public static XimalayaService getInstance(Context context) {
        return (XimalayaService) ServiceFactory.getBusinessService(context, XimalayaServiceImpl.class);
    }

    @Override
    public void refreshAccessToken() {
        String watchId = AccountUtil.getWatchId(context);
        if (watchId == null) {
            LogUtil.w("no current watch, the access token is not refreshed");
            return;
        }
        ximalayaHttpServiceProxy.refreshAccessToken(watchId).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                LogUtil.i("ximalaya access token refreshed: " + result);
            }
        });
    }
}
