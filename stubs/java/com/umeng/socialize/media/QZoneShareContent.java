/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.media.QZoneShareContent: what is shared to QZONE.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QZONE;
    }
}
