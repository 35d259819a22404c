package com.brirevan.component.api.icloud.callback;

/**
 * Progress and result of uploading a file to the cloud; fileKey names the file.
 */
public interface OnUpLoadListener {

    void onProgress(String fileKey, double percent);

    void onSuccess(String fileKey);

    void onFailure(String fileKey, int errorCode, String message);
}
