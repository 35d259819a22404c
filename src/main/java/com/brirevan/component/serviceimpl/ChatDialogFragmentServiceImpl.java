/*
 * Passes requests to insert the official message entrance for a watch, with its display time, to
 * the DialogAccountServiceImpl instance for the given context.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.wechat.IChatDialogFragmentService;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;

/**
 * 聊天窗口辅助功能类用于将系统内各种消息、通知等需要显示到聊天窗口的内容插入到消息队列中
 */
public class ChatDialogFragmentServiceImpl implements IChatDialogFragmentService {

    @Override
    public void insertXtcOfficeMsgEntrance(Context context, String watchId, long timeShow) {
        DialogAccountServiceImpl.getInstance(context).insertXtcOfficeMsgEntrance(watchId,timeShow);
    }

}
