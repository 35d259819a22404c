/*
 * Answers the H5 "getAppData" bridge call with one JSON object describing the current session. The
 * object holds the watch and mobile ids, the watch's integral value read from the local database,
 * the inner watch model, version data, the relationship name, a grey code, the parsed login token
 * and the processed mobile number. The incoming string is ignored. Every value is read from the
 * application context and account helpers at call time, so the reply reflects whichever user and
 * watch are current when the page asks.
 */
package com.brirevan.watch.view.h5.handler.aboutus;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.paradise.bean.TokenBean;
import com.brirevan.watch.view.remoteadd.util.NumberUtil;

public class AppDataHandler extends JsBridgeHandler{


    public static final String NAME = "getAppData";
    private static final String TAG = "AppDataHandler";
    /**
     * Builds a fresh handler registered under NAME on every call; no instance is shared.
     */
    public static AppDataHandler getHandler() {

        return new AppDataHandler(NAME);
    }


    public AppDataHandler(String name) {
        super(name);
    }

    /**
     * Fills an OfficialBean step by step, logs its JSON, then sends that same JSON once through
     * the callback.
     */
    @Override
    public void handler(String s, CallBackFunction callbackFunc) {

        LogUtil.i(TAG,"getAppData ");
        Context context = XtcApplication.getContext();
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(context);
        // Stays null when there is no current user; otherwise the token, which the account stores
        // as a JSON string, is parsed into TokenBean.
        TokenBean tokenBean = null;
        if (mobileAccount != null) {
            String token = mobileAccount.getToken();
            tokenBean = JSONUtil.fromJSON(token,TokenBean.class);
        }

        String wearModel = AccountUtil.getCurrentWatchInnerModel(context);
        String watchId = AccountUtil.getWatchId(context);
        String mobileId = AccountUtil.getMobileId(context);
        OfficialBean bean = new OfficialBean();
        bean.setIntegralAccount(IntegralServiceImpl.getInstance(context).getWatchIntegralFromDB(watchId,mobileId));
        bean.setWatchId(watchId);
        bean.setMobileId(mobileId);
        // The version name is derived from this fixed string, while the H5 version set below is
        // the constant 3.
        String clientVersion = "4.4.5";
        bean.setVersionName(VersionUtil.getVersionName(clientVersion));
        bean.setVersionH5(3);
        bean.setMobileName(AccountUtil.getCurrentRelationShip());
        bean.setGrayNumber(getServerGreyCode(context));
        bean.setwModel(wearModel);
        bean.setH5Token(tokenBean);
        // The number from AccountUtil goes through NumberUtil.encriptMobileNum before it is put
        // into the bean.
        bean.setMobileNum(NumberUtil.encriptMobileNum(AccountUtil.getCurrentMobileNum()));
        LogUtil.i(TAG,"getAppData " +JSONUtil.toJSON(bean));
        callbackFunc.onCallBack(JSONUtil.toJSON(bean));
    }

    /**
     * Reads the grey code saved for the logged-in account's authId and returns "0" when
     * MobileServiceImpl has no logged-in account. This account comes from MobileServiceImpl, not
     * from the StateManager used for the token.
     */
    private static String getServerGreyCode(Context context) {
        String serverGreyCode = "0";
        MobileAccount userInfo = MobileServiceImpl.getInstance(context).loadLogined();
        if (userInfo != null) {
            Integer authId = userInfo.getAuthId();
            serverGreyCode = SharedTool.getInstance(context).getServerGreyCode(authId);
        }
        return serverGreyCode;
    }

}
