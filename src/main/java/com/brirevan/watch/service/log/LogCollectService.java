/*
 * Declares the log collection and upload operations: setup at startup, handling a pushed upload
 * strategy, zipping recent log files, uploading a file, and reporting an upload result to the
 * server.
 */
package com.brirevan.watch.service.log;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

import java.io.File;

/**
 * @desc 日志收集、上传逻辑处理
 */
public interface LogCollectService {

    /**
     * 初始化日志策略
     */
    void initLogCollect(Context context);

    void notifyUploadLogSuccess(String url, String remark);

    void dealUploadStrategy(ImMessage imMessage);

    File getUploadLogFile(int uploadDays);

    void startUploadQiniu(File file);

}
