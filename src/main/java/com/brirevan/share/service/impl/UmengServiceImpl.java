/*
 * Implements UmengService in two ways: it fetches share info over the network through
 * UmengHttpServiceProxy, and it caches ShareInfo as JSON in a store named after the application id
 * plus _shareInfo. The cache key is the watch model followed directly by the watch name, so model
 * A1 and name Kid give A1Kid. Reading first removes that key from the default store, then parses
 * the entry in the named store, if there is one.
 */
package com.brirevan.share.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.share.net.http.UmengHttpServiceProxy;
import com.brirevan.share.service.UmengService;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;

public class UmengServiceImpl implements UmengService {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * http代理类
     */
    private UmengHttpServiceProxy httpProxy;

    public UmengServiceImpl(Context context) {
        // Keeps the application context rather than the caller's context; the proxy is built with
        // the same one.
        this.context = context.getApplicationContext();
        this.httpProxy = new UmengHttpServiceProxy(this.context);
    }

    @Override public Observable<UmengShareInfoWithModel> getUmengShareInfoFromNet(String watchModel) {
        return httpProxy.getUmengShareInfoByWatchModelAsync(watchModel);
    }

    @Override
    public ShareInfo getLocalShareInfo(String watchModel, String watchName) {
        //先删除默认存储中的配置信息
        ShareToolManger.getDefaultInstance(context).remove(watchModel + watchName);

        // Reads from the named store, not the default one that was just cleared. A missing or
        // empty string returns null without parsing.
        String shareInfoJson = ShareToolManger.getSharedToolByName(context,
                AppFunSupportUtil.getApplicationId() + "_shareInfo").getString(watchModel + watchName);
        ShareInfo shareInfo;
        if (TextUtils.isEmpty(shareInfoJson)) {
            shareInfo = null;
        } else {
            shareInfo = JSONUtil.fromJSON(shareInfoJson, ShareInfo.class);
        }

        return shareInfo;
    }

    @Override
    public boolean saveShareInfo(ShareInfo shareInfo, String watchModel, String watchName) {
        // Returns the store's own save result. It uses the same store name and key as
        // getLocalShareInfo, so a later read finds this entry.
        return ShareToolManger.getSharedToolByName(context,
                AppFunSupportUtil.getApplicationId() + "_shareInfo")
                .saveString(watchModel + watchName, JSONUtil.toJSON(shareInfo));
    }
}
