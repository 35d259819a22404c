/*
 * Reads the signed-in account, the current watch and cached bind relations to produce ids, display
 * names, avatar resources and watch indexes for the chat screens. Ids come from AccountManager and
 * StateManager. Relation names come from a JSON list of MobileWatch entries: getBindRelationById
 * fetches the list through WatchManager and stores it with ChatXmlUtil, and getUserNameById and
 * getUserHeaderById read that cache back. Until a watch's list has been saved, names fall back to
 * a fixed default relation string and avatars to the default picture. All methods are static, and
 * most switch to the application context before calling the managers.
 */
package com.brirevan.watch.weichat.util;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.init.process.StateManager;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取用户信息的工具类
 * 
 */
public class UserInfoUtil {
	/**
	 *返回Weisee账号的id
	 */
	public static String getCurrentUserId(Context context)
	{
		AccountManager am = AccountManager.getManager(context.getApplicationContext());
		MobileAccount account = am.getCurrentAccount();
		// Returns null both when no account is signed in and when the account has no id, so
		// callers cannot tell these cases apart.
		return (account != null && null != account.getId()) ? account.getId() : null;
	}
	public static String getCurrentUserName(Context context)
	{
		Context c = context.getApplicationContext();
		String userId = getCurrentUserId(c);
		String watchId = getCurrentWatchId(c);
		// The name is the relation stored for this user on the current watch, so it depends on
		// getBindRelationById having already cached that watch's list.
		return getUserNameById(c, userId, watchId);
	}
	public static String getCurrentWatchId(Context context)
	{	
		StateManager sm = StateManager.getStateManager();
		return sm.getCurrentWatchId(context.getApplicationContext());		
	}
	public static String getCurrnetWatchName(Context context)
	{
		StateManager sm = StateManager.getStateManager();
		WatchAccount wa = sm.getCurrentWatchAccount(context.getApplicationContext());
		// Falls back to a fixed default baby name when no watch account is current or the account
		// has no name.
		return (wa != null && null != wa.getName()) ? wa.getName() : "宝贝";
	}
	
