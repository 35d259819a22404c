/*
 * Configures the Umeng share SDK and hands out share clients and the locally stored share info.
 * The constructor runs initShareConfig, so creating the service registers the platform keys. Each
 * share client and each share info read or write works on a newly created object.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.share.service.impl.UmengServiceImpl;

public class ShareServiceImpl implements IShareService {


    public ShareServiceImpl(Context context) {
        initShareConfig(context);
    }

    @Override
    public void initShareConfig(Context context) {
        // Called for its effect of obtaining the SDK instance for this context; the returned
        // object is not kept.
        UMShareAPI.get(context);
        // Registers app credentials for three social platforms through PlatformConfig's static
        // setters.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public ShareClient initShareClient(Activity activity) {
        // Each call returns a new client bound to this activity; release it through
        // ShareClient.release when done.
        return new ShareClientImpl(activity);
    }

    @Override
    public ShareInfo getUmengShareInfo(Context context, String appName, String componentName) {
        // A new UmengServiceImpl per call reads the info stored for this app and component pair.
        return new UmengServiceImpl(context).getLocalShareInfo(appName, componentName);
    }

    @Override
    public boolean saveUmengShareInfo(Context context, ShareInfo shareInfo, String appName, String componentName) {
        return new UmengServiceImpl(context).saveShareInfo(shareInfo, appName, componentName);
    }
}
