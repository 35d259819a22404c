/*
 * Wipes chat data stored on the device. clear removes the voice files under the SD card path,
 * empties the chat and record tables, clears the "weichat" preferences, then runs two further
 * steps, in that order. clearChatDatabase removes only one dialog's rows, and its two-argument
 * form also cancels that dialog's notification. All the database work goes through ClearUtil.
 */
package com.brirevan.watch.menu.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.menu.msgrecord.network.NotificationIdManager;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.util.NotificationUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;

public class ClearHelper {

	public static void clear(Context context){
		deleteFile();
		clearDatabase(context);
		clearXml(context);
		removeAmap(context);
		rebuildDir();
	}

	private static void removeAmap(Context context) {
	}

	private static void rebuildDir() {
		FilePreference.getInstance();
	}

	/**
	 * 删除文件
	 */
	private static void deleteFile() {
		String requestPath = SystemUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/voice/";
        ClearUtil.deleteFile(requestPath);
    }

	/**
	 * 清除全部xml
	 */
	private static void clearXml(Context context) {
		SharedPreferences.Editor wechatEditor = context.getSharedPreferences("weichat", Context.MODE_PRIVATE).edit();
		// commit writes synchronously, so the file is empty before clear moves on.
		wechatEditor.clear().commit();
	}

	/**
	 * 清除数据库
	 */
	private static void clearDatabase(Context context){
		// Each call opens and closes its own connection. A failure on one table is swallowed
		// inside ClearUtil, so the following tables are still cleared.
		ClearUtil.clearDatabase(context, ChatDatabase.getTableName(context));
		ClearUtil.clearDatabase(context, "msg_record");
		ClearUtil.clearDatabase(context, "telinq_info");
		// sqlite_sequence is SQLite's AUTOINCREMENT counter table, so emptying it restarts the
		// generated ids of the cleared tables.
		ClearUtil.clearDatabase(context, "sqlite_sequence");
	}

	public static void clearChatDatabase(Context context) {
        String tableName = ChatDatabase.getTableName(context);
        // Uses the currently selected watch as the dialog_id to delete. No notification is
        // cancelled here.
        String watchId = UserInfoUtil.getCurrentWatchId(context);
        ClearUtil.clearDatabase(context, tableName, watchId);
    }

	public static void clearChatDatabase(Context context, String watchId) {
		String tableName = ChatDatabase.getTableName(context);
		ClearUtil.clearDatabase(context, tableName, watchId);
		// The notification id is offset by 100 from the manager's per-watch id, so an id of 3
		// cancels notification 103. cancel only removes a notification posted with that same id.
		int notificationId = 100 + NotificationIdManager.getInstance(context)
				.getNotificationId(watchId);
		NotificationUtil.getManager(context).cancel(notificationId);
	}
}
