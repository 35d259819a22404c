/*
 * Handles notification-tap broadcasts: once the intent is non-null and a current account with an
 * ID exists, it dispatches on the intent action. The message-record action opens the contact
 * screen for type 40, after making that watch current, or the message record screen for other
 * types, and opens nothing for type 20. The tel-inquiry and school-guard actions first check
 * through StateManager that the watch is known, then broadcast a change-watch action carrying the
 * watch ID and start their screen with the same ID as an extra.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.contact.relation.ContactForChange;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.MessageRecordActivity;
import com.brirevan.watch.menu.telinquiry.TelinqMessageActivity;
import com.brirevan.watch.schoolguard.SchoolGuardMainActivity;

/**
 *监听通知栏跳转的广播
 */
public class NotifiyBroadCastReceiver extends BroadcastReceiver {
    //上学守护跳转广播
    public static final String SCHOOL_GUARD_CHANGE_WATCH = "com.brirevan.watch.schoolguard.CHAGE_WATCH";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.d("收到通知栏跳转广播了");
        if(intent!=null){
            AccountManager mgr = AccountManager.getManager(context);
            MobileAccount account = mgr.getCurrentAccount();
            // With no current account, or one without an ID, the broadcast is dropped and nothing
            // opens.
            if(account!=null){
                if(account.getId()!=null){
                    switch(intent.getAction()){
                        case "com.brirevan.watch.menu.msgrecord.NOTIFY":
                            //信息记录通知

                            String watchId = intent.getStringExtra("watchId");
                            // A missing extra reads as 0, which lands in the MessageRecordActivity
                            // branch.
                            int type = intent.getIntExtra("strType",0);
                            if(type != 20){

                                Intent intent_cancel = new Intent();
                                if(type == 40){//判断类型，如果是修改联系人,则跳到联系人列表界面

                                    intent_cancel.setClass(context, ContactForChange.class);
                                    StateManager stateManager =StateManager.getStateManager();
                                    // This watch is made current before startActivity below; the
                                    // MessageRecordActivity branch changes no state.
                                    stateManager.setCurrentWatch(context, watchId);
                                }else{

                                    intent_cancel.setClass(context, MessageRecordActivity.class);
                                }
                                // A receiver's context is not an Activity, and Android requires
                                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                                intent_cancel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent_cancel);
                            }
                            break;
                        case "com.brirevan.watch.menu.telinquiry.NOTIFY":
                            //监听通知栏话费查询信息的广播
                            String telWatchId = intent.getStringExtra("watchId");
                            LogUtil.e("话费信息属于watchId="+telWatchId);
                            StateManager state = StateManager.getStateManager();
                            // A watch ID that StateManager does not know ends handling here, with
                            // no broadcast and no screen.
                            if(!state.containWatch(context, telWatchId)){
                                return;
                            }
                            Intent mintent = new Intent();

                            mintent.putExtra("watchId",telWatchId);
                            // The change-watch broadcast goes out before the screen starts, and
                            // the watch ID travels in both intents.
                            mintent.setAction("com.brirevan.watch.telinq.CHAGE_WATCH");
                            context.sendBroadcast(mintent);
                            Intent intent_cancel = new Intent();
                            intent_cancel.setClass(context, TelinqMessageActivity.class);
                            intent_cancel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent_cancel.putExtra("watchId", telWatchId);
                            context.startActivity(intent_cancel);
                            break;
                        case "com.brirevan.watch.school.guard.NOTIFY":
                            //上学守护信息
                            String schoolWatchId = intent.getStringExtra("watchId");
                            LogUtil.e("上学守护信息属于watchId="+schoolWatchId);
                            StateManager states = StateManager.getStateManager();
                            if(!states.containWatch(context, schoolWatchId)){
                                return;
                            }
                            Intent mSchoolintent = new Intent();

                            mSchoolintent.putExtra("watchId",schoolWatchId);
                            // Same sequence as the tel-inquiry case, but the action comes from the
                            // public SCHOOL_GUARD_CHANGE_WATCH constant instead of a literal.
                            mSchoolintent.setAction(SCHOOL_GUARD_CHANGE_WATCH);
                            context.sendBroadcast(mSchoolintent);
                            Intent schoolintent_cancel = new Intent();
                            schoolintent_cancel.setClass(context, SchoolGuardMainActivity.class);
                            schoolintent_cancel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            schoolintent_cancel.putExtra("watchId", schoolWatchId);
                            context.startActivity(schoolintent_cancel);
                            break;
                    }
                }
            }
        }

    }

}
