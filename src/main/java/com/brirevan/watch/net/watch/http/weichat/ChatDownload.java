/*
 * Downloads a voice message's file on whatever thread runs it and reports through
 * DownloadCallback. run uses the message's remote URL when present; otherwise it asks TokenManager
 * for a download URL from the file key and passes that URL to downloadFile. A download error with
 * code 1502 goes back to getDownloadUrl, and the count field limits that to one URL request per
 * instance. Success is reported when progress reaches max, with the local path set to the voice
 * directory plus msgId.
 */
package com.brirevan.watch.net.watch.http.weichat;

import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.wechat.bean.view.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：聊天工具类下载文件
 */
public class ChatDownload implements Runnable {

    private VoiceMessage voiceMessage;
    private DownloadCallback callback;

    /**
     * Used as the local file name, so two downloads with the same msgId write to the same file.
     */
    private String msgId;

    // 已请求下载地址的次数，只重试一次
    private int count = 0;

    public ChatDownload(String msgId, VoiceMessage voiceMessage, DownloadCallback callback) {
        this.msgId = msgId;
        this.voiceMessage = voiceMessage;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (voiceMessage == null) {
            LogUtil.e("voiceMessage is null.");
            // Only this branch checks callback for null; every later path calls it directly, so a
            // callback is needed whenever the message is not null.
            if (callback != null) callback.onFail("voiceMessage is null.");
        } else if (!TextUtils.isEmpty(voiceMessage.getRemoteUrl())) {
            downloadFile(voiceMessage.getRemoteUrl());
        } else {
            if (TextUtils.isEmpty(voiceMessage.getKey())) {
                callback.onFail("file key is empty!");
            } else {
                getDownloadUrl();
            }
        }
    }

    private void getDownloadUrl() {
        // With an empty remote URL, the first call moves count from 0 to 1 and requests a URL, and
        // a later 1502 error finds count at 1 and fails. When a remote URL was present, the single
        // request is spent on the first 1502 error instead.
        if (count > 0) {
            callback.onFail("token is out of data");
            return;
        }
        count++;
        List<String> keys = new ArrayList<>();
        keys.add(voiceMessage.getKey());
        TokenManager.getDownloadTokenWithoutLimit(XtcApplication.getContext(),
                2, keys, null, null,
                new com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        // Only one key was requested, so only the first returned URL is read.
                        downloadFile(urls.get(0));
                    }

                    @Override
                    public void onFailure(String err) {
                        callback.onFail(err);
                    }
                });
    }

    private void downloadFile(final String url) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail("url is empty");
            return;
        }
        final String filePath = PhoneFolderManager.getWeiChatVoiceDir();
        final String fileName = msgId;
        // Set before downloading as well as on completion, so the message points to the target
        // path even if the download later fails.
        voiceMessage.setLocalUrl(filePath + fileName);
        ICloudservice.downLoadForFile(XtcApplication.getContext(), url,
                filePath, fileName,
                new ICloudManager.OnDownLoadListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        if (progress == max) {
                            voiceMessage.setLocalUrl(filePath + fileName);
                            callback.onSuccess(voiceMessage);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // 1502：下载地址失效，重新获取
                        if (errCode == 1502) {
                            getDownloadUrl();
                        } else {
                            callback.onFail("url:" + url);
                        }
                    }

                    @Override
                    public void onFinish(byte[] array) {

                    }
                });
    }

    public interface DownloadCallback {
        void onSuccess(VoiceMessage message);
        void onFail(String err);
    }
}
