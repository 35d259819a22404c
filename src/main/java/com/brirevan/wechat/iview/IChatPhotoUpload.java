/*
 * Callback for a chat photo upload, which receives the uploaded PhotoMsg on success or a failure
 * with no detail.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.bean.view.PhotoMsg;

/**
 * 上传图片
 */
public interface IChatPhotoUpload  extends IView {
    void uploadSuccess(PhotoMsg photoMsg);
    void uploadFailure();
}
