/*
 * Builds an HttpConfig with the server URL from DomainManager, the header version, brand, language
 * and apk type, and installs it in HttpManager. It then attaches the account's credentials when an
 * account with a token exists. CommonBiz.initHttpData calls it after the account has been read.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.log.LogUtil;

/**
 * http http 设置
 */

public class HttpInit {

    private static final String TAG = "HttpInit";

    public static void initHttp(Context context, MobileAccount mobileAccount, String appBrand, String appLanguage, String apkType) {
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setDebug(false);
        httpConfig.setBaseUrl(DomainManager.getServerUrl());
        httpConfig.setAppVersion(VersionUtil.getVersionForHttpHeader());
        httpConfig.setAppBrand(appBrand);
        httpConfig.setAppLanguage(appLanguage);
        httpConfig.setApkType(apkType);
        // The listener always returns null, so account details reach HttpManager only through
        // setAccountInfo in updateAccountInfo.
        HttpManager.getInstance(context).configure(httpConfig, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        updateAccountInfo(context, mobileAccount);
    }


    private static void updateAccountInfo(Context context, MobileAccount mobileAccount) {
        // A null account, or one without a token, leaves HttpManager configured with no account
        // info.
        if (mobileAccount == null) {
            return;
        }
        if (mobileAccount.getToken() == null) {
            LogUtil.w("mobileAccount token is null");
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setToken(mobileAccount.getToken());
        accountInfo.setAuthId(mobileAccount.getAuthId());
        accountInfo.setMobileId(mobileAccount.getMobileId());
        // The register id comes from the IM core, which CommonBiz initialises before initData
        // reads the account.
        accountInfo.setRegisterId(ImPhoneApi.getRegistId());
        LogUtil.d(TAG, "accountInfo:"+accountInfo);
        HttpManager.getInstance(context).setAccountInfo(accountInfo);
    }

}
