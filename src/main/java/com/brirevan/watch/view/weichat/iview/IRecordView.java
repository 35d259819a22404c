/*
 * View contract for voice recording, covering record start and stop with the file path, dialog
 * lookup for sending, and button styling.
 */
package com.brirevan.watch.view.weichat.iview;

public interface IRecordView extends IView {
    void onStartRecord();

    void onStopRecord(String voicePath);

    Long getDialogIdWhenSendMsg();

    void updateSchoolGuardHintLayout();

    void setRecordButtonStyle(int recordType, int tipViewVisible);

    boolean isTouchRecordArea();

    boolean isSingleChatMode();
}
