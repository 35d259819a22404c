/*
 * Uploads a chat message's voice file to cloud storage on whatever thread runs it and reports
 * through UploadCallback. run acts only on VoiceMsg instances; any other ChatMsg returns without a
 * callback. On success the returned key is stored on the message before onSuccess is called. A 401
 * failure fetches a new upload token and then restarts the upload from the beginning.
 */
package com.brirevan.watch.net.watch.http.weichat;

import android.text.TextUtils;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;

/**
 * 功能描述：聊天上传操作类
 */
public class ChatUpload  implements Runnable {

    private ChatMsg chatMsg;
    private UploadCallback callback;
    public static final int FAIL_TOKEN = 1;
    public static final int FAIL_UPLOAD = 2;

    public ChatUpload(ChatMsg chatMsg, UploadCallback callback) {
        this.chatMsg = chatMsg;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (chatMsg instanceof VoiceMsg) {
            uploadVoice((VoiceMsg) chatMsg);
        }
    }

    private void uploadVoice(final VoiceMsg voiceMsg) {
        // Only an empty path is rejected here; whether the file exists is left to the upload call.
        if (TextUtils.isEmpty(voiceMsg.getLocalPath())) {
            callback.onFail("file is not exists");
            return;
        }
        ICloudservice.upLoadFile(XtcApplication.getContext(), 2,
            null, voiceMsg.getLocalPath(), new ICloudManager.OnUpLoadListener() {
                @Override
                public void onProgress(String bytesWritten, double totalSize) {

                }

                @Override
                public void onSuccess(String key) {
                    // The key is set before onSuccess so the callback receives a message that
                    // already carries its cloud file key.
                    voiceMsg.setFileKey(key);
                    callback.onSuccess(voiceMsg);
                }

                @Override
                public void onFailure(String statusCode, int code, String errorResponse) {
                    // 401：上传凭证失效，重新获取后再上传
                    if (code == 401) {
                        getUploadToken(voiceMsg);
                    } else {
                        callback.onFail("upload file fail," + code + ":" + errorResponse);
                    }
                }

            });
    }

    private void getUploadToken(final VoiceMsg voiceMsg) {
        TokenManager.getUploadToken(XtcApplication.getContext(),
                1, new com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String result) {
                // Repeats the whole upload, including the path check; the token string itself is
                // not passed along.
                uploadVoice(voiceMsg);
            }

            @Override
            public void onFailure(String message) {
                callback.onFail("get token fail");
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(ChatMsg msg);
        void onFail(String err);
    }
}
