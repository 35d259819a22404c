package com.brirevan.component.api.watch;

/**
 * Told when the app goes to the background (no activity started) or comes back.
 */
public interface OnBackgroundStatusChangeListener {

    void onBackgroundStatusChange(boolean isBackground);
}