	public static void getBindRelationById(final Context context,final String watchId,final GetBindCallback callback)
	{
		// A null or empty watch id returns at once, and the callback is never called.
		if(watchId == null || "".equals(watchId))
			return;
		final Context c = context.getApplicationContext();
		WatchManager wm = WatchManager.getManager(c);
		wm.getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
			public void watchbinds_over(List<MobileWatch> mbwList,
					String returnCode) {
				// Only the return code "000001" is treated as success; any other code schedules a
				// retry.
				if ("000001".equals(returnCode)) {
					//将结果储存
					ChatXmlUtil.saveBindRelation(c, watchId, JSONUtil.toJSON(mbwList));
					callback.onSuccess(watchId);
				}
				else
				{
					// 失败后10秒重试
					new Timer().schedule(new TimerTask() {
						public void run() {
							getBindRelationById(c, watchId,callback);
						}
					}, 10000);
				}
			}
		},watchId);
	}
	/**
	 *返回Weisee账号的昵称
	 */
	public static String getUserNameById(Context context,String id,String watchId)
	{
		// The default relation name is returned for a missing user id, a missing or empty cache,
		// or no matching entry.
		String name = "亲属";
		if(id == null || "".equals(id))
			return name;
		
		Context c = context.getApplicationContext();
		String bindRelation = ChatXmlUtil.getBindRelation(c,watchId);
		// The stored text is also rejected when it is the literal string "null".
		if(bindRelation == null || "".equals(bindRelation) || "null".equals(bindRelation))
			return name;
		List<MobileWatch>  mbwList = (List) JSONUtil.toCollection(bindRelation, List.class, MobileWatch.class);
		// Every entry is scanned without breaking, so if the same mobile id appears twice, the
		// later relation wins.
		for(MobileWatch mbw : mbwList)
		{ 
			if(mbw.getMobileId().equals(id))
			{
				name = mbw.getRelation();
			}
		}
		return name;
	}
	/**
	 * 通过用户id得到头像图片资源
	 */
	public static int getUserHeaderById(Context context,String id,String watchId)
	{
		int header = R.drawable.address_book_woman_small;
		String name = getUserNameById(context.getApplicationContext(), id, watchId);
		if(name != null)
		{
			// Relation names are matched exactly. Any other name, including the default relation,
			// gets the default small avatar.
			switch(name)
			{
				case "爸爸":header = R.drawable.address_book_father_small;break;
				case "妈妈":header = R.drawable.address_book_mom_small;break;
				case "爷爷":header = R.drawable.address_book_grandpa_small;break;
				case "奶奶":header = R.drawable.address_book_grandma_small;break;
				case "外公":header = R.drawable.address_book_grandfather_small;break;
				case "外婆":header = R.drawable.address_book_grandmother_small;break;
				default: header = R.drawable.address_book_woman_small;
			}
		}
		return  header;
	}

	/**
	 * 通过手表id得到宝贝的昵称
	 */
	public static String getWatchNameById(Context context,String watchId)
	{
		LogUtil.d("还没实现功能");
		Context c = context.getApplicationContext();
		WatchManager wm = WatchManager.getManager(c);
		WatchAccount baby = wm.getWatchAccountById(watchId);
		return (baby!= null && null != baby.getName()) ? baby.getName() : "宝贝";
	}
	
	/**
	 * 通过手表id得到头像图片的路径
	 */
	public static String getWatchHeaderPathById(String id)
	{
		LogUtil.d("还没实现功能");
		// This default picture path is used for an empty id, or when no head image file exists yet
		// for the watch.
		String headerpath = FileUtils.HEAD_PATH+"babyhead_defaut.jpg";
		if(id == null || "".equals(id))
			return headerpath;
		String path = FileUtils.getHeadImagePath(id);
		// The per-watch path is used only once that file is present on disk.
		if(new File(path).exists())
		{
			headerpath = path;
		}
		return  headerpath;
	}
	
	/**
	 * 判断是否为当前手表
	 */	
	
	public static boolean isCurrentWatch(Context context,String watchId)
	{
		
		if(watchId == null || "".equals(watchId))
			return false;
		// Compares the id with StateManager's current watch id, so a null current id gives false.
		boolean result =watchId.equals(getCurrentWatchId(context.getApplicationContext()));
		LogUtil.d("是否为当前手表:"+result);
		return result;
	}
	
	
	public static int getWatchIndexByWatchId(Context context,String watchId)
	{
		Context c = context.getApplicationContext();
		// The current index is the fallback both for an empty watch id and for an id that is not
		// among the bound watches.
		int lastIndex = StateManager.getStateManager().getCurrentIndex(c);
		if(watchId == null || "".equals(watchId))
			return lastIndex;
		int index = lastIndex;
		com.brirevan.watch.account.service.AccountManager am =com.brirevan.watch.account.service.AccountManager.getManager(c);
		List<WatchAccount> allWatch = am.getAllBindWatch();
		// Example: with bound watches [A, B, C], watchId B gives 1, while watchId Z keeps the
		// current index. If ids repeat, the last match wins.
		for(int i=0;i<allWatch.size();i++)
		{
			if(allWatch.get(i).getId().equals(watchId))
				index = i;
		}
		LogUtil.d("手表的序号:"+index);
		return index;
	}
	
	public static String getWatchIdByIndex(Context context,int index)
	{
		String watchId = getCurrentWatchId(context.getApplicationContext());
		// Any index outside 0..size-1 leaves the current watch id as the result; with 3 watches,
		// both index 3 and index -1 return it.
		if(index >= 0)
		{
			
			com.brirevan.watch.account.service.AccountManager am1 =com.brirevan.watch.account.service.AccountManager.getManager(context);
			List<WatchAccount> allWatch = am1.getAllBindWatch();
			if(index < allWatch.size())
			watchId = allWatch.get(index).getId();
		} 
		return watchId;
	}
	
	
	public interface GetBindCallback
	{
		/**
		 * Called with the watch id whose bind relations were just saved.
		 */
		public void onSuccess(String userId);
	}
	
}
