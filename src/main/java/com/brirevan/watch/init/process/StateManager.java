/*
 * Keeps app-wide login, sync and current-watch state in one lazily created singleton, reading the
 * static counters in UserAmount and saving longer-lived values in the SharedPreferences files
 * "xtc_base" and "xtc_data". Choosing the current watch, registering push tags and changing online
 * status persist a value and then send a broadcast so other components can react. The static
 * boolean flags outlive the singleton, while exit() replaces the instance and so discards instance
 * fields such as versionMap and init_finish. On an account switch, exchange() runs pastChange()
 * before exit(), so flags and broadcasts go out before the managers are reset.
 */
package com.brirevan.watch.init.process;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.jpush.WatchService;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 程序状态管理
 */
public class StateManager {

	/**
	 * Action broadcast by setCurrentIndex whenever the stored index changes, with the new int
	 * index in the CURRENT_INDEX extra.
	 */
	public static final String CHANGE_CURRENT_WATCH = "com.brirevan.watchs.changeindex";

	public static final String CURRENT_INDEX = "com.brirevan.watchs.currentindex";

	public static final String SET_TAGS_SUCCESSED = "com.brirevan.watch.settags.successed";

	public static final String RE_SET_USER = "com.brirevan.watch.user.reset";

	/**
	 * Created on the first getStateManager call and replaced by exit(); the static flags below
	 * keep their values across that replacement.
	 */
	private static StateManager instance = null;

	private static boolean isSetTags = false;

	private static boolean isOnline = false;

	private static boolean isAlias = false;

	private static boolean isSyncOn = false;

	private static boolean forceLogout = false;

	private static boolean isYunBaOn = false;

	private boolean needInitAgain = false;

	public final static String MACHINE_ID = "machineid";

	public final static String DEVICE_ID = "deviceId";

	private boolean init_finish = false;

	private final static String ONLINE_CACHE = "online.state";

	/**
	 * Maps a watch id to whether its version has been recorded; ids enter as false and only
	 * putWatchVersion sets them to true.
	 */
	public Map<String, Boolean> versionMap = new HashMap<String, Boolean>();

	private StateManager() {}

	public static StateManager getStateManager() {
		if (instance == null) {
			instance = new StateManager();
		}
		return instance;
	}

	/**
	 * 获取登陆信息
	 * 
	 * @return 0 初始化状态 2 已成功登陆
	 */
	public int getLoginState() {
		return UserAmount.login_state;
	}

	/**
	 * 获取用户信息
	 * 
	 * @return 0 初始化状态 2 已成功获取用户基本信息 3 已成功获取用户同事信息 4 已成功获取用户手表信息
	 */
	public int getUserInfoState() {
		return UserAmount.user_info_state;
	}

	public int getChatState() {
		return UserAmount.chat_info_state;
	}

	public int getNoticeState() {
		return UserAmount.notice_info_state;
	}

	/**
	 * 用户是否已登陆
	 * 
	 * @return
	 */
	public boolean isLogined() {
		// Only state 2 (logged in) gives true; 0 and 1 both give false.
		return UserAmount.login_state == 2 ? true : false;
	}

	/**
	 * 查询用户是否获取了信息
	 * 
	 * @return false 有部分信息没有获取或者获取失败 true 用户所有信息已获取
	 */
	public boolean isGetInfoSuccess() {
		if (UserAmount.user_info_state == 4)
			return true;
		return false;
	}

	/**
	 * 获取未成功的信息编号
	 * 
	 * @return 0:用户基本信息 1:用户同事信息 2:手表信息
	 */
	public int getFailInfoIndex() {
		// Turns the failure codes 11, 21 and 31 into 0, 1 and 2; any other value, including
		// success 4, yields -1, e.g. state 21 returns 1.
		if (UserAmount.user_info_state == 11) {
			return 0;
		}
		if (UserAmount.user_info_state == 21) {
			return 1;
		}
		if (UserAmount.user_info_state == 31) {
			return 2;
		}
		return -1;
	}

	public boolean isGetChatSuccess() {
		return (UserAmount.chat_info_state == 2);
	}

	public boolean isGetNoticeSuccess() {
		return (UserAmount.notice_info_state == 2);
	}

	/**
	 * 重置获取状态
	 */
	public void resetState(Context context) {
		// Only the login and user-info counters go back to 0; the chat and notice states keep
		// their values.
		UserAmount.login_state = 0;
		UserAmount.user_info_state = 0;
	}

