package com.brirevan.common.onlinestatus.supervisors;

/**
 * Watches one side of the app's connection and reports its status code to the observers.
 */
public interface IAppSupervisor {
    void onAppStatusChange(int status);
}
