/*
 * Callbacks through which chat components ask the hosting screen to change its voice tip, input
 * mode and guard hint.
 */
package com.brirevan.watch.view.weichat.iview;

public interface IFragmentChangeListener extends IView {

    void setTopVoiceTipVisible(int visible);

    void changeRecordInputMode();

    void updateSchoolGuardHint();

    void setTopVoiceTipLayout(boolean watchChat);
}
