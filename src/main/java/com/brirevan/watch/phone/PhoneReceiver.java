/*
 * Receives phone broadcasts: for an outgoing call it only logs the dialled number, and for any
 * other action it registers a PhoneStateListener with TelephonyManager. That listener logs each
 * call-state change and, when the phone rings or goes off-hook, stops the open chat screen's
 * recording. showNitification builds and posts a status-bar notification with the context kept
 * from the last onReceive.
 */
package com.brirevan.watch.phone;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brirevan.watch.R;
import com.brirevan.watch.weichat.main.ChatMainScreen;

/**
 * 说明：拨打电话状态广播接收
 *
 */
public class PhoneReceiver extends BroadcastReceiver {

	private Context context;

	private static final String TAG = "PhoneReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so showNitification has a context; it holds whichever one the latest broadcast
		// delivered.
		this.context = context;
		//如果是去电(拨出)
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.i(TAG, "call OUT:" + phoneNumber);
		}
		else { //来电
			// Every broadcast that is not an outgoing call registers one more listener, and this
			// receiver removes none of them.
			Log.i(TAG, "Intent.action:" + intent.getAction());
			//获得手机通话服务
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			//TelephonyManager提供了一个监听方法，该方法能根据电话的实时状态进行处理
			tm.listen(new PhoneStateListener() {

				//表示当呼叫状态发生改变时，回调该方法
				//state:当前状态incomingNumber,貌似没有去电的API
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					super.onCallStateChanged(state, incomingNumber);
					System.out.println("NUMBER:" + incomingNumber);
					switch (state) {
						case TelephonyManager.CALL_STATE_IDLE: //在呼叫状态为：挂机或处于空闲状态时候
							Log.i(TAG, "挂断电话或者电话处于空闲状态");
							break;
						case TelephonyManager.CALL_STATE_RINGING: //在呼叫状态为： 来电
							Log.i(TAG, "电话处于来电状态,来电号码:" + incomingNumber);
							// The chat screen may not be open, so recording is stopped only when
							// its static instance exists; ringing and off-hook both stop it.
							if (ChatMainScreen.instance != null) {
								ChatMainScreen.instance.stopRecordForPhone();
							}
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK: //接听状态
							Log.i(TAG, "电话处于接听状态");
							if (ChatMainScreen.instance != null) {
								ChatMainScreen.instance.stopRecordForPhone();
							}
							break;
					}
				}

			}, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * NewApi is suppressed because Notification.Builder.build() needs API level 16.
	 */
	@SuppressLint("NewApi")
	private void showNitification(String ticker, String contentTitle, String contentText, int id) {
		//获得通知栏服务的管理器
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// DEFAULT_ALL turns on the default sound, vibration and lights, and notify with an id
		// already in use replaces that notification.
		Notification notification = new Notification.Builder(context)
				.setTicker(ticker)//半透明状态栏显示的文字
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setWhen(System.currentTimeMillis())//通知显示的时间
				.setContentTitle(contentTitle)//通知栏的栏目主体
				.setContentText(contentText)//通知栏的栏目提示信息
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)//点击后通知消失
				.build();
		//发送通知栏
		notificationManager.notify(id, notification);
	}

}
