package com.brirevan.component.api.settings.callback;

/**
 * The result of checking for a new app version.
 */
public interface AppUpdateListener {

    void checkUpdateResult(boolean isForceUpdate);
}
