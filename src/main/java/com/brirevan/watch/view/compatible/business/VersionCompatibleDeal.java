/*
 * Handles incoming version-compatibility IM messages. The message content is parsed into a
 * VersionCompatible and a new-message check is triggered. The tip is then shown as a system
 * notification or, when tipType asks for a dialog and the app is in the foreground, as a popup
 * activity. The notification carries the message fields in a broadcast intent. For app-type
 * messages, the popup's confirm button may first ask for confirmation depending on network type,
 * then starts VersionCompatibleUpdateService with the download URL. Everything is static, and the
 * only shared state is the cached notification bitmap.
 */
package com.brirevan.watch.view.compatible.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.service.compatible.VersionCompatibleUpdateService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.compatible.bean.VersionCompatible;
import com.brirevan.watch.view.message.helper.NewMessageControl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity4;
import com.brirevan.widget.phone.popup.bean.CustomBean4;

import java.util.HashMap;
import java.util.List;

/**
 * 处理兼容性消息
 * 
 */
public class VersionCompatibleDeal {
    private static final String TAG = "version_compatible";
    /**
     * Extra keys shared by the notification's broadcast intent and the update service intent;
     * whatever reads them must use the same names.
     */
    public static final String VersionCompatible_VersionUrl = "versionCompatible_versionUrl";
    public static final String VersionCompatible_Version = "versionCompatible_version";
    public static final String VersionCompatible_Tip = "versionCompatible_tip";
    public static final String VersionCompatible_Type = "versionCompatible_type";

    // watch 消息通知栏的icon
    public static Bitmap notifyBitmap;

    //************************** 兼容性业务处理  help of function start *******************************************
    /**
     * 处理兼容性类型的IM消息
     */
    public static void dealVersionCompatibleMessage(Context context, ImMessageData imMessageData) {

        // If the content does not parse, the result is null and handling stops before any message
        // check or prompt.
        VersionCompatible versionCompatible = JSONUtil.fromJSON(imMessageData.getMessage().getContent(), VersionCompatible.class);
        LogUtil.d(TAG, "versionCompatible=" + versionCompatible);
        if (versionCompatible == null) {
            LogUtil.e(TAG, "versionCompatible is null");
            return;
        }
        // 消息检测
        NewMessageControl.getInstance(context).checkNewMsgOrDownload();

        // 显示提示, tipType-提示方式
        Integer tipType = versionCompatible.getTipType();
        // A missing tipType falls back to the notification. The null check must come first,
        // because the comparisons below unbox tipType and would throw on null.
        if (tipType == null) {
            LogUtil.e(TAG, "versionCompatible.getTipType() is null");
        	showNotification(context, versionCompatible, imMessageData);
            return;
        }

        // 通过通知栏提醒
        if (tipType == VersionCompatibleConstant.TipeType.Notification) {
            showNotification(context, versionCompatible, imMessageData);
            return;
        }

        // 通过Dialog弹一个确认框, 显示在前台活动activity
        if (tipType == VersionCompatibleConstant.TipeType.Dialog) {
            // Asks for a dialog, but the app is not in the foreground, so the tip is shown as a
            // notification instead.
            if(isForeground(context)) {
            	showDialog(context, versionCompatible);
            }else {
            	showNotification(context, versionCompatible, imMessageData);
            }
            return;
        }

        // 默认使用 notification
    	showNotification(context, versionCompatible, imMessageData);

    }
    
