/*
 * Routing screen that opens either the chat screen or the school-guard screen for one watch index.
 * onCreate reads a TransferType and an index from its Intent; the index defaults to StateManager's
 * current index. Both routes finish this activity and sleep 200 ms before starting the target. The
 * chat route first closes any open WatchPositionActivity and ChatMainScreen instances and zeroes
 * the stored unread count for that watch. If no type is given, neither route runs and the screen
 * stays open.
 */
package com.brirevan.watch.weichat.main;

import android.content.Intent;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.schoolguard.SchoolGuardMainActivity;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;

/**
 * 中转界面，打开微聊或校园卫士界面。
 */
public class TransferActivity extends BaseActivity{

    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_middle_activity);
        LogUtil.v("中转界面");
        int currentIndex = StateManager.getStateManager().getCurrentIndex(this);
        TransferType type = (TransferType) getIntent().getSerializableExtra("type");
        int index = getIntent().getIntExtra("index", currentIndex);
        // Must run before dealWeiChat, because clearUnreadCount keys the saved count on accountId.
        getCurrentId();
        if (type == TransferType.WeiChat) {
            dealWeiChat(index);
        } else if (type == TransferType.SchoolGuard) {
            dealSchoolGuard();
        }
    }

    private void getCurrentId() {
        accountId = UserInfoUtil.getCurrentUserId(this);
    }

    private void dealWeiChat(int index) {
        if (WatchPositionActivity.instance != null) {
            WatchPositionActivity.instance.finish();
        }
        commonOperate(TransferType.WeiChat);
        startChatActivity(index);
    }

    private void dealSchoolGuard() {
        commonOperate(TransferType.SchoolGuard);
        startSchoolGuardActivity();
    }

    /**
     * finish only schedules this activity to close, so the target activity is still started
     * afterwards; the 200 ms sleep runs on the calling thread in between.
     */
    private void commonOperate(TransferType type) {
        closePreviousActivity(type);
        finish();
        waitMoment();
    }

    /**
     * Only the chat route closes an earlier instance, so a new chat screen never opens on top of
     * an old one.
     */
    private void closePreviousActivity(TransferType type) {
        if (TransferType.WeiChat == type && ChatMainScreen.instance != null) {
            ChatMainScreen.instance.finish();
        }
    }

    private void startSchoolGuardActivity() {
        int importIndex = getImportIndex();
        startActivity(importIndex, SchoolGuardMainActivity.class);
    }

    private void waitMoment() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startChatActivity(int index) {
        clearUnreadCount(index);
        startActivity(index, ChatMainScreen.class);
    }

    /**
     * Overload that passes the watch index to the target as the "index" extra.
     */
    private void startActivity(int index, Class<?> tClass) {
        Intent intent = new Intent(this, tClass);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Resolves the watch id for the index and saves an unread count of 0 under that watch and the
     * current account.
     */
    private void clearUnreadCount(int index) {
        String watchId = UserInfoUtil.getWatchIdByIndex(this, index);
        ChatXmlUtil.saveUnreadCount(this, watchId, accountId, 0);
    }

    /**
     * Recomputes the same value onCreate derives, using the intent extra with the current index as
     * fallback.
     */
    private int getImportIndex() {
        int currentIndex = StateManager.getStateManager().getCurrentIndex(this);
        int importIndex = getIntent().getIntExtra("index", currentIndex);
        LogUtil.d("接收的手表的序号:" + importIndex);
        return importIndex;
    }
}
