package com.brirevan.component.api.schoolguard.callback;

/**
 * Changes of a watch's school guard: its switch, a new record, its status.
 */
public interface SchoolGuardUpdateListener {

    void onSchoolGuardSwitchChange(boolean isOpen, String watchId);

    void onReceiveNewRecord(String watchId);

    void onSchoolGuardStatusUpdate(String watchId);
}
