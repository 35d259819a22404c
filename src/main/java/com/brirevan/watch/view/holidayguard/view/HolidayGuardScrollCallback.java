/*
 * Told by HolidayGuardListView, on finger release, which way the last drag went.
 */
package com.brirevan.watch.view.holidayguard.view;

public interface HolidayGuardScrollCallback {
    void scrollToBottom(boolean changeDirection);
    void scrollToTop(boolean changeDirection);
}
