/*
 * Obtains an upload token for chat videos by forwarding the request parameters to a
 * ChatVideoTokenHttpProxy created in the constructor. getTokenService looks the instance up
 * through ServiceFactory, and getUploadToken returns the proxy's Observable without adding a
 * scheduler or transformation.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.wechat.bean.net.VideoTokenParam;
import com.brirevan.wechat.bean.net.VideoTokenVo;
import com.brirevan.wechat.service.videochat.ChatVideoTokenHttpProxy;
import com.brirevan.wechat.service.videochat.IChatVideoTokenServe;

import rx.Observable;

public class ChatVideoTokenServeImpl extends BusinessService implements IChatVideoTokenServe{

    private ChatVideoTokenHttpProxy tokenHttpProxy;

    public ChatVideoTokenServeImpl(Context context) {
        super(context);
        tokenHttpProxy = new ChatVideoTokenHttpProxy(context);
    }

    public static IChatVideoTokenServe getTokenService(Context context){
        return (IChatVideoTokenServe) ServiceFactory.getBusinessService(context,ChatVideoTokenServeImpl.class);
    }

    /**
     * 获取视频上传Token
     */
    @Override
    public Observable<VideoTokenVo> getUploadToken(VideoTokenParam param) {
        // The param object goes to the proxy unchanged; this class does no validation.
        return tokenHttpProxy.getUploadToken(param);
    }

}
