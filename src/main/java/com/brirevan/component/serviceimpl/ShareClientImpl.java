/*
 * Wraps one UmengSocialUtil bound to the Activity given at construction and forwards each share
 * call to it. The constructor is package-private, so code in this package such as
 * ShareServiceImpl.initShareClient creates instances. release sets the wrapper field to null, so
 * any later call other than release throws NullPointerException.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.share.UmengSocialUtil;

public class ShareClientImpl implements ShareClient {
    private UmengSocialUtil umengSocialUtil;

    ShareClientImpl(Activity context) {
        umengSocialUtil = new UmengSocialUtil(context);
    }

    @Override
    public void release(Activity context) {
        // Releases the SDK object for this context, then drops the wrapper; the client cannot be
        // used afterwards.
        UMShareAPI.get(context).release();
        umengSocialUtil = null;
    }

    @Override
    public void initDefaultShareData(String components, String page) {
        umengSocialUtil.initDefaultShareData(components, page);
    }

    @Override
    public void setShareData(ShareInfo shareInfo) {
        umengSocialUtil.setShareInfo(shareInfo);
    }

    @Override
    public void setH5ShareData(ShareInfo shareInfo) {
        umengSocialUtil.setH5ShareInfo(shareInfo);
    }

    @Override
    public void setShareListener(OnShareResultListener listener) {
        umengSocialUtil.setShareSuccessListener(listener);
    }

    @Override
    public void setBigDataFunctionName(String functionName) {
        umengSocialUtil.setBigDataFunctionName(functionName);
    }

    @Override
    public void showDefaultShareBoard() {
        umengSocialUtil.showDefaultShareBoard();
    }

    @Override
    public void showImageSocialSharePane(byte[] image) {
        umengSocialUtil.showImageSocialSharePane(image);
    }

    @Override
    public void startShareMedia(ShareInfo shareInfo, int platform) {
        // Uses the same setShareInfo as setShareData, so it replaces any data set earlier before
        // sharing to the given platform.
        umengSocialUtil.setShareInfo(shareInfo);
        umengSocialUtil.shareToPlatform(platform);
    }
}
