/*
 * Receives watch status codes, some with an off time, and separate app-wide status codes.
 */
package com.brirevan.common.onlinestatus.supervisors;

/**
 * Description :  监控状态改变事件响应
 */
public interface IStatusObserver {
    void notifyWatchStatusChange(String watchId, int status, long offTime);
    void notifyAppStatusChange(int status);
}
