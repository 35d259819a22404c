package com.brirevan.component.api.wechat;

import android.content.Context;

/**
 * The chat dialog screens of the chat module.
 */
public interface IChatDialogFragmentService {

    void insertXtcOfficeMsgEntrance(Context context, String watchId, long timeShow);
}

