/*
 * Service-level contract for the download address call, returning VideoDownloadRes without the
 * HttpResponse wrapper.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.wechat.bean.net.VideoDownloadParam;
import com.brirevan.wechat.bean.net.VideoDownloadRes;

import rx.Observable;

/**
 * 视频短信-获取下载路径
 */
public interface IChatVideoDownloadServe {
    Observable<VideoDownloadRes> getDownloadUrl(VideoDownloadParam videoDownloadParam);
}
