/*
 * Callback view for fetching video recording parameters, which receives either the
 * VideoRecordParamRes or a failure.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.bean.net.VideoRecordParamRes;

/**
 * 获取录制视频参数
 */
public interface IChatGetRecordParam extends IView {

    void onGetRecordParamSuccess(VideoRecordParamRes videoRecordParamRes);

    void onGetRecordParamFailure();

}
