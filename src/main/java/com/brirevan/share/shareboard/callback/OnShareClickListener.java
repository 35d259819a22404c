package com.brirevan.share.shareboard.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platform that the user taps on the share board.
 */
public interface OnShareClickListener {
    void onShareClick(SHARE_MEDIA platform);
}
