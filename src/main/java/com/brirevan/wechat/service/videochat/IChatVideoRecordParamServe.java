/*
 * Service-level contract for the video recording settings, exposing ShortVideoRecordParamListRes
 * without the HttpResponse wrapper.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.wechat.bean.net.ShortVideoRecordParamListRes;

import rx.Observable;

/**
 * 获取长短视频录制配置参数接口
 *
 */
public interface IChatVideoRecordParamServe {
    Observable<ShortVideoRecordParamListRes> getVideoRecordParam();
}
