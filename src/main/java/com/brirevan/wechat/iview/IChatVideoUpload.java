/*
 * Callback for a chat video upload. The view says whether the chat is single, then receives the
 * uploaded VideoMsg or a failure.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.bean.view.VideoMsg;

public interface IChatVideoUpload extends IView {
    boolean isSingleChat();
    void uploadSuccess(VideoMsg videoMsg);
    void uploadFailure();
}
