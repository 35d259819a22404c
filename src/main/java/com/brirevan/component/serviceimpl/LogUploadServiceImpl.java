package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.settings.ILogUploadService;
import com.brirevan.settings.log.LogUploadActivity;
import com.brirevan.settings.service.log.LogCollectServiceImpl;

/**
 * 日志上传服务的实现: the settings module's log upload screen and its log collection service,
 * which runs on the application context.
 */
public class LogUploadServiceImpl implements ILogUploadService {

    private final Context context;

    public LogUploadServiceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void startLogUploadActivity(Context context) {
        Intent intent = new Intent(context, LogUploadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initLogCollect(Context context) {
        new LogCollectServiceImpl(this.context).initLogCollect();
    }

    @Override
    public void dealUploadStrategy(Context context, String message) {
        new LogCollectServiceImpl(this.context).dealUploadStrategy(message);
    }

    @Override
    public void startUploadLog(Context context, int logType, int code, int version) {
        new LogCollectServiceImpl(this.context).startUploadLog(logType, code, version);
    }
}
