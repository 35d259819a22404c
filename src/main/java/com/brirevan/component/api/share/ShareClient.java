package com.brirevan.component.api.share;

import android.app.Activity;

import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;

/**
 * A share session of one screen: the data to share, the share board, and the result listener.
 */
public interface ShareClient {

    void release(Activity context);

    void initDefaultShareData(String components, String page);

    void setShareData(ShareInfo shareInfo);

    void setH5ShareData(ShareInfo shareInfo);

    void setShareListener(OnShareResultListener listener);

    void setBigDataFunctionName(String functionName);

    void showDefaultShareBoard();

    void showImageSocialSharePane(byte[] image);

    void startShareMedia(ShareInfo shareInfo, int platform);
}
