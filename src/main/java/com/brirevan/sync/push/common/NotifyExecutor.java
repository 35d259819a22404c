/*
 * Routes every push notification through one static Notify delegate, chosen by whichever init
 * method ran last. Each init method sets notifyType and installs a new handle-service, callback or
 * UDP delegate. Each notify method forwards to that delegate, or only logs an error when none is
 * set. release calls the delegate's own release and then clears the field, so later notifications
 * are logged and dropped until an init method runs again.
 */
package com.brirevan.sync.push.common;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.AppPushInfo;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.push.udp.UDPServerManager;

import java.util.List;
import java.util.Map;

/**
 * 通知事件
 *
 */
public class NotifyExecutor {
    /**
     * These are the values of notifyType, which records which init ran. It starts as
     * STATE_CALLBACK before any delegate exists, and release leaves it unchanged.
     */
    public static final int STATE_HANDLE_SERVICE = 0;
    public static final int STATE_CALLBACK = 1;
    public static final int STATE_UDP = 2;


    /**
     * Volatile so that a delegate installed on one thread is seen by the threads that send
     * notifications.
     */
    private static volatile Notify notify;
    public static volatile int notifyType = STATE_CALLBACK;

    public  static void release(){
       notify.release();
       notify = null;
    }
    /**
     * Each init call replaces the current delegate outright and sets notifyType to match.
     */
    public static void initHandleServiceNotify(){
        notifyType = STATE_HANDLE_SERVICE;
        notify = new HandleServiceNotify();
    }
    public static void initCallbackNotify(ConnectionService connectionService){
        notifyType = STATE_CALLBACK;
        notify = new CallbackNotify(connectionService);
    }
    public static void initUdpNotify(UDPServerManager udpServerManager){
        notifyType = STATE_UDP;
        notify = new UDPNotify(udpServerManager);
    }

    /**
     * Besides the delegate check, this method needs a non-null, non-empty contexts list; otherwise
     * it only logs.
     */
    public static void notifyResponse(Context context, ResponseEntity responseEntity, List<Context> contexts){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            if(contexts==null||contexts.isEmpty()){
                LogUtil.e("SYNC-PUSH", "notify context list is empty.");
            }else {
                notify.notifyResponse(context, responseEntity, contexts);
            }
        }
    }
    public static void notifyAppPushInfosByType(Context context, Map<String, AppPushInfo> res, String pkgName, int enableOrDisable){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyAppPushInfosByType(context, res,pkgName,enableOrDisable);
        }
    }
    public static void notifyAppPushInfosByCode(Context context, Map<String, AppPushInfo> res, String pkgName, int code){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyAppPushInfosByCode(context, res,pkgName,code);
        }
    }
    public static void notifyAppPushInfos(Context context,Map<String, AppPushInfo> res){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyAppPushInfos(context, res);
        }
    }
    /**
     * ids and enableOrDisable reach the delegate as its info and type arguments.
     */
    public static void notifyAppPushInfosByIds(Context context,Map<String, AppPushInfo> res, String pkgName, String ids, int enableOrDisable){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyAppPushInfosByIds(context, res,pkgName,ids,enableOrDisable);
        }
    }
    public static void notifyCollectInfo(Context context, PushCollectInfo pushCollectInfo){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyCollectInfo(context, pushCollectInfo);
        }
    }
    public static void notifyStatusCode(Context context,int statusCode){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyStatusCode(context, statusCode);
        }
    }
    public static void notifyMessage(Context context,String message){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyMessage(context, message);
        }
    }
    public static void notifyHostError(Context context, String message){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyHostError(context, message);
        }
    }
    public static void notifyHostSuccess(Context context, String message){
        if(notify == null){
            LogUtil.e("SYNC-PUSH", "notify is null.");
        }else{
            notify.notifyHostSuccess(context, message);
        }
    }

}