    /**
     * 程序是否在前台运行
     * 
     * @return
     */
    public static boolean isForeground(Context context) {
        // Scans the running processes for one named like this package, and the first match
        // decides. The result is true only if that process's importance is IMPORTANCE_FOREGROUND;
        // no match gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
            	if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
            	}
            	return false;
            }
        }

        return false;
    }
    //************************** 兼容性业务处理  help of function end *******************************************



    //************************** UI提示显示 start ************************************************************

    private static void showNotification(Context context, VersionCompatible versionCompatible,
            ImMessageData imMessageData) {

        // 获取Notifition管理对象
        SyncNotificationManager mNotificationManager = SyncNotificationManager.getSyncNotificationManager();
        // 获取图片
        if (notifyBitmap == null || notifyBitmap.isRecycled()) {
            // Decoded from the same drawable used for the small icon.
            notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
        }
        // 创建消息通知栏
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Timestamp shown with the notification is the moment it is built.
        builder.setWhen(System.currentTimeMillis());
        // 设置消息通则栏的小图标
        builder.setSmallIcon(R.drawable.icon5);
        // 设置消息通则栏的图标
        builder.setLargeIcon(notifyBitmap);
        // 设置消息通则栏的是否为点击清除按钮
        builder.setAutoCancel(true);
        // 设置声音和震动提醒
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        // 设置通知栏的标题
        builder.setContentTitle(context.getString(R.string.tip));

        // 设置通知栏消息内容
        String message = versionCompatible.getTips();
        builder.setContentText(message);

        // 通知栏监听广播，传递数据
        Intent intent = new Intent();
        // Tapping the notification sends a broadcast with this action, carrying the URL, minimum
        // app version, tip text and type. Because the request code is always 0 and
        // FLAG_UPDATE_CURRENT is used, a later notification updates the extras of the earlier
        // pending intent.
        intent.setAction("com.brirevan.watch.receiver.compatible.CompatibleReceiver");
        intent.putExtra(VersionCompatible_VersionUrl, versionCompatible.getVersionUrl());
        intent.putExtra(VersionCompatible_Version, versionCompatible.getAppMiniVersion());
        intent.putExtra(VersionCompatible_Tip, versionCompatible.getTips());
        // type is passed as a boxed Integer and may be null.
        intent.putExtra(VersionCompatible_Type, versionCompatible.getType());
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // 发起通知栏
        Notification notification = builder.build();
        // Every compatibility notification uses the fixed id 100. It is handed to
        // SyncNotificationManager together with the message's dialog id and sync key.
        int id = 100;
        mNotificationManager.showNotification(context,
                new NotificationInfo(id, imMessageData.getDialogId(), imMessageData.getSyncKey(), notification));
    }
    
    /**
     * Builds a CustomBean4 with a banner image, a title, the tip text as the message, cancel and
     * upgrade buttons, and centred gravities. It is launched through PopupActivityManager with the
     * application context.
     */
    public static void showDialog(Context context, final VersionCompatible versionCompatible) {
    	String message = versionCompatible.getTips();
    	
    	CustomBean4 customBean = new CustomBean4(
    	        		0,								
    	        		null,							
    	        		R.drawable.banner_find_new_version,		
    	        		context.getResources().getString(R.string.version_compatible_upgrade_title), 
    	        		message,						
    	        		"", 
    	        		context.getResources().getString(R.string.version_compatible_cancle), 
    	        		context.getResources().getString(R.string.version_compatible_upgrade),  
    	        		Gravity.CENTER, Gravity.CENTER, Gravity.CENTER, 
    	        		new CustomBean4.OnClickListener() {

    						@Override
    						public void onDestroy(PopupBaseActivity activity) {}

    						@Override
    						public void onCreate(CustomActivity4 activity, HashMap hashMap) {}

    						@Override
    						public void onCloseButtonClick(CustomActivity4 activity, View v) {
    							// 关闭当前弹窗
    							activity.finish();
    						}

    						@Override
    						public void onLeftCancelClick(CustomActivity4 activity, View v) {
    							// 关闭当前弹窗
    							activity.finish();
    						}

    						@Override
    						public void onRightSureClick(CustomActivity4 activity, View v) {

    							// 类型
    							Integer type = versionCompatible.getType();
    							if(type == null) {
    								return;
    							}
    							
    							// 应用
    							if(type == VersionCompatibleConstant.CompatibleType.APP) {
    								beforeUpgradeAppVersion(activity, versionCompatible.getVersionUrl());
    								return;
    								
    							// 手表设备
    							}else if(type == VersionCompatibleConstant.CompatibleType.Watch) {
    								
    							}
    							
    							// 关闭当前弹窗
    							activity.finish();
    						}


    						/**
    						 * 通知activity显示完毕
							 * @param isTop 是否在最顶部
    						 */
    						@Override
    						public void onActivityFinish(boolean isTop) {
    						}

    						/**
    						 * 返回键响应，返回true表示拦截，返回false表示不拦截
    						 */
    						@Override
    						public boolean onBackPressed(CustomActivity4 activity) {
    							// The back key is not intercepted.
    							return false;
    						}
    					});
    	
    	PopupActivityManager.startActivity(context.getApplicationContext(), customBean);
    }
    
    
    /**
     * When NetworkUtil.getConnectedType returns 0, a two-button dialog asks before downloading:
     * the left button closes the dialog and the popup, and the right button starts the download
     * and then closes both. Any other network type starts the download at once and closes the
     * popup.
     */
    private static void beforeUpgradeAppVersion(final Activity activity, final String versionUrl) {
        // 判断网络状态(提示消耗流量)
        int networkType = NetworkUtil.getConnectedType(activity.getApplicationContext());
        if (networkType == 0) {
            String title = ResUtil.getString(R.string.tip);
            String message = ResUtil.getString(R.string.version_compatible_download_network_tips);
            String btnNo = ResUtil.getString(R.string.version_compatible_cancle);
            String btnYes = ResUtil.getString(R.string.version_compatible_upgrade_app_download);

            Dialog isDownloadDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(activity, new DButtonDialogBean
                    (title, message, 3, btnNo, btnYes, new DButtonDialogBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                    activity.finish();
                }

                @Override
                public void onRightClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                    upgradeAppVersion(activity, versionUrl);
                    activity.finish();
                }
            }), false);
            DialogUtil.showDialog(isDownloadDialog);

        } else {
            upgradeAppVersion(activity, versionUrl);
            activity.finish();
        }

    }

    /**
     * Starts the update service. The URL extra is added only when non-empty, so an empty or null
     * URL starts the service without it.
     */
    private static void upgradeAppVersion(Activity activity, String downLoadUrl) {
        // 启动下载更新服务
        Intent intentSend = new Intent(activity, VersionCompatibleUpdateService.class);
        if (!TextUtils.isEmpty(downLoadUrl)) {
            intentSend.putExtra(VersionCompatible_VersionUrl, downLoadUrl);
        }
        activity.startService(intentSend);
    }

    //************************** UI提示显示  end*******************************************
}
