/*
 * Turns app and system broadcasts into Handler messages and direct calls on the chat screen.
 * register subscribes to a fixed set of actions, and onReceive routes each action to a helper.
 * Helpers that carry chat data parse JSON from the "single_chat_item" or "multi_chat_item" extra
 * into ChatItem objects and post them with a numeric what code. Other helpers post empty codes, or
 * act on the ChatMainScreen through a weak reference. That screen may already be gone, so every
 * direct call is guarded by a null check.
 */
package com.brirevan.watch.weichat.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.util.ChatComparator;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatBroadcastReceiver extends BroadcastReceiver {

    /**
     * The screen is held weakly so a registered receiver does not keep a finished activity in
     * memory; get() can therefore return null at any time.
     */
    private WeakReference<ChatMainScreen> reference;

    /**
     * Most branches of onReceive post to this handler without checking it, so setHandler has to be
     * called before register.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public ChatBroadcastReceiver(ChatMainScreen activity) {
        reference = new WeakReference<>(activity);
    }

    /**
     * Each action added here needs a matching case in onReceive; an action with no case falls
     * through to default and is ignored.
     */
    public void register(Context context) {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("weichat.ACTION_ADD_SINGLE_ITEM");
        filter.addAction("weichat_ACTION_UPDATE_STATUS");
        filter.addAction("weichat_ACTION_UPDATE_LOCATION");
        filter.addAction("weichat.ACTION_ADD_MULTI_ITEM");

        filter.addAction("com.brirevan.watchs.changeindex");

        filter.addAction("com.brirevan.childwatch.login.success");
        filter.addAction("com.brirevan.childwatch.login.fail");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.brirevan.watch.login.need.relogin");
        filter.addAction("com.brirevan.watch.unbind");
        filter.addAction("com.brirevan.watch.bind");
        filter.addAction("com.brirevan.watch.other.bind");
        filter.addAction("com.brirevan.watch.action.CHANGE_HEAD");

        filter.addAction("com.brirevan.watch.contact.update");
        filter.addAction("com.brirevan.watch.action.CHANGE_FORCE_CALL");

        // 监听时间变化
        filter.addAction(Intent.ACTION_TIME_TICK);
        // 校园卫士禁用指令
        filter.addAction("com.brirevan.watch.action.GET_SCHOOLZONE_FINISH");
        filter.addAction("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH");

        // From Android 13 the receiver is registered as not exported, so other apps cannot send it
        // these actions; older releases have no such flag and use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * Must follow a matching register on the same Context; the platform throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    /**
     * Dispatches on the action string. Data actions fill the shared Message, state actions send
     * empty codes, and screen actions call the activity directly.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ChatMainScreen activity = this.reference.get();
        String action = intent.getAction();
        // A fresh Message per broadcast, because a Message cannot be sent twice; only the four
        // chat-data helpers use it.
        Message msg = new Message();
        switch (action) {
        case "weichat.ACTION_ADD_SINGLE_ITEM":
            addSingleMessage(intent, msg);
            break;
        case "weichat_ACTION_UPDATE_STATUS":
            updateState(intent, msg);
            break;
        case "weichat_ACTION_UPDATE_LOCATION":
            updateLocation(intent, msg);
            break;
        case "weichat.ACTION_ADD_MULTI_ITEM":
            addMultipleMessage(intent, msg);
            break;
        case "com.brirevan.childwatch.login.success":
            handleLoginSuccess();
            break;
        case "com.brirevan.childwatch.login.fail":
            handleLoginFailed();
            break;
        case Intent.ACTION_SCREEN_OFF:
            handleScreenLocked(activity);
            break;
        case "com.brirevan.watch.login.need.relogin":
            handleOffline(activity);
            break;
        case "com.brirevan.watch.unbind":
            handleUnbind(activity);
            break;
        case "com.brirevan.watch.bind":
            LogUtil.d("Receive binded broadcast");
            handleOtherBinded(context, intent);
            break;
        case "com.brirevan.watch.other.bind":
            // 换绑成功
            LogUtil.d("Receive binded broadcast");
            handleOtherBinded(context, intent);
            break;
        case "com.brirevan.watch.action.CHANGE_HEAD":
            handleChangeHead(context, intent);
            break;
        // ACTION_TIME_TICK arrives once a minute, so the school-zone hint is refreshed every
        // minute as well as after each school-zone fetch or update.
        case Intent.ACTION_TIME_TICK:
        case "com.brirevan.watch.action.GET_SCHOOLZONE_FINISH":
        case "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH":
            if (activity != null) {
                activity.updateSchooleForbiddenHintView();
            }
            break;
        // A contact update reuses the bind path, so it also refreshes the bind relation and ends
        // in code 16.
        case "com.brirevan.watch.contact.update":
            handleOtherBinded(context, intent);
            break;
        case "com.brirevan.watch.action.CHANGE_FORCE_CALL":
            handler.sendEmptyMessage(17);
            break;
        default:
            break;
        }
    }

    /**
     * Sends code 9 only when the broadcast's watchId is non-empty and equals the current watch id;
     * a change for any other watch is dropped.
     */
    private void handleChangeHead(Context context, Intent intent) {
        String watchId = intent.getStringExtra("watchId");
        if (watchId == null || watchId.length() == 0) {
            return;
        }
        String currentWatchId = UserInfoUtil.getCurrentWatchId(context);
        if (currentWatchId == null || currentWatchId.length() == 0 || !watchId.equals(currentWatchId)) {
            return;
        }
        handler.sendEmptyMessage(9);
    }

    /**
     * Reloads the bind relation for the given watch and sends code 16 only from the success
     * callback, so a failed lookup posts nothing.
     */
    private void handleOtherBinded(Context context, Intent intent) {
        String watchId = intent.getStringExtra("watchId");
        LogUtil.d("watchId:" + watchId);
        UserInfoUtil.getBindRelationById(context, watchId, new UserInfoUtil.GetBindCallback() {

            @Override
            public void onSuccess(String watchId) {
                LogUtil.d("get bind relation success!");
                handler.sendEmptyMessage(16);
            }
        });
    }

    private void handleUnbind(ChatMainScreen activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Being forced offline is handled exactly like an unbind: the chat screen is closed.
     */
    private void handleOffline(ChatMainScreen activity) {
        LogUtil.d("收到下线广播!!!");
        handleUnbind(activity);
    }

    /**
     * When the screen turns off, any recording in progress on the chat screen is stopped.
     */
    private void handleScreenLocked(ChatMainScreen activity) {
        LogUtil.v("收到锁屏广播!!!!");
        if (activity != null) {
            activity.stopRecordForPhone();
        }
    }

    private void handleLoginSuccess() {
        handler.sendEmptyMessage(6);
    }

    private void handleLoginFailed() {
        handler.sendEmptyMessage(5);
    }

    /**
     * Posts code 4 with the parsed item as obj.
     */
    private void updateLocation(Intent intent, Message msg) {
        String chatItem = intent.getStringExtra("single_chat_item");
        ChatItem item = JSONUtil.fromJSON(chatItem, ChatItem.class);
        msg.obj = item;
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * Posts code 1 with the parsed item; the log line reads its status first.
     */
    private void updateState(Intent intent, Message msg) {
        String chatItem = intent.getStringExtra("single_chat_item");
        ChatItem item = JSONUtil.fromJSON(chatItem, ChatItem.class);
        LogUtil.v("收到的广播:" + item.getChatEntity().getStatus());
        msg.obj = item;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Parses the list, sorts it with ChatComparator, then posts code 3. If the JSON parse yields
     * null, nothing is sent.
     */
    private void addMultipleMessage(Intent intent, Message msg) {
        LogUtil.d("收到新增多条消息广播");
        String jsonString = intent.getStringExtra("multi_chat_item");
        List<ChatItem> items = (List<ChatItem>) JSONUtil.toCollection(jsonString, List.class, ChatItem.class);
        if (items == null) {
            return;
        }
        ChatComparator.sortChatItem(items);
        msg.obj = items;
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * Posts code 2 with the single parsed item.
     */
    private void addSingleMessage(Intent intent, Message msg) {
        String chatItemJson = intent.getStringExtra("single_chat_item");
        ChatItem item = JSONUtil.fromJSON(chatItemJson, ChatItem.class);
        msg.obj = item;
        msg.what = 2;
        handler.sendMessage(msg);
    }
}
