/*
 * Supplies the address for downloading a chat video by passing the request to a
 * ChatVideoDownloadHttpProxy created with the service. Callers get the service from ServiceFactory
 * through getVideoDownloadService, and getDownloadUrl hands back the proxy's Observable unchanged,
 * so any threading is whatever the proxy set.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.wechat.bean.net.VideoDownloadParam;
import com.brirevan.wechat.bean.net.VideoDownloadRes;
import com.brirevan.wechat.service.videochat.ChatVideoDownloadHttpProxy;
import com.brirevan.wechat.service.videochat.IChatVideoDownloadServe;

import rx.Observable;

public class ChatVideoDownloadServeImpl extends BusinessService implements IChatVideoDownloadServe{

    private ChatVideoDownloadHttpProxy httpProxy;

    public ChatVideoDownloadServeImpl(Context context) {
        super(context);
        httpProxy = new ChatVideoDownloadHttpProxy(context);
    }

    public static IChatVideoDownloadServe getVideoDownloadService(Context context) {
        // The cast expects the factory to return an instance of the requested class.
        return (IChatVideoDownloadServe) ServiceFactory.getBusinessService(context, ChatVideoDownloadServeImpl.class);
    }
    /**
     * 下载url
     */
    @Override
    public Observable<VideoDownloadRes> getDownloadUrl(VideoDownloadParam param) {

        return httpProxy.getDownloadUrl(param);
    }
}
