package com.brirevan.share.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One platform on the share board: its icon, its name and the platform that a tap shares to.
 */
public class ShareBoardBean {
    private final int iconId;
    private final int titleId;
    private final SHARE_MEDIA shareMedia;

    public ShareBoardBean(@DrawableRes int iconId, @StringRes int titleId, SHARE_MEDIA shareMedia) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.shareMedia = shareMedia;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }
}
