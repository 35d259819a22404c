/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.sso.QZoneSsoHandler: QZone's sign-in handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE, 10104, appId, appKey);
    }
}
