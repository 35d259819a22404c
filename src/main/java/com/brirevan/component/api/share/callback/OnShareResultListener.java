package com.brirevan.component.api.share.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The result of a share to a platform; onShareFailure answers whether the failure was handled.
 */
public interface OnShareResultListener {

    void onShareSuccess(SHARE_MEDIA media, String sharePlatform);

    void onShareCancel(SHARE_MEDIA media, String sharePlatform);

    boolean onShareFailure(SHARE_MEDIA media, String sharePlatform);
}
