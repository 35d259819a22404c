/*
 * Reports an upload's result; failures also carry the code of the stage that stopped.
 */
package com.brirevan.watch.weichat.server.upload;

import com.brirevan.watch.weichat.model.ChatItem;

/**
 * 消息上传回调
 */
public interface UploadCallback {
    void onSuccess(ChatItem item);
    void onFailed(ChatItem item,int failedType);
}
