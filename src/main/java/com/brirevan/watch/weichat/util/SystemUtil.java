/*
 * Reads device and app state for the chat module: the top activity, external storage, whether
 * music is playing, and login state. pauseActiveMusic and resumeActiveMusic work as a pair through
 * the background-music flag in ChatXmlUtil. Pause sets the flag and requests transient audio focus
 * only if music is playing. Resume abandons focus and clears the flag only if the flag was set, so
 * focus is released once for each recorded pause.
 */
package com.brirevan.watch.weichat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.weichat.main.ChatMainScreen;

/**
 * 类描述：手表系统类的工具类
 */
public class SystemUtil {



    public static String getRunningActivityName(Context context){
		LogUtil.v("获取当前界面的名称");
        ActivityManager activityManager=(ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the first entry of the running-task list and returns the class name of its top
        // activity; an empty list throws IndexOutOfBoundsException.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }
	
	
	/**
	 * 
		功能描述：判断是否在微聊的主界面内
		参数以及返回值说明：
		 * @param context
		 * @return
	 */
	public static boolean isOnChatMainScreen(Context context){
		LogUtil.v("判断是否在微聊主界面");
		String runningActivity = SystemUtil.getRunningActivityName(context.getApplicationContext());
		String chatActivity = ChatMainScreen.class.getName();
		// Compares full class names, so only an exact ChatMainScreen match counts.
		return  runningActivity.equals(chatActivity);
	}
	
	/**
	 * 
		功能描述：判断是否在首页界面
		参数以及返回值说明：
		 * @param context
		 * @return
	 */
	public static boolean  isOnHomeScreen(Context context){
		LogUtil.v("判断是否在微聊主界面");
		String runningActivity = SystemUtil.getRunningActivityName(context.getApplicationContext());
		String chatActivity = HomePageActivity.class.getName();
		return  runningActivity.equals(chatActivity);
	}
	
	/**
	 * 
		功能描述：返回微聊通知栏的数量
		参数以及返回值说明：
		 * @return
	 */
	public static int getChatNotificationCount(){
		LogUtil.v("获取微聊消息通知栏数量");
		return 0;
	}

	/**
	 * 
		功能描述：获取Sdcard的路径
		参数以及返回值说明：
		 * @return
	 */
	public static String getSdCardPath(){
		// Concatenating with "" turns the directory into its path string through File.toString.
		return Environment.getExternalStorageDirectory()+"";
	}
	
	/**
	 * 
		功能描述：手表是否有插入SD卡
		参数以及返回值说明：
		 * @return
	 */
	public static boolean isSDCardAccess(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isMusicActive(Context context){
		AudioManager audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isMusicActive();
	}


	/** 功能描述：获取或释放音频焦点，以压制或恢复其他正在播放的音频
	 */
	public static boolean muteAudioFocus(Context context, boolean bMute){
		boolean result = false;
		if (context == null) {
			return result;
		}
		AudioManager am = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		am.isMusicActive();
		if (bMute) {
			// Transient focus with a null listener asks other players to pause briefly; the result
			// is true only if the request is granted.
			result = (am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		}
		else {
			// Abandoning focus with the same null listener releases the focus requested above.
			result = (am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		}
		return result;
	}

	/**
	 * 功能描述:压制当前手机播放的音频，留着与微聊界面是否有声音播放进行对比
	 * 参数以及返回值说明：
	 */
	public static void pauseActiveMusic(Context context){
		if (SystemUtil.isMusicActive(context)) {
			ChatXmlUtil.updateBackMusicState(context, true);
			SystemUtil.muteAudioFocus(context, true);
		}
	}

	/**
	 * 功能描述：恢复压制的音频
	 * 参数以及返回值说明：
	 */
	public static void resumeActiveMusic(Context context){
		if (ChatXmlUtil.isHaveActiveMusic(context)) {
			ChatXmlUtil.updateBackMusicState(context, false);
			SystemUtil.muteAudioFocus(context, false);
		}
	}

	public static boolean isLogin() {
		return StateManager.getStateManager().isLogined();
	}

}
