/*
 * Base screen for the chat UI that prepares shared state in onCreate. It makes sure the chat log
 * table and the voice file directory exist, records once whether the SD card is full, selects the
 * watch to show, and asks InitProcessService to log in when the app is not logged in but is
 * online. It also registers a receiver for the init-process finish action, which onDestroy
 * unregisters. LoginReceiver repeats the login request on each failure broadcast while
 * isLoginAgain is true, and a success broadcast turns the retries off; setLoginAgain lets callers
 * switch them.
 */
package com.brirevan.watch.weichat.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.gardebex.filepreference.FileConstants;
import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.SDUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.InitProcessService;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.util.SystemUtil;

public class ChatBaseActivity extends BaseActivity {

    /**
     * Set once in onCreate and not checked again afterwards.
     */
    protected boolean isSDFull = false; // 手机SD卡是否已满
    private boolean isLoginAgain = true;
    NotificationManager manager;
    private BindRelationReceiver relationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 同步手机的数据库表
        ChatDatabase.createChatLogTable(this);
        isSDFull = SDUtil.isSDCardFull(); // 检查sd卡
        FilePreference.getInstance().createFile(
                FileConstants.weichat_voice_file); // 创建微聊语音目录

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        changeWatch(); // 更改当前编辑watch
        if (!SystemUtil.isLogin() && AndroidUtil.isConnectToNet(this)) {
            requestLogin();
        }
        initReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void changeWatch() {
        int currentIndex = StateManager.getStateManager().getCurrentIndex(this);
        // 在前一个页面点击哪个watch，就显示哪个watch的talks
        int index = getIntent().getIntExtra("index", currentIndex);
        LogUtil.d("微聊接收的手表的序号:" + index);
        // 保存当前被选的watch
        StateManager.getStateManager().setCurrentIndex(this, index);
        if (currentIndex != index) {
            Intent intent = new Intent();
            intent.setAction("action_weichat_unread_count_to_babycenter");
            intent.putExtra("isHaveUnread", false);
            intent.putExtra("watchIndex", index);
            sendBroadcast(intent);
        }
        sendToBabyCenter(index);

        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification that was posted with the watch index as its id.
        notificationManager.cancel(index);
    }

    private void sendToBabyCenter(int index) {
        Intent intent = new Intent();
        intent.setAction("action_weichat_unread_count_to_babycenter");
        intent.putExtra("isHaveUnread", false);
        intent.putExtra("watchIndex", index);
        sendBroadcast(intent);
    }

    private void initReceiver() {
        relationReceiver = new BindRelationReceiver();
        // This is registered only here and unregistered in onDestroy, so the two calls stay
        // paired.
        relationReceiver.register();
    }

    class BindRelationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }

        public void register() {
            IntentFilter filter = new IntentFilter(
                    "com.brirevan.childwatch.init.process.finish");

            ChatBaseActivity.this.registerReceiver(this, filter);
        }

        public void unregister() {
            ChatBaseActivity.this.unregisterReceiver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        relationReceiver.unregister();
    }

    /**
     * 设置是否重新登录
     */
    public void setLoginAgain(boolean isLoginAgain) {
        this.isLoginAgain = isLoginAgain;
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only these two actions, so the else branch runs only for the
            // success action.
            if (intent.getAction().equals("com.brirevan.childwatch.login.fail")) {
                // 再次请求登录
                if (isLoginAgain) {
                    requestLogin();
                }

            } else {
                // 关闭再次获取登录状态
                isLoginAgain = false;
            }
        }

        public void register() {
            IntentFilter loginFilter = new IntentFilter();
            loginFilter.addAction("com.brirevan.childwatch.login.fail");
            loginFilter.addAction("com.brirevan.childwatch.login.success");
            // From Android 13 a runtime receiver can declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this, loginFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this, loginFilter);
            }
        }

        public void unregister() {
            unregisterReceiver(this);
        }
    }

    // 重新启动服务，再次请求登录
    public void requestLogin() {
        LogUtil.v("请求登录");
        // The request is only a service start; no result comes back through this method.
        Intent loginIntent = new Intent(this, InitProcessService.class);
        startService(loginIntent);
    }
}
