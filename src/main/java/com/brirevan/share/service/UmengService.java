package com.brirevan.share.service;

import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import rx.Observable;

/**
 * What is shared: the share page of a watch model from the cloud, and the share info kept on the
 * phone for a function of the app.
 */
public interface UmengService {
    Observable<UmengShareInfoWithModel> getUmengShareInfoFromNet(String watchModel);

    ShareInfo getLocalShareInfo(String watchModel, String watchName);

    boolean saveShareInfo(ShareInfo shareInfo, String watchModel, String watchName);
}
