/*
 * Lets the chat fragment push changes up to its parent Activity: title refresh, school guard hint,
 * record input mode, top voice tip visibility and layout, and family circle merge state.
 */
package com.brirevan.wechat.iview;

import android.app.Activity;

import com.brirevan.watch.view.weichat.iview.IView;

/**
 *
 * Function：ChatMainFragment更新父Activity(Parent Activity)事件接口
 */
public interface IFragmentChangeListener extends IView {
    void refreshTitleName();

    void updateSchoolGuardHint();

    void changeRecordInputMode();

    Activity getContext();

    void setTopVoiceTipVisible(int visibility);

    void setTopVoiceTipLayout(boolean isChangeToMulti);

    void onMergeFamilyCircle(boolean isMerge);
}
