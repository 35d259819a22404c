package com.brirevan.settings.service.log;

import java.io.File;

/**
 * 日志收集、上传逻辑处理
 */
public interface LogCollectService {

    void notifyUploadLogSuccess(String key, String remark);

    void dealUploadStrategy(String ipsJson);

    void initLogCollect();

    void startUploadLog(int uploadDays, int logFileLimit, int connectedType);

    File getUploadLogFile(int uploadDays);
}
