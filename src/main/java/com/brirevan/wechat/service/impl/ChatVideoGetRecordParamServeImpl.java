/*
 * Fetches the configuration for recording short videos through a ChatVideoRecordParamHttpProxy
 * made in the constructor. getRecordParamService gets the instance from ServiceFactory, and
 * getVideoRecordParam returns the proxy's Observable as is, adding no scheduler or mapping.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.wechat.bean.net.ShortVideoRecordParamListRes;
import com.brirevan.wechat.service.videochat.ChatVideoRecordParamHttpProxy;
import com.brirevan.wechat.service.videochat.IChatVideoRecordParamServe;

import rx.Observable;

public class ChatVideoGetRecordParamServeImpl extends BusinessService implements IChatVideoRecordParamServe{
    private ChatVideoRecordParamHttpProxy recordParamHttpProxy;

    public ChatVideoGetRecordParamServeImpl(Context context) {
        super(context);
        // The proxy receives the same context the base BusinessService was given.
        recordParamHttpProxy = new ChatVideoRecordParamHttpProxy(context);
    }

    public static IChatVideoRecordParamServe getRecordParamService(Context context) {
        return (IChatVideoRecordParamServe) ServiceFactory.getBusinessService(context, ChatVideoGetRecordParamServeImpl.class);
    }
    /**
     * 获取短视频录制配置参数
     */
    @Override
    public Observable<ShortVideoRecordParamListRes> getVideoRecordParam() {
        return recordParamHttpProxy.getVideoRecordParam();
    }

}
