/*
 * Declares nested callbacks for touch press and release, and for watch selection changes, loading
 * state, edit mode and cancellation.
 */
package com.brirevan.watch.view.homepage.listener;

public interface WatchSelectListener {
    interface OnViewOnTouchListener{
        void onTouchDown();
        void onTouchUp();
    }
    interface OnChangeWatchListener {
        void onWatchChanged(int groupId, int modeNew, String contactId);
        void onLoadingChanged(boolean isLoadingNow);
        void onEditModeChanged(boolean isEditMode);
        void onWatchSelectCancelled();
    }
}
