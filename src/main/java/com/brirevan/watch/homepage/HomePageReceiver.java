/*
 * Receives app broadcasts and turns most of them into numbered messages on the home page's static
 * handler. onReceive dispatches on the action string. The bind, unbind and init-finish actions
 * inspect the bound-watch list through the account manager and adjust the current index in the
 * state manager. They then post what 10 when no watch is bound, or 11 otherwise. Bind, other-bind
 * and contact-update actions also refetch bind relations and refresh the chat list. A few actions
 * start activities directly, and the online action only sets a static flag.
 */
package com.brirevan.watch.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.init.process.PushErrorActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.weichat.main.ChatMainScreen;
import com.brirevan.watch.weichat.util.UserInfoUtil;

public class HomePageReceiver extends BroadcastReceiver {

    private static final String TAG = "HomePageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action reaches action.equals with null and throws
        // NullPointerException. The later branches put the literal first.
        String action = intent.getAction();
        LogUtil.d("action:" + action);
        if (action.equals("com.brirevan.watch.action.CHANGE_HEAD")) {
            Log.i(TAG, "收到头像改变广播");
            // The handler is a static field, null until it is assigned. When it is null the post
            // is skipped and this broadcast has no effect.
            if (HomePageActivity.handler != null) {
                Message msg = HomePageActivity.handler.obtainMessage();
                // Each branch posts its own what code; this avatar-change action posts 2.
                msg.what = 2;
                HomePageActivity.handler.sendMessage(msg);
            }
        } else if (action.equals("com.brirevan.watchs.changeindex")) {
            Log.i(TAG, "收到帐户切换广播");
            if (HomePageActivity.handler != null) {
                Message msg = HomePageActivity.handler.obtainMessage();
                msg.what = 3;
                // An account switch posts 3 and then empty message 13, the same code the
                // school-mute action posts, in that order.
                HomePageActivity.handler.sendMessage(msg);
                HomePageActivity.handler.sendEmptyMessage(13);
            }
        } else if (action.equals("action_weichat_unread_count_homepage")) {
            // 显示未读角标
            Log.i(TAG, "收到未读广播");
            int unreadCount = intent.getIntExtra("unreadCount", 0);
            Log.i(TAG, "收到未读数量: " + unreadCount);
            // Zero or negative counts post nothing, so this branch never clears a badge. A count
            // of 5 posts what 4 with arg1 = 5.
            if (unreadCount > 0) {
                if (HomePageActivity.handler != null) {
                    Message msg = HomePageActivity.handler.obtainMessage();
                    msg.arg1 = unreadCount;
                    msg.what = 4;
                    HomePageActivity.handler.sendMessage(msg);
                }
            }
        } else if (action.equals("com.brirevan.watch.action.CHANGE_FORCE_CALL")) {
            boolean isForceCall = intent.getBooleanExtra("IsForceCall", false);
            LogUtil.d("isForceCall:" + isForceCall);
            if (HomePageActivity.handler != null) {
                Message msg = HomePageActivity.handler.obtainMessage();
                msg.what = 6;
                // The boolean is autoboxed into obj, so the handler receives a Boolean.
                msg.obj = isForceCall;
                HomePageActivity.handler.sendMessage(msg);
            }
        } else if (action.equals("com.brirevan.watch.unbind")) {
            dealBindChangeEvent(context, action);
        } else if (action.equals("com.brirevan.watch.bind")) {
            dealBindChangeEvent(context, action);

            // Unlike unbind, bind also refetches relations for the watchId extra after updating
            // the index and posting.
            dealOtherBindedEvent(context, intent);

        }else if (action.equals("com.brirevan.watch.contact.update")) {
            // 重新获取绑定关系
            dealOtherBindedEvent(context, intent);
        } else if (action.equals("com.brirevan.childwatch.init.process.finish")) {
            // Unlike dealBindChangeEvent, this keeps a stored index that is still in range and
            // resets it to 0 only when it points past the list. For example, index 2 with 2
            // watches becomes 0, while index 1 stays 1.
            AccountManager accountManager = AccountManager.getManager(context);

            if (accountManager != null && accountManager.getAllBindWatch() != null) {
                int size = accountManager.getAllBindWatch().size();
                if (size == 0) {

                    if (HomePageActivity.handler != null) {
                        HomePageActivity.handler.sendEmptyMessage(10);
                    }

                }else if (size > 0) {


                            StateManager sm = StateManager.getStateManager();
                            if (sm != null) {
                                int index = sm.getCurrentIndex(context);
                                // The list size is read again here instead of reusing size; both
                                // values come from getAllBindWatch.
                                int count = AccountManager.getManager(context).getAllBindWatch().size();
                                if(index >= count){
                                    index = 0;
                                    sm.setCurrentIndex(context,index);

                                }else {

                                    sm.setCurrentIndex(context, index);


                                }
                            }


                    if (HomePageActivity.handler != null) {
                        Message msg = HomePageActivity.handler.obtainMessage();
                        msg.what = 11;
                        HomePageActivity.handler.sendMessage(msg);

                    }
                }
            }
        } else if (action.equals("com.brirevan.watch.login.need.relogin")) {
            Intent fIntent = new Intent(context, OffLineAlertActivity.class);
            // A receiver's context is not an Activity, and starting an activity from such a
            // context requires FLAG_ACTIVITY_NEW_TASK.
            fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fIntent);
        } else if (action.equals("com.brirevan.watch.online")) {
            boolean isOnline = intent.getBooleanExtra("isOnline", false);
            // Only a static field is written and no message is posted, so the UI sees the change
            // only when it next reads onLine.
            HomePageActivity.onLine = isOnline;
        } else if (action.equals("com.brirevan.watch.push.error")) {
            String error = intent.getStringExtra("error");
            String url = intent.getStringExtra("url");
            // The error and url extras are forwarded unchanged; either can be null when the sender
            // omitted it.
            Intent fIntent = new Intent(context, PushErrorActivity.class);
            fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fIntent.putExtra("error", error);
            fIntent.putExtra("url", url);
            context.startActivity(fIntent);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // 熄屏广播不做处理
        }else if(action.equals("com.brirevan.watch.other.bind")){
            dealOtherBindedEvent(context, intent);
        }else if ("com.brirevan.watch.action.CHANGE_NAME".equals(action)) {
            String watchName = intent.getStringExtra("BabyName");
            // A missing or empty BabyName extra falls back to a fixed default name before what 14
            // is posted.
            if (null == watchName || watchName.isEmpty()) {

                watchName = "宝贝";
            }
            // Unlike the earlier branches, this one and the three after it dereference the handler
            // directly, so they require the home page to have set it.
            Message message = HomePageActivity.handler.obtainMessage();
            message.obj = watchName;
            message.what = 14;
            HomePageActivity.handler.sendMessage(message);
        }else if("com.brirevan.watch.action.CHANGE_SCHOOL_MUTE".equals(action)){
            HomePageActivity.handler.sendEmptyMessage(13);
        } else if ("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH".equals(action)){//修改上下学时间结束
            // The update-finished and get-finished school-zone actions both post the same empty
            // message, 15.
            HomePageActivity.handler.sendEmptyMessage(15);

        } else if ("com.brirevan.watch.action.GET_SCHOOLZONE_FINISH".equals(action)){//获取上下学时间结束
            HomePageActivity.handler.sendEmptyMessage(15);
        }


    }

    /**
     * Posts 10 when the bound list is empty and 11 otherwise. Only the unbind action resets the
     * current index to 0; bind leaves the stored index as it is.
     */
    private void dealBindChangeEvent(Context context, String action) {
        AccountManager accountManager = AccountManager.getManager(context);
        // A null manager or null list posts nothing at all.
        if (accountManager != null && accountManager.getAllBindWatch() != null) {
            int size = accountManager.getAllBindWatch().size();
            if (size == 0) {

                if (HomePageActivity.handler != null) {
                    Message msg = HomePageActivity.handler.obtainMessage();

                    msg.what = 10;
                    HomePageActivity.handler.sendMessage(msg);

                }

            }else if (size > 0) {
                StateManager sm = StateManager.getStateManager();
                if (sm != null && action.equals("com.brirevan.watch.unbind")) {
                    sm.setCurrentIndex(context, 0);
                }
                if (HomePageActivity.handler != null) {
                    Message msg = HomePageActivity.handler.obtainMessage();
                    msg.what = 11;
                    HomePageActivity.handler.sendMessage(msg);
                }
            }
        }
    }

    private void dealOtherBindedEvent(Context context, Intent intent) {
        String watchId = intent.getStringExtra("watchId");
        // getStringExtra returns null when watchId is absent, and that null is passed on as is.
        // Only the success path is overridden here.
        UserInfoUtil.getBindRelationById(context, watchId, new UserInfoUtil.GetBindCallback() {
            @Override
            public void onSuccess(String watchId) {
                LogUtil.d("get bind relation success!");
                // The chat list refresh runs only while the static chat screen instance is
                // non-null.
                if (ChatMainScreen.instance != null) {
                    ChatMainScreen.instance.getChatAdapter().notifyDataSetChanged();
                }
            }
        });
    }

}
