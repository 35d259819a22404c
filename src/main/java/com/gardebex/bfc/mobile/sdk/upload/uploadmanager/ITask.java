package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import com.gardebex.bfc.mobile.sdk.upload.share.Request;

import java.util.Map;

/**
 * One upload task as the client sees it: what to send (files, extras), where (by kind: FTP server,
 * HTTP url, cloud) and, once queued, its id and state. Getters of another kind's destination give
 * null (or 0/false); their setters throw.
 */
public interface ITask {

    long getId();

    /** task type: UploadConstants.TASK_FTP, TASK_HTTP or TASK_MULTI_CLOUD */
    int getDestination();

    /** public state: UploadConstants.STATUS_PENDING, _RUNNING, _PAUSED, _SUCCESSFUL or _FAILED */
    int getState();

    String getFileName();

    void setFileName(String fileName);

    void setNotificationVisibility(int visibility);

    void setPriority(int priority);

    /** adds a file part: the key "F:" + name maps to the local path */
    void addFileBody(String name, String filePath);

    /** adds a text part: the key "S:" + name maps to the value */
    void addStringBody(String name, String value);

    /** the parts, keyed "F:name" (file path) or "S:name" (text) */
    Map<String, String> getFilesMap();

    void putExtra(String key, String value);

    Map<String, String> getExtras();

    /** the server's answer, once the upload is done */
    String getOutput();

    long getCurrentBytes();

    long getTotalBytes();

    String getUrl();

    void setUrl(String url);

    String getServerAddress();

    void setServerAddress(String serverAddress);

    int getServerPort();

    void setServerPort(int serverPort);

    String getUserName();

    void setUserName(String userName);

    String getPassword();

    void setPassword(String password);

    String getRemoteFileName();

    void setRemoteFileName(String remoteFileName);

    String getRemoteFilePath();

    void setRemoteFilePath(String remotePath);

    boolean getOverWrite();

    void setOverWrite(boolean overWrite);

    /** the request that queues this task in the upload table */
    Request toRequest();
}
