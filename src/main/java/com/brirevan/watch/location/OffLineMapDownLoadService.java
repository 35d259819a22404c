/*
 * Downloads offline map data for the city named in each intent and shows its progress in a
 * status-bar notification. onHandleIntent hands the work to AsyncExecutor, and each worker
 * prepares its own Looper, builds a notification whose id is the Runnable's hash code and starts
 * the download through OfflineHelper. Download callbacks and the start signal are wrapped in
 * NotificationInfo messages and sent to the Handler made in onCreate. That Handler runs on the
 * main thread and rewrites the notification's text and progress bar before reposting it.
 */
package com.brirevan.watch.location;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.brirevan.watch.R;
import com.brirevan.watch.common.tools.AsyncExecutor;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.NotifitionHandler;
import com.brirevan.watch.menu.setting.offline.OfflineHelper;

import java.io.Serializable;

/**
 * Each intent starts a download on a separate executor thread, so onHandleIntent returns at once
 * and several downloads can run side by side, each with its own notification.
 */
public class OffLineMapDownLoadService extends IntentService {
	
	private Handler handler;

	public OffLineMapDownLoadService() {
		super("OffLineMap_Download");
	}

	@Override
	public void onCreate() {
		ToastUtil.init(this);
		initHandler();
		super.onCreate();
	}
	
	/**
	 * The Handler must exist before any intent is handled, because every worker posts to it; made
	 * in onCreate, it is bound to the main thread's Looper.
	 */
	private void initHandler(){
		/* 消息处理 */
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				NotificationInfo info = (NotificationInfo)msg.obj;
				Notification notification = info.notification;
				// The what codes are 0 for progress, 1 for done and 2 for started. For example,
				// completeCode 42 shows "42%" and fills the bar to 42 of 100.
				switch (msg.what) {
				case 0:
					notification.contentView.setTextViewText(R.id.offline_download_text, "正在下载["+info.cityName+"]离线地图:"+info.completeCode+"%");
					notification.contentView.setProgressBar(R.id.offline_download_progress, 100, info.completeCode,  false);
					NotifitionHandler.showNotification(OffLineMapDownLoadService.this, info.id, notification);
					break;
				case 1:
					notification.contentView.setTextViewText(R.id.offline_download_text, "["+info.cityName+"]"+"离线地图下载完成:"+info.completeCode+"%");
					// The finished notification is auto-cancelled, so tapping it removes it.
					notification.flags=Notification.FLAG_AUTO_CANCEL;
					notification.contentView.setProgressBar(R.id.offline_download_progress, 100, info.completeCode,  false);
					NotifitionHandler.showNotification(OffLineMapDownLoadService.this, info.id, notification);
					ToastUtil.showToast("离线地图下载完成");
					break;
				case 2:
					// The start message only posts the notification as createOLMapNotification
					// built it.
					NotifitionHandler.showNotification(OffLineMapDownLoadService.this, info.id, notification);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String cityCode = intent.getStringExtra("cityCode");
		final String cityName = intent.getStringExtra("city");
		Log.i("MapDownLoadService", cityName + "离线地图开始下载");
		AsyncExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();  //允许在此线程弹出提示框
				// Each Runnable is a new object, so its hash code gives each download its own
				// notification id, shared by all of that download's updates.
				final int id = this.hashCode();  //通知id
				final Notification notification = NotifitionHandler.createOLMapNotification(OffLineMapDownLoadService.this, id, "离线地图开始下载");
				boolean flag = OfflineHelper.downloadMap(OffLineMapDownLoadService.this, cityCode, new OfflineMapManager.OfflineMapDownloadListener(){
					@Override
					public void onDownload(int status, int completecode,
							String name) {
						Message msg = handler.obtainMessage();
						NotificationInfo info = new NotificationInfo();
						info.id = id;
						info.notification = notification;
						info.status = status;
						info.completeCode = completecode;
						info.cityName = name;
						msg.obj = info;
						// Only status 0 (downloading) and 4 (finished) are forwarded. Any other
						// status is dropped and leaves the notification as it was.
						if(status == 0) {
							msg.what = 0;  //正在下载
							handler.sendMessage(msg);
						}else if(status == 4){  //下载完成
							msg.what = 1;
							handler.sendMessage(msg);
						}						
					}
				});
				// downloadMap returning false means the download did not start, so no notification
				// is posted and only a toast is shown.
				if(flag) {  //开始下载
					Message msg = handler.obtainMessage();
					msg.what = 2;  //开始下载
					NotificationInfo info = new NotificationInfo();
					info.id = id;
					info.notification = notification;
					msg.obj = info;
					handler.sendMessage(msg);	
				}else{
					ToastUtil.showToast("离线地图下载失败");
				}
				// This runs the worker's message loop after the download has started, so the
				// Looper prepared above keeps serving this thread.
				Looper.loop();
			}
		});
	}
	
	/**
	 * Carries one callback's data from the download thread to the Handler through Message.obj.
	 */
	private class NotificationInfo implements Serializable{
		private int id;
		private int status;
		private int completeCode;
		private String cityName;
		private Notification notification;
	}
}
