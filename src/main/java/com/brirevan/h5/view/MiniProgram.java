/*
 * Launches a WeChat mini program through the WeChat Open SDK. The app id, user name, path and type
 * come from the H5MiniProgram bean when present, and the class defaults are used otherwise.
 */
package com.brirevan.h5.view;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brirevan.h5.bean.H5MiniProgram;

public class MiniProgram {
    private static final String DEFAULT_USER_NAME = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void launchMiniProgram(final Context context, final H5MiniProgram miniProgram) {
        // A null bean or an empty app id falls back to APP_ID; the same rule picks
        // DEFAULT_USER_NAME for the user name below.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, (miniProgram != null && !TextUtils.isEmpty(miniProgram.getAppId()))?miniProgram.getAppId():APP_ID);


            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            if (miniProgram != null && !TextUtils.isEmpty(miniProgram.getUserName())) {
                req.userName = miniProgram.getUserName();
            }else {
                req.userName = DEFAULT_USER_NAME;
            }

            // The path is left unset when missing, and a null bean gives type 0. The boolean
            // returned by sendReq is not checked.
            if (miniProgram != null && !TextUtils.isEmpty(miniProgram.getPath())) {
                req.path = miniProgram.getPath();
            }
            if (miniProgram != null) {
                req.miniprogramType = miniProgram.getMiniprogramType();
            }else {
                req.miniprogramType = 0;
            }
            mWxApi.sendReq(req);
    }
}
