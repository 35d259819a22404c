/*
 * Stand-in for the older Umeng share SDK's sign-in handler, com.umeng.socialize.sso.UMSsoHandler: one platform's sign-in: its app is not on this device, so an authorization callback carries nothing; addToSocialSDK puts the handler in the shared configuration.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {
    private final SHARE_MEDIA platform;
    private final int requestCode;
    private final String appId;
    private final String appKey;

    protected UMSsoHandler(SHARE_MEDIA platform, int requestCode, String appId, String appKey) {
        this.platform = platform;
        this.requestCode = requestCode;
        this.appId = appId;
        this.appKey = appKey;
    }

    public SHARE_MEDIA getPlatform() { return platform; }
    public int getRequstCode() { return requestCode; }
    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }

    public CustomPlatform build() {
        return new CustomPlatform(platform.name().toLowerCase(), platform.name());
    }

    public void addToSocialSDK() {
        UMServiceFactory.sharedConfig().setSsoHandler(this);
    }

    /** The platform's app answers a sign-in here; none is installed, so there is nothing to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // no platform app was started, so the result carries no authorization
    }

    public boolean isClientInstalled() {
        return false;
    }
}
