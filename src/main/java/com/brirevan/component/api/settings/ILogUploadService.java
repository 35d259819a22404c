package com.brirevan.component.api.settings;

import android.content.Context;

/**
 * 日志上传服务: collecting the app's logs and uploading them when asked.
 */
public interface ILogUploadService {

    void startLogUploadActivity(Context context);

    void initLogCollect(Context context);

    void dealUploadStrategy(Context context, String message);

    void startUploadLog(Context context, int logType, int code, int version);
}
