/*
 * Handles one push message: it parses the JSON into a JpushReceiveEntity and, for types 20, 21,
 * 34, 36, 38, 40 and 46 only, triggers a message download and then notifies. A "type" field read
 * from the push's data JSON marks SOS messages (6 or 7), which get their own sound and vibration.
 * A notification appears only when the extra has a non-empty title or alert. On the message screen
 * a bare notification carrying only sound or vibration defaults is posted; elsewhere, and always
 * for type 40, a full notification with a tap broadcast is posted.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brirevan.watch.R;
import com.brirevan.watch.contact.apply.ApplyMsgDeal;
import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.menu.msgrecord.entity.JpushReceiveEntity;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.menu.setting.notify.NotifyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:推送过来的通知
 */
public class MsgReceviver {
	private Context context = null;

	public MsgReceviver(Context context) {
		this.context = context;
	}

	public void dealwithMessage(String strMsg,boolean bPush) {

		JpushReceiveEntity JpushEntity = MessageRecordParseTool.parseJsonToJpushReceiveEntity(strMsg);
		int strType = JpushEntity.getType();// 消息类型(20,21,34,36,38,40,46)
		// Every other type returns here, before any parsing of extras or any notification.
		if (strType == 20 || strType == 21 || strType == 34 || strType == 36 || strType == 38 || strType == 40 || strType == 46) {
		    // The download starts before the notification is decided, so the list refresh runs
		    // whether or not a notification is shown.
		    DownloadMessage.getInstance().downloadMsg(context);
        }else{
            return;
        }
        // Stays -1 when the data JSON is missing or has no int "type", which takes the non-SOS
        // branch.
        int type = -1;
		JpushExtralEntity jpushExtralEntity = MessageRecordParseTool.parseJsonToJpushExtralEntity(JpushEntity.getExtra());// extra
		try {
			// Any failure while parsing data, whether a JSONException or another exception, is
			// only printed and leaves type at -1.
			JSONObject json = new JSONObject(JpushEntity.getData());
			type = json.getInt("type");// data
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

        //显示一个notify and 做其他事情（播放声音）
        if ((jpushExtralEntity.getTitle() != null && jpushExtralEntity.getTitle().length() > 0) || (jpushExtralEntity.getAlert() != null && jpushExtralEntity.getAlert().length() > 0)) {
            if(MsgUtils.isMsgActivity(context) && strType != 40){//类型40的消息总是显示通知
                showNotificationOnActivity(context,type);
            } else{
                showNotificationNotOnActivity(strType,type,jpushExtralEntity,context);
			}
        }

	}

    /**
     * 显示一个消息通知
     * 1.首先要先创建一个Intent
     * 2.在这个Intent里面一个广播action("com.brirevan.watch.menu.msgrecord.NOTIFY")
     * 3.传值"watchId"和"strType"
     * 4.创建一个PendingIntent
     * 5.创建一个notify功能，设置好标题等信息
     * 6.最后指定显示的layout
     */
    public static void showNotificationNotOnActivity(int strType, int type, JpushExtralEntity jpushExtralEntity,Context context){

        // Tapping fires this broadcast with strType and watchId extras rather than opening a
        // screen directly.
        Intent resultIntent = new Intent();
        resultIntent.setAction("com.brirevan.watch.menu.msgrecord.NOTIFY");
        resultIntent.putExtra("strType", strType);
        resultIntent.putExtra("watchId", jpushExtralEntity.getWatchId());
        // The request code is strType, so notifications of one type share one PendingIntent, and
        // FLAG_UPDATE_CURRENT lets the latest watchId replace the earlier extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, strType, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);// FLAG_UPDATE_CURRENT：如果该PendingIntent已经存在，则用新intent更新其数据部分
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.icon = R.drawable.icon5;
        notification.tickerText = "小天才";
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The layout id doubles as the notification id, so each non-SOS notification replaces the
        // previous one in that slot.
        int notifyLayout = R.layout.msg_center;
        notification.setLatestEventInfo(context, jpushExtralEntity.getTitle(), jpushExtralEntity.getAlert(), contentIntent);

        if(type == 6 || type == 7){//如果是sos消息
            // SOS uses a per-watch id offset by 400. For example, a manager id of 3 gives 403, so
            // each watch's SOS stays separate from the shared slot.
            int notificationId = NotificationIdManager.getInstance(context).getNotificationId(jpushExtralEntity.getWatchId()) + 400;
            notifyLayout = notificationId;
            ApplyMsgDeal.playSosSound(context);//播放sos声音
            // Values follow Notification.DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2), with 3 meaning
            // both. SOS only vibrates here, because its sound comes from playSosSound.
            notification.defaults = 2;
        }else{
            // With neither setting on, defaults stays 0 and the notification plays no sound and
            // does not vibrate.
            if(NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)){
                notification.defaults = 3;
            }else if( NotifyHelper.isVoiceNotify(context)){
                notification.defaults = 1;
            }else if( NotifyHelper.isVibrateNotify(context)){
                notification.defaults = 2;
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyLayout,notification);

    }

    public static void showNotificationOnActivity(Context context,int type) {

        // Shares the non-SOS notification id, so it replaces any notification already posted in
        // that slot.
        int notifyId = R.layout.msg_center;
        Notification notification = new Notification();
        if(NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)){
            notification.defaults = 3;
        }else if( NotifyHelper.isVoiceNotify(context)){
            notification.defaults = 1;
        }else if( NotifyHelper.isVibrateNotify(context)){
            notification.defaults = 2;
        }
        // SOS overrides the user settings: it plays R.raw.alarm directly and keeps only vibration
        // in defaults.
        if( (type == 6 || type == 7)){
            ApplyMsgDeal.playSound(context,R.raw.alarm);
            notification.defaults = 2;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId,notification);

    }
}
