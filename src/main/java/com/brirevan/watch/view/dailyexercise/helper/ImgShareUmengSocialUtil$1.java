package com.brirevan.watch.view.dailyexercise.helper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.behavior.dailysport.DailySportBeh;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ToastUtil;

class ImgShareUmengSocialUtil$1 implements SocializeListeners.SnsPostListener {
    final ImgShareUmengSocialUtil shareUtil;

    ImgShareUmengSocialUtil$1(ImgShareUmengSocialUtil shareUtil) {
        this.shareUtil = shareUtil;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity entity) {
        // Both 200 and 0 count as success; any other code shows the failure toast.
        if (eCode == 200 || eCode == 0) {
            if (shareUtil.shareType == 1) {
                DailyExerciseBeh.onEvent(shareUtil.context, 9, share_media.toString());
            } else if (shareUtil.shareType == 2) {
                DailySportBeh.onEvent(shareUtil.context, 6, share_media.toString());
            }

            ToastUtil.showToast(shareUtil.context.getResources().getString(R.string.daily_exercise_share_success));
        } else {
            LogUtil.logTrace("\u5206\u4eab\u5931\u8d25 : error code : " + eCode);
            ToastUtil.showToast(shareUtil.context.getResources().getString(R.string.daily_exercise_share_fail));
        }

        // Unregisters after every result, so a later share relies on openShare supplying the
        // listener again.
        shareUtil.socialService.unregisterListener(shareUtil.postListener);
    }
}
