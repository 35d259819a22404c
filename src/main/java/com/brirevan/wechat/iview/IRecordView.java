/*
 * Voice recording view. It supplies the dialog ID, the chat mode and whether the touch is inside
 * the record area, shows start, cancel and touch tips, and receives the recorded audio path when
 * recording stops.
 */
package com.brirevan.wechat.iview;

import android.app.Activity;

import com.brirevan.watch.view.weichat.iview.IView;

/**
 * 录音界面接口
 *
 */
public interface IRecordView extends IView {
    Long getDialogIdWhenSendMsg();

    void onStartRecord();

    void updateClassModeLayout();

    void onStopRecord(String audPath);

    boolean isSingleChatMode();

    boolean isTouchRecordArea();

    void showCancelRecordTip();

    void showTouchRecordStartTip();

    Activity getContext();

}
