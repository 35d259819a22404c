package com.brirevan.component.api.share;

import android.app.Activity;
import android.content.Context;
import com.brirevan.component.api.share.bean.ShareInfo;

/**
 * 分享服务: share configuration, the share client and the share information of the app's cards.
 */
public interface IShareService {

    void initShareConfig(Context context);

    ShareClient initShareClient(Activity activity);

    ShareInfo getUmengShareInfo(Context context, String appName, String componentName);

    boolean saveUmengShareInfo(Context context, ShareInfo shareInfo, String appName, String componentName);
}

