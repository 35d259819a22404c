/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.sso.SinaSsoHandler: Weibo's sign-in handler (request code 5657).
 */
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler(Context context) {
        super(SHARE_MEDIA.SINA, 5657, null, null);
    }
}
