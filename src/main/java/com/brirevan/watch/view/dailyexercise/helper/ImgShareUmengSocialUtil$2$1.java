package com.brirevan.watch.view.dailyexercise.helper;

import com.brirevan.watch.service.umeng.UmengShareInfo;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.util.LogUtil;

/**
 * Once the image download finishes, it caches the filled share info and publishes it to the share
 * helper.
 */
class ImgShareUmengSocialUtil$2$1 implements ICloudManager.OnDownLoadListener {
    final ImgShareUmengSocialUtil$2 resultListener;
    final UmengShareInfo info;

    ImgShareUmengSocialUtil$2$1(ImgShareUmengSocialUtil$2 resultListener, UmengShareInfo info) {
        this.resultListener = resultListener;
        this.info = info;
    }

    @Override
    public void onProgress(long total, long current) {
        // Logs completion only when the reported progress equals the total.
        if(total == current) {
            LogUtil.logWarning("\u5206\u4eab\u56fe\u7247\u4e0b\u8f7d\u5b8c\u6210");
        }

    }

    @Override
    public void onError(int i, String e) {
    }

    @Override
    public void onFinish(byte[] imgBytes) {
        this.info.setImgBytes(imgBytes);
        resultListener.shareUtil.umengService.saveShareInfo(resultListener.shareUtil.context, this.info);
        resultListener.shareUtil.shareInfo = this.info;
        LogUtil.logWarning("umengShareInfo == " + resultListener.shareUtil.shareInfo);
    }
}
