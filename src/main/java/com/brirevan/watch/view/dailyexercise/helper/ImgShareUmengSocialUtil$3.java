package com.brirevan.watch.view.dailyexercise.helper;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Follow-status listener registered with the Sina OAuth dialog; both callbacks are left empty, so
 * results are ignored.
 */
class ImgShareUmengSocialUtil$3 implements SocializeListeners.MulStatusListener {
    final ImgShareUmengSocialUtil shareUtil;

    ImgShareUmengSocialUtil$3(ImgShareUmengSocialUtil shareUtil) {
        this.shareUtil = shareUtil;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(MultiStatus multiStatus, int stCode, SocializeEntity entity) {
    }
}
