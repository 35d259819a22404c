/*
 * Checks for new messages or downloads them, then initializes the message-centre URL data, in that
 * order, with the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.MsgRecordApi;

/**
 * <p>(消息中心)</p>
 */
public class MessageCentreTask extends LauncherTask {
    private static final String TAG = "MessageCentreTask";

    public MessageCentreTask(Activity activity) {
        super(activity, "MessageCentreTask");
    }

    @Override
    public void doTask() {
        MsgRecordApi.checkNewMsgOrDownload(application);
        MsgRecordApi.initMsgUrlData(application);//初始化消息中心url
    }
}