	/**
	 * 记录单前手表在watch列表中的索引
	 * 
	 * @param index
	 */
	public void setCurrentIndex(Context context, int index) {
		// 记录当前手表的索引
		int last_index = context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).getInt(
			"curr_index",
			-1);
		// 当index没有初始化的时候，直接存入索引，初始化
		if (last_index != -1) {
			// An already stored index is rewritten and broadcast only when it differs, e.g. stored
			// 2 with index 2 does nothing.
			if (last_index != index) {
				context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().putInt(
					"curr_index",
					index).commit();
				sendBroadcastMSG(
					context,
					CHANGE_CURRENT_WATCH,
					CURRENT_INDEX,
					index);
			}
		} else {
			// With nothing stored yet, a negative index is ignored, so -1 is never written and is
			// never broadcast as a change.
			if (index >= 0) {
				context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().putInt(
					"curr_index",
					index).commit();
				sendBroadcastMSG(
					context,
					CHANGE_CURRENT_WATCH,
					CURRENT_INDEX,
					index);
			}
		}
	}

	/**
	 * 选定当前手表，更新切换当前手表消息，以用于刷新一些页面
	 * 
	 * @param context
	 * @param watchId
	 */
	public int setCurrentWatch(Context context, String watchId) {
		AccountManager accountManager = AccountManager.getManager(context);
		List<MobileWatch> mws = accountManager.getBindMobileWatchs();
		if (mws == null || mws.size() == 0 || watchId == null) {
			return -1;
		}
		// Returns the position of the first bound watch whose id equals watchId, or -1 if none
		// matches; only a match updates the stored index.
		int index = -1;
		for (int i = 0; i < mws.size(); i++) {
			if (mws.get(i).getWatchId().equals(watchId)) {
				index = i;
				setCurrentIndex(context, i);
				break;
			}
		}
		return index;
	}

	public boolean containWatch(Context context, String watchId) {
		AccountManager accountManager = AccountManager.getManager(context);
		List<MobileWatch> mws = accountManager.getBindMobileWatchs();
		if (mws == null || mws.size() == 0 || watchId == null) {
			return false;
		}
		for (int i = 0; i < mws.size(); i++) {
			if (mws.get(i).getWatchId().equals(watchId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 发送消息
	 * 
	 * @param context
	 * @param action
	 * @param key
	 * @param data
	 */
	private void sendBroadcastMSG(
		Context context,
		final String action,
		final String key,
		final int data) {
		Log.i(tag, "send broadcast:" + action);
		Intent msg = new Intent();
		// The int putExtra overload is used, so receivers must read CURRENT_INDEX as an int.
		msg.putExtra(key, data);
		msg.setAction(action);
		context.sendBroadcast(msg);
	}

	/**
	 * 发送消息
	 * 
	 * @param context
	 * @param action
	 * @param key
	 * @param data
	 */
	private void sendBroadcastMSG(
		Context context,
		final String action,
		final String key,
		final boolean data) {
		Log.i(tag, "send broadcast:" + action);
		Intent msg = new Intent();
		msg.putExtra(key, data);
		msg.setAction(action);
		context.sendBroadcast(msg);
	}

	private void sendBroadcastMSG(Context context, final String action) {
		Log.i(tag, "send broadcast:" + action);
		Intent msg = new Intent();
		msg.setAction(action);
		context.sendBroadcast(msg);
	}

	/**
	 * 获取当前手表索引
	 * 
	 * @param context
	 * @return 当前手表索引
	 */
	public int getCurrentIndex(Context context) {
		if (context == null) {
			return -1;
		}
		// -1 means no watch has been chosen yet.
		return context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).getInt("curr_index", -1);
	}

	/**
	 * 获取当前手表的绑定关系
	 * 
	 * @param context
	 * @return
	 */
	public WatchAccount getCurrentWatchAccount(Context context) {
		int index = getCurrentIndex(context);
		// The stored index is applied to the getAllBindWatch list, while setCurrentWatch computes
		// it against getBindMobileWatchs.
		List<WatchAccount> ls = AccountManager.getManager(context).getAllBindWatch();
		WatchAccount watchAccount = null;
		if (ls != null) {
			// An index past the end of the list yields null without being corrected.
			if (index >= 0) {
				if (index < ls.size()) {
					watchAccount = ls.get(index);
				}
			} else {
				if (ls != null && ls.size() > 0) {
					// With no stored index, the first watch becomes current, and that is persisted
					// and broadcast as index 0.
					setCurrentIndex(context, 0);
					watchAccount = ls.get(0);
				}
			}
		}
		return watchAccount;
	}

	/**
	 * 获取当前手表Id
	 */
	public String getCurrentWatchId(Context context) {
		WatchAccount account = getCurrentWatchAccount(context);
		if (account == null || account.getId() == null) {
			return null;
		} else {
			return account.getId();
		}
	}

	/**
	 * 添加注册的tags，返回注册，checkb以判断是否注册成功
	 * 
	 * @param context
	 * @param tag
	 * @return
	 */
	public boolean putApplyTags(Context context, String tag) {
		// Tags are kept as one comma-joined string under "applytags"; the result is the commit
		// result, or true without writing when the tag is already present.
		boolean ischecked = false;
		List<String> ffList = getApplyTags(context);
		if (ffList == null) {
			ischecked =
					context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().putString(
						"applytags",
						tag).commit();
		} else {
			if (ffList.contains(tag)) {
				ischecked = true;
			} else {
				// Appends to the stored order, e.g. "a,b" plus "c" becomes "a,b,c".
				ffList.add(tag);
				ischecked =
						context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().putString(
							"applytags",
							convertToString(ffList)).commit();
			}
		}
		return ischecked;
	}

	/**
	 * 添加注册的tags，返回注册，checkb以判断是否注册成功
	 * 
	 * @param context
	 * @param tags
	 * @return
	 */
	public boolean putApplyTags(Context context, List<String> tags) {
		boolean ischecked = false;
		List<String> ffList = getApplyTags(context);
		if (ffList == null) {
			ischecked =
					context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().putString(
						"applytags",
						convertToString(tags)).commit();
		} else {
			// Existing tags keep their order, and only tags not already stored are appended; the
			// string is rewritten even if nothing was added.
			for (int i = 0; i < tags.size(); i++) {
				if (!ffList.contains(tags.get(i))) {
					ffList.add(tags.get(i));
				}
			}
			ischecked =
					context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().putString(
						"applytags",
						convertToString(ffList)).commit();
		}
		return ischecked;
	}

	/**
	 * 生成制定格式的字符串
	 * 
	 * @param list
	 * @return
	 */
	private String convertToString(List<String> list) {
		StringBuffer sb = new StringBuffer();
		int lenght = list.size();
		// Puts a comma after every element but the last, e.g. ["a","b"] becomes "a,b".
		for (int i = 0; i < lenght - 1; i++) {
			sb.append(list.get(i));
			sb.append(",");
		}
		sb.append(list.get(lenght - 1));
		return sb.toString();
	}

	/**
	 * 获取注册的tags
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getApplyTags(Context context) {
		List<String> ffList = null;
		// A missing key gives null rather than an empty list, and the putApplyTags methods treat
		// null as the first write.
		String data = context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).getString("applytags", "");
		if (!"".equals(data)) {
			ffList = new ArrayList<String>();
			// String.split drops trailing empty parts, so "a,b," reads back as [a, b].
			String[] parts = data.split(",");
			for (int i = 0; i < parts.length; i++) {
				ffList.add(parts[i]);
			}
		}
		return ffList;
	}

	/**
	 * 清空注册的tags信息
	 * 
	 * @param context
	 */
	public boolean clearTags(Context context) {
		boolean checked = false;
		checked = context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit().remove("applytags").commit();
		return checked;
	}

	/**
	 * 获取基础文件的编辑器
	 * 
	 * @param context
	 * @return
	 */
	private SharedPreferences.Editor getBaseEditor(Context context) {
		return context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).edit();
	}

	/**
	 * 通过uid，设置对应在uid下面的其他设置
	 * 
	 * @param context
	 * @param key
	 * @param data
	 */
	private void setBaseData(Context context, String key, String data) {
		getBaseEditor(context).putString(key, data).commit();
	}

	/**
	 * 通过uid，取对应在uid下面的其他设置
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	private String getBaseData(Context context, String key) {
		// "-1" is the default for a missing key, so getMachineId and getAlias see "-1" when
		// nothing was saved.
		return context.getSharedPreferences("xtc_base", Context.MODE_PRIVATE).getString(key, "-1");
	}

	public boolean isInit_finish() {
		return init_finish;
	}

	public void setInit_finish(boolean init_finish) {
		this.init_finish = init_finish;
	}

	/**
	 * 注册成功标记
	 * 
	 * @return
	 */
	public boolean isSetTagsSuccessed() {
		return StateManager.isSetTags;
	}

	/**
	 * 设置注册成功，
	 * 
	 * @param
	 */
	public void setIsSetTagsSuccessed(Context context, boolean isSuccessed) {
		StateManager.isSetTags = isSuccessed;
		if (isSuccessed) {
			sendBroadcastMSG(context, SET_TAGS_SUCCESSED);
		}
	}

	/**
	 * 获取别名，通过uuid管理别名
	 * 
	 * @return
	 */
	public String getAlias(Context context) {
		AccountManager accountManager = AccountManager.getManager(context);
		MobileAccount currentAccount = accountManager.getCurrentAccount();
		String result = null;
		if (currentAccount != null && currentAccount.getId() != null) {
			// A non-empty alias already copied into xtc_base under the account id is returned
			// directly.
			result = getBaseData(context, currentAccount.getId());
			if (result != null && !result.equals("-1") && !result.equals("")) {
				return result;
			}
		}

		// 如果不存在，取文件的uuid，
		String uuid = "";
		FilePreference pref = FilePreference.getInstance();
		// Without an account, the alias comes from the FilePreference key "device" and is not
		// copied into xtc_base.
		if (currentAccount == null) {
			if (pref.getString("device", "").equals("")) {
				// A random UUID without its four dashes leaves 32 hex characters.
				uuid = (UUID.randomUUID()).toString().replace("-", "");
				pref.edit().put("device", uuid).commit();
			} else {
				uuid = pref.getString("device", "aaabbbbcccc");
			}
		} else {
			String accountId = currentAccount.getId();
			if (pref.getString(accountId, "").equals("")) {

				uuid = (UUID.randomUUID()).toString().replace("-", "");
				pref.edit().put(accountId, uuid).commit();
			} else {
				uuid = pref.getString(accountId, "aaabbbbcccc");
			}
			// Copies the account's alias into xtc_base so the next call returns it from the first
			// lookup.
			setBaseData(context, accountId, uuid);
		}
		return uuid;
	}

	public void setAlias(Context context, String id) {
		String uuid = "";
		FilePreference pref = FilePreference.getInstance();
		// A new id is made and saved to FilePreference only when the key has no value yet; the
		// local uuid is then written into xtc_base under the same key.
		if (pref.getString(id, "").equals("")) {
			uuid = (UUID.randomUUID()).toString().replace("-", "");
			pref.edit().put(id, uuid).commit();
		}
		setBaseData(context, id, uuid);
	}

	public String getMachineId(Context context) {
		return getBaseData(context, MACHINE_ID);
	}

	public void setMachineId(Context context, String machineid) {
		setBaseData(context, MACHINE_ID, machineid);
	}

	public boolean isOnline(Context context) {
		// Re-reads the saved value on each call, refreshing the static field; the default is
		// false.
		isOnline = getValue(context, ONLINE_CACHE);
		return isOnline;
	}

	public void setOnline(Context context, boolean isOnline) {
		// Going online clears forceLogout first, then the value is saved and broadcast with a
		// boolean "isOnline" extra.
		syncUserState(isOnline);
		StateManager.isOnline = isOnline;
		putValue(context, ONLINE_CACHE, isOnline);
		sendBroadcastMSG(context, "com.brirevan.watch.online", "isOnline", isOnline);
	}

	public boolean isNeedGetVersion(String watchId) {
		boolean result = false;
		// An unknown id is registered as false and false is returned, so this is true only after
		// putWatchVersion for that id.
		if (versionMap.containsKey(watchId)) {
			result = versionMap.get(watchId);
		} else {
			versionMap.put(watchId, false);
		}
		return result;
	}

	public void initVersionMap(List<WatchAccount> list) {
		if (list == null || list.size() == 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			if (!versionMap.containsKey(list.get(i).getId())) {
				versionMap.put(list.get(i).getId(), false);
			}
		}
	}

	public void putWatchVersion(String watchId) {
		// Ids not registered by isNeedGetVersion or initVersionMap are ignored.
		if (versionMap.containsKey(watchId)) {
			versionMap.put(watchId, true);
		}
	}

	public boolean isAlias() {
		return isAlias;
	}

	public void setAlias(boolean isAlias) {
		StateManager.isAlias = isAlias;
	}

	public void initJpushService(Context context) {
		Intent sIntent = new Intent(context, WatchService.class);
		context.startService(sIntent);
	}

	private static final String tag = "StateManager";

	/**
	 * Writes to "xtc_data", a separate file from the "xtc_base" used for the watch index, tags and
	 * aliases.
	 */
	private void putValue(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("xtc_data", Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	private boolean getValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("xtc_data", Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public void resetUser(Context context) {
		Intent sIntent = new Intent(RE_SET_USER);
		context.sendBroadcast(sIntent);
	}

	public synchronized void exchange(Context context) {
		// pastChange must come first: it sends the offline and destroy broadcasts while the
		// managers still hold the old account.
		pastChange(context);
		exit(context);
	}

	private synchronized void exit(Context context) {
		ProgressManager.getManager().removeAll();
		WatchManager.getManager(context).reset();
		AccountManager.getManager(context).reset();
		// The new instance starts with an empty versionMap and init_finish false, while
		// forceLogout, isAlias and the other static flags keep their values; callers holding the
		// old reference keep the old object.
		instance = new StateManager();
	}

	/**
	 * pastChange表面上做了切换账号，切换手机和切换watch的基本动作
	 * 
	 * @param context
	 */
	public synchronized void pastChange(Context context) {
		// forceLogout is set before setOnline(false), and syncUserState clears it only when going
		// online, so it stays true after this call.
		setForceLogout(true);
		resetState(context);
		setAlias(false);
		setOnline(context, false);
		// Same destroy action that exitAll sends to stop running services.
		Intent sIntent = new Intent("main.service.destroy");
		context.sendBroadcast(sIntent);
	}

	/**
	 * 判断是否是当前watch
	 * @param context
	 * @param watchId 手表id
	 * @return
	 */
	public boolean isCurrentWatch(Context context, String watchId) {
		String wId = getCurrentWatchId(context);
		if(wId==null) return false;
		return wId.equals(watchId);
	}

	/*
	 * 清除在线状态缓存；首次运行时清理好友数据，并将标记置为0
	 */
	public void init(Context context) {
		// Removing the online cache makes isOnline read false until setOnline is called again.
		getEditor(context).remove(ONLINE_CACHE).commit();
		// "-1" is the default for a missing flag, so friends are deleted only until the flag is
		// saved as "0", e.g. on first run.
		if (getUserFlag(context).equals("-1")) {
			setSomething(context);
			setFlag(context, "0");
		}
	}

	private void setSomething(Context context) {
		WatchManager watchManager = WatchManager.getManager(context);
		// 删除所有好友
		watchManager.deleteAllFriends();
	}

	public boolean isSyncOn() {
		return isSyncOn;
	}

	public void setSyncOn(boolean isSyncOn) {
		StateManager.isSyncOn = isSyncOn;
	}

	/**
	 * 退出程序，结束所有服务
	 * @param context
	 */
	public void exitAll(Context context) {
		// 1、停止所有已开启的service
		Intent dIntent = new Intent("main.service.destroy");
		// Services are told to stop before the Application's exit and before the state is reset.
		context.sendBroadcast(dIntent);
		// 2、停止Application内的Activity
		((XtcApplication) context.getApplicationContext()).exit();
		// 3、重置状态
		exit(context);
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("xtc_data", Context.MODE_PRIVATE);
	}

	public String getGreyCode(Context context) {
		// "-1" is returned when no grey code has been saved.
		return getPreferences(context).getString("greyCode", "-1");
	}

	public void setGreyCode(Context context, String code) {
		getEditor(context).putString("greyCode", code).commit();
	}

	private SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("xtc_data", Context.MODE_PRIVATE);
		return sp.edit();
	}

	private static final String FLAG = "com.brirevan.user.flag";

	public String getUserFlag(Context context) {
		return getPreferences(context).getString(FLAG, "-1");
	}

	public void setFlag(Context context, String key) {
		getEditor(context).putString(FLAG, key).commit();
	}

	public boolean isForceLogout() {
		return forceLogout;
	}

	public void setForceLogout(boolean forceLogout) {
		StateManager.forceLogout = forceLogout;
	}

	public boolean isYunBaOn() {
		return isYunBaOn;
	}

	public void setYunBaOn(boolean isYunBaOn) {
		StateManager.isYunBaOn = isYunBaOn;
	}

	private void syncUserState(boolean isOnline){
		// Only a transition to online changes forceLogout; going offline leaves it as it was.
		if(isOnline){
			setForceLogout(false);
		}
	}

}
