/*
 * Downloads one alarm's voice file as a Runnable. run reads the alarm's message JSON. When that
 * message has no URL, it first asks TokenManager for a download URL for the message key and writes
 * the first returned URL back into the message before downloading. The file is saved under the key
 * inside the timed-remind folder. A 401 download error starts the URL request and download again.
 * Any other download error, and a failed URL request, go to callback.onFailure with the unchanged
 * index. Each step re-parses the alarm's message, so a URL written by applyUrl is the one
 * downloadFile reads next.
 */
package com.brirevan.watch.view.timedreminder.download;

import android.content.Context;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadVoiceThread implements Runnable {

    private Context context;
    private AlarmVoice alarmVoice;
    private DownloadVoiceCallback callback;

    /**
     * Position passed back unchanged in every callback, so the caller can tell which alarm a
     * result belongs to.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public DownloadVoiceThread(
            Context context,
            AlarmVoice alarm,
            DownloadVoiceCallback callback,
            int index) {

        LogUtil.e("新建下载线程");
        this.context = context;
        this.alarmVoice = alarm;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        // With a null alarm, run returns without calling any callback.
        if (alarmVoice != null) {
            String fileUrl = JSONUtil.fromJSON(alarmVoice.getMessage(), VoiceMessage.class).getUrl();
            // Both a null and an empty URL count as missing, and both lead to a token request.
            if (fileUrl == null || "".equals(fileUrl)) {
                //获取url
                requestDownloadUrl();
            } else {
                downloadFile();
            }
        }
    }

    /**
     * 处理出错码
     * @param errorCode 错误码
     */
    private void handleErrorCode(int errorCode) {
        LogUtil.e("errorcode:" + errorCode);
        // 401 is handled as an expired URL: a fresh URL is requested, and applyUrl then starts the
        // download again. Every other code ends in onFailure.
        if (errorCode == 401) {
            requestDownloadUrl();
        } else {
            callback.onFailure(alarmVoice, index);
        }
    }

    /**
     * 使用获取到的下载地址并开始下载
     * @param voiceMessage 语音消息
     * @param urlList 地址列表
     */
    private void applyUrl(VoiceMessage voiceMessage, List<String> urlList) {
        // Only the first URL is used, so urlList must hold at least one entry. The URL is written
        // back into the alarm's message because downloadFile reads the URL from there, not from
        // this VoiceMessage.
        voiceMessage.setUrl(urlList.get(0));
        alarmVoice.setMessage(JSONUtil.toJSON(voiceMessage));
        downloadFile();
    }

    /**
     * 获取下载的链接
     */
    private void requestDownloadUrl() {
        LogUtil.e("获取下载链接");
        final List<String> fileNameList = new ArrayList<>();
        final VoiceMessage voiceMessage =
                JSONUtil.fromJSON(alarmVoice.getMessage(), VoiceMessage.class);

        String key = voiceMessage.getKey();
        fileNameList.add(key);

        TokenManager.getDownloadToken(
                context, 2, fileNameList,
                null, null, new OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> urlList) {
                        applyUrl(voiceMessage, urlList);
                    }

                    @Override
                    public void onFailure(String message) {
                        handleUrlFailure();
                    }
                });
    }

    /**
     * 处理获取的下载链接错误
     */
    private void handleUrlFailure() {
        LogUtil.e("获取下载链接失败");
        callback.onFailure(alarmVoice, index);
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        LogUtil.e("下载文件");
        VoiceMessage voiceMessage =
                JSONUtil.fromJSON(alarmVoice.getMessage(), VoiceMessage.class);

        String url = voiceMessage.getUrl();
        String key = voiceMessage.getKey();

        String filePath = PhoneFolderManager.getTimedRemindDir();
        File voiceFile = new File(filePath);
        // mkdir creates only the last directory level, so the parent of the timed-remind folder
        // must already exist.
        if (!voiceFile.exists()) {
            voiceFile.mkdir();
        }
        ICloudservice.downLoadForFile(
                context,
                url,
                PhoneFolderManager.getTimedRemindDir(),
                key,
                new ICloudManager.OnDownLoadListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onFinish(byte[] bytes) {

                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        handleErrorCode(errorCode);
                    }
                });
    }
}
