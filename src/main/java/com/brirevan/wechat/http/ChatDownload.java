/*
 * Downloads a voice message's audio file into the local voice folder and reports the result
 * through DownloadCallback. run picks the route: a non-empty remote URL is downloaded directly,
 * and otherwise the file key is exchanged for a URL through a download token request. A download
 * error with code 1502 leads back to fetchDownloadToken. The count field allows only one token
 * fetch per instance, so a second 1502 ends in onFail instead of looping. The message's local path
 * is set before the transfer, and the message is returned once the downloaded size reaches the
 * total size.
 */
package com.brirevan.wechat.http;

import android.text.TextUtils;

import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatDownload implements Runnable{

    private static final String TAG = "ChatDownload";
    /**
     * Used as the file name under the voice folder, so it decides where the audio is stored.
     */
    private String msgId;
    private DownloadCallback downloadCallback;
    private VoiceMessage voiceMessage;
    /**
     * Counts token fetches. It goes from 0 to 1 on the first fetch, and any later call fails at
     * once, which caps retries after a 1502 error at one.
     */
    private int count = 0;

    public ChatDownload(String msgId, VoiceMessage voiceMessage, DownloadCallback downloadCallback) {
        this.msgId = msgId;
        this.voiceMessage = voiceMessage;
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run(){
        if (voiceMessage == null) {
            LogUtil.e(TAG, "download voice:" + "voiceMessage is null.");
            if (downloadCallback != null) {
                downloadCallback.onFail("download voice:voiceMessage is null.");
            }
            return;
        }

        // The remote URL takes priority, the key is used only when the URL is empty, and with
        // neither the callback fails.
        if (TextUtils.isEmpty(voiceMessage.getRemoteUrl())) {
            if (TextUtils.isEmpty(voiceMessage.getKey())) {
                downloadCallback.onFail("download voice:file key is empty!");
            } else {
                fetchDownloadToken();
            }
        } else {
            downloadFile(voiceMessage.getRemoteUrl());
        }
    }

    private void fetchDownloadToken() {
        if (count > 0) {
            downloadCallback.onFail("download voice:token is out of data");
            return;
        }
        // Incremented before the asynchronous request so that a retry from onError already sees
        // the limit.
        count++;
        List<String> fileKeys = new ArrayList<>();
        fileKeys.add(voiceMessage.getKey());

        ICloudApi.getDownloadTokenWithoutLimit(WeChatComponent.getContext(), 2, fileKeys, null, null, new OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> list) {
                // Only the first returned entry is used, matching the single key requested, and it
                // becomes the download URL.
                downloadFile(list.get(0));
            }

            @Override
            public void onFailure(String message) {
                downloadCallback.onFail(message);
            }
        });
    }

    private void downloadFile(String url) {
        if (TextUtils.isEmpty(url)) {
            downloadCallback.onFail("download voice:url is empty");
            return;
        }
        String filePath = PhoneFolderManager.getWeiChatVoiceDir();
        String fileName = msgId;
        // Local path is folder plus msgId with no extension; it is set before the download starts,
        // so the message carries it even if the download fails.
        voiceMessage.setLocalUrl(filePath + fileName);
        ICloudApi.downLoadForFile(WeChatComponent.getContext(), url, filePath, fileName, new OnDownLoadListener() {
            @Override
            public void onProgress(long fileSize, long downFileSize) {
                // Success is signalled here rather than in the empty onFinish, when downloaded
                // bytes equal the total, e.g. fileSize 4096 and downFileSize 4096.
                if (fileSize == downFileSize) {
                    voiceMessage.setLocalUrl(filePath + fileName);
                    downloadCallback.onSuccess(voiceMessage);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                // 该错误码时重新获取下载凭证后再下载（仅重试一次）
                if (errorCode == 1502) {
                    fetchDownloadToken();
                } else {
                    // Any other error code ends the download, and the message carries the URL
                    // rather than the code.
                    downloadCallback.onFail("download voice:" + "downloadFile url:" + url);
                }
            }
        });
    }

    public interface DownloadCallback{
        void onSuccess(VoiceMessage voiceMessage);

        void onFail(String errorMessage);
    }
}
