/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.sso.TencentWBSsoHandler: Tencent Weibo's sign-in handler (request code 5658).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(SHARE_MEDIA.TENCENT, 5658, null, null);
    }
}
