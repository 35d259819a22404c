package com.brirevan.wechat.service.videochat;

import com.brirevan.wechat.bean.net.VideoTokenParam;
import com.brirevan.wechat.bean.net.VideoTokenVo;

import rx.Observable;

/**
 * 获取视频上传的token
 *
 */
public interface IChatVideoTokenServe {

    /**
     * 获取视频上传的token
     */
    Observable<VideoTokenVo> getUploadToken(VideoTokenParam videoTokenParam);
}
