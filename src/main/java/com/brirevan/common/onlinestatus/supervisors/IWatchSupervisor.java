/*
 * Callback a watch supervisor implements to fan out one watch status change.
 */
package com.brirevan.common.onlinestatus.supervisors;

/**
 * Description : 手表监控
 */
public interface IWatchSupervisor {
    void onWatchStatusChange(String watchId, int status, long offTime);
}
