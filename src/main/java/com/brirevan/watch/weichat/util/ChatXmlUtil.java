/*
 * Stores small chat settings in two private SharedPreferences files. The first file holds the
 * first-use flag, bind relations, unread counts per watch and user, and the background-music flag.
 * The second holds the last-read index into the local records. Every setter uses commit, so it
 * blocks until the write is done and returns whether it succeeded. Unread counts are keyed by
 * watchId and userId concatenated; the "Cur" variants get those ids from UserInfoUtil.
 */
package com.brirevan.watch.weichat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述：聊天xml操作类
 */
public class ChatXmlUtil {
	public static final String BACK_MUSIC_STATE = "backMusicState";
	private static final String LAST_ACCESS_RECORD_STRING = "last_access_record";
	private static final String FILE_NAME = "weichat";

	private static SharedPreferences getSharedPreferences(Context context, String fileName){
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static boolean isFirstUseWeichat(Context context){
		SharedPreferences sharedPreferences = getSharedPreferences(context, FILE_NAME);
		// Defaults to true, so a device that never stored the flag counts as a first use.
		return sharedPreferences.getBoolean("isFirstUseWeiChat", true);
	}

	public static boolean setFirstUerWeiChat(Context context, boolean isFirstUseWeiChat){
		SharedPreferences sharedPreferences = getSharedPreferences(context, FILE_NAME);
		return sharedPreferences.edit().putBoolean("isFirstUseWeiChat", isFirstUseWeiChat).commit();
	}

	public static boolean saveBindRelation(Context context, String bindId, String relation){
		SharedPreferences prefs = getSharedPreferences(context, FILE_NAME);
		SharedPreferences.Editor kvEditor = prefs.edit();
		// The raw bindId is the key, in the same namespace as every other key in this file.
		return kvEditor.putString(bindId, relation).commit();
	}

	public static String getBindRelation(Context context, String bindId){
		SharedPreferences prefs = getSharedPreferences(context, FILE_NAME);
		// Returns an empty string when no relation has been saved for this bindId.
		return prefs.getString(bindId, "");
	}

	/**
	 * 保存接收到的未读消息个数
	 * @param context
	 * @param watchId
	 * @param userId
	 * @param count
	 * @return
	 */
	public static boolean saveUnreadCount(Context context, String watchId, String userId, int count){
		SharedPreferences perf = getSharedPreferences(context, FILE_NAME);
		SharedPreferences.Editor editor = perf.edit();
		// The key is plain concatenation: watchId "W1" and userId "U2" give "W1U2". getUnreadCount
		// and getCurUnreadCount read the same key.
		return editor.putInt(watchId + userId, count).commit();
	}

	/**
	 * 保存收到的未读消息数量
	 * @param context
	 * @param count
	 * @return
	 */
	public static boolean saveCurUnreadCount(Context context, int count){
		String watchId = UserInfoUtil.getCurrentWatchId(context);
		String userId = UserInfoUtil.getCurrentUserId(context);
		SharedPreferences perf = getSharedPreferences(context, FILE_NAME);
		SharedPreferences.Editor editor = perf.edit();
		return editor.putInt(watchId + userId, count).commit();
	}

	/**
	 * 返回未读消息个数
	 * @param context
	 * @return
	 */
	public static int getCurUnreadCount(Context context){
		String watchId = UserInfoUtil.getCurrentWatchId(context);
		String userId = UserInfoUtil.getCurrentUserId(context);
		SharedPreferences perf = getSharedPreferences(context, FILE_NAME);
		// Returns 0 when nothing has been saved for this pair.
		return perf.getInt(watchId + userId, 0);
	}

	/**
	 * 返回未读消息个数
	 * @param context
	 * @return
	 */
	public static int getUnreadCount(Context context, String watchId, String userId){
		SharedPreferences perf = getSharedPreferences(context, FILE_NAME);
		return perf.getInt(watchId + userId, 0);
	}

	/**
	 * 更新当前登陆账户上次读取本地存储记录的索引
	 * @param index
	 * @return
	 */
	public static boolean updateLastAccessIndex(Context context, String watchId, String userId ,int index){
		// The key is the prefix plus the shortened id pair, and it is stored in the last-access
		// file, not the main one.
		String key02 = "lastAccessIndex_" + keyCalculator(watchId, userId);
		SharedPreferences perf = getSharedPreferences(context, LAST_ACCESS_RECORD_STRING);
		SharedPreferences.Editor editor = perf.edit();
		return editor.putInt(key02,index).commit();
	}

	/**
	 * 获取最后一次读取本地存储的索引
	 */
	public static int getLastAccessIndex(Context context, String watchId, String userId ){
		String key02 = "lastAccessIndex_" + keyCalculator(watchId, userId);
		SharedPreferences perf = getSharedPreferences(context, LAST_ACCESS_RECORD_STRING);
		// -1 means no index has been stored yet for this pair.
		return perf.getInt(key02, -1);
	}

	/**
	 * 由watchId和userId各自的前9位拼出key值
	 */
	public static String keyCalculator(String watchId,String userId){
		// Takes characters 0 to 8 of each id, so "123456789AB" and "987654321CD" give
		// "123456789987654321". An id shorter than 9 characters throws
		// StringIndexOutOfBoundsException.
		return watchId.substring(0,9) + userId.substring(0,9);
	}

	/** 功能描述： 是否播放背景音乐
	 * @param isHaveActiveMusic
	 */
	public static boolean updateBackMusicState(Context context, boolean isHaveActiveMusic){
		SharedPreferences perf = getSharedPreferences(context, FILE_NAME);
		return perf.edit().putBoolean(BACK_MUSIC_STATE,isHaveActiveMusic).commit();
	}

	/** 功能描述：手机是否在播放音频
	 */
	public static boolean isHaveActiveMusic(Context context){
		SharedPreferences perf = getSharedPreferences(context, FILE_NAME);
		// Defaults to false, so no music counts as suppressed until pauseActiveMusic sets the
		// flag.
		return perf.getBoolean(BACK_MUSIC_STATE, false);
	}
 
}
