package com.brirevan.data.common.file;

/**
 * 文件操作的结果回调
 */
public interface OnFileListener {

    void onSuccess();

    void onFail(Exception e);
}
