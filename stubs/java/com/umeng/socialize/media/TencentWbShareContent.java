/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.media.TencentWbShareContent: what is shared to TENCENT.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.TENCENT;
    }
}
