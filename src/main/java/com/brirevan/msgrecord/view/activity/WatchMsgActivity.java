package com.brirevan.msgrecord.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.msgrecord.view.controller.WatchMsgController;

/**
 * 消息中心页面: the message centre as a screen of its own (the home shows the same list as a tab
 * through WatchMsgFragment); the controller does the work under its activity tag.
 */
public class WatchMsgActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final WatchMsgController controller = new WatchMsgController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.onAttach(this);
        setContentView(controller.createView(this, WatchMsgController.activityTag));
        controller.registerEventBus();
        controller.bindView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The controller leaves edit mode or closes its popup first, and finishes the screen
            // only when neither is open.
            controller.handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        controller.onClick(v);
    }

    @Override
    protected void releaseDialogs() {
        controller.releaseDialogs();
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }
}
