package com.brirevan.component.api.icloud.callback;

/**
 * Progress and result of downloading a file from the cloud.
 */
public interface OnDownLoadListener {

    void onProgress(long completed, long total);

    void onFinish(byte[] fileContent);

    void onError(int errorCode, String error);
}
