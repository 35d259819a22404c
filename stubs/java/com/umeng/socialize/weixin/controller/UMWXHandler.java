/*
 * Stand-in for the older Umeng share SDK's WeChat handler, com.umeng.socialize.weixin.controller.UMWXHandler: WeChat's sign-in handler, for chats or, once set to circle, for Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN, 10086, appId, appSecret);
    }

    public UMWXHandler setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
        return this;
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    @Override
    public int getRequstCode() {
        return toCircle ? 10087 : 10086;
    }

    @Override
    public com.umeng.socialize.bean.CustomPlatform build() {
        return new com.umeng.socialize.bean.CustomPlatform(getPlatform().name().toLowerCase(), getPlatform().name());
    }
}
