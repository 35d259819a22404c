/*
 * JsBridge handler registered as "getContactData". It answers the page with an H5Entity built
 * fresh from the current account, watch, location, device and version state on each call.
 */
package com.brirevan.watch.view.comproblem.javascript;

import com.brirevan.common.util.DeviceUtil;
import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.comproblem.bean.H5Entity;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

/**
 * 向网页提供所需的实体数据
 */
public class ContactUsBeanHandler extends JsBridgeHandler {

    /**
     * Overwritten with the application context on every getH5Entity call.
     */
    private Context context;

    public ContactUsBeanHandler(String name) {
        super(name);
    }

    public static final String NAME = "getContactData";

    /**
     * 获取ContactUsBeanHandler实例
     * @return
     */
    public static ContactUsBeanHandler getHandler() {
        // Returns a new instance on every call; instances share no state.
        return new ContactUsBeanHandler(NAME);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtil.i("传递给H5的实体数据是：" + getH5Entity() + "转换为json串为：" + JSONUtil.toJSON(getH5Entity()));
        // The reply is JSON from its own getH5Entity call, separate from the entities built for
        // the log line above.
        function.onCallBack(JSONUtil.toJSON(getH5Entity()));
    }

    private H5Entity getH5Entity() {
        context = XtcApplication.getContext();
        H5Entity h5Entity = new H5Entity();
        MobileServiceImpl mobileService = MobileServiceImpl.getInstance(context);
        MobileAccount mAccount = mobileService.loadLogined();
        // Stays null when loadLogined returns no account, so the page then receives a null grey
        // code.
        String grayNumber = null;
        if(mAccount!=null){
            Integer authId = mAccount.getAuthId();
            // The grey code is looked up by the logged-in account's authId.
            grayNumber = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        h5Entity.setMobileId(AccountUtil.getMobileId(context));
        h5Entity.setWatchId(AccountUtil.getCurrentWatchId());
        h5Entity.setCity(PositionUtil.getCurrentMobileCity(context));
        h5Entity.setProvince(PositionUtil.getCurrentMobileProvince(context));
        h5Entity.setModel(DeviceUtil.getPhoneModel());
        h5Entity.setBrand(DeviceUtil.getPhoneBrand());
        // Same version lookup, with the same argument, as ComProblemJsScope.getAppInfo.
        h5Entity.setVersion(VersionUtil.getVersionName("4.4.5"));
        h5Entity.setwModel(AccountUtil.getCurrentWatchInnerModel(context));
        h5Entity.setGrayNumber(grayNumber);
        return h5Entity;
    }
}
