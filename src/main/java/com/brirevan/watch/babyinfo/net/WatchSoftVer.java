/*
 * Fetches the latest firmware version info for the current watch from "version/latest" and caches
 * the returned text per watch id in the "baby_config" preferences. It reports the outcome as
 * numbered Handler messages to either the home page or the watch-info screen, and
 * getWatchVersionInfo reads the cache back. setWatchSoftAccredit posts the user's upgrade decision
 * to "versionAuthorization" and only logs the reply. Each request body is a JSON string built by a
 * private helper.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.babyinfo.activity.BabyInfoWatchActivity;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.StateManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchSoftVer
{
	private static final String SHARED_PREFERENCE_NAME = "baby_config";
	/**
	 * The stored key is this prefix followed by the watch id, so each watch has its own cached
	 * entry in the shared file.
	 */
	private static final String SHARED_PREFERENCE_VERSION_INFO_KEY = "version_info_";

	private static void setWatchVersionInfo(Context context, String watchId,
			String versionInfo)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, 0);
		sharedPreferences.edit()
				.putString(SHARED_PREFERENCE_VERSION_INFO_KEY + watchId, versionInfo)
				.commit();
	}

	public static String getWatchVersionInfo(Context context, String watchId)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, 0);
		// Returns "" when nothing is cached for the watch, which is also the value stored when the
		// server sends no version data.
		return sharedPreferences.getString(SHARED_PREFERENCE_VERSION_INFO_KEY + watchId,"");
	}

	/**
	 * 获取最新软件版本信息
	 * @param context
	 * @param type
	 */
	public static void getlatestVer(final Context context, final int type)
	{
		NetController Controller = new NetController(context, "");
		BaseParams baseParams = new BaseParams();
		baseParams.url = "version/latest";

		WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatchAccount(context);
		MobileAccount mobileAccount = AccountManager.getManager(context).getCurrentAccount();

		// If the watch or phone account is missing, or the firmware or an id is null, no request
		// is made and no handler message is sent, so the caller gets no callback at all.
		if (watchAccount == null || mobileAccount == null)
		{
			return;
		}

		final String Firmware = watchAccount.getFirmware();
		final String WatchId = watchAccount.getId();
		final String mobileId = mobileAccount.getId();

		if (Firmware == null || WatchId == null || mobileId == null)
		{
			return;
		}

		baseParams.data = getWebVersionParam("W", Firmware, WatchId, mobileId);

		BaseCallBack GetVerCallback = new BaseCallBack()
		{

			@Override
			public void result_back(BaseResult baseResult)
			{
				LogUtil.d("获取版本信息返回:" + baseResult.data);

				Handler myHandler;
				// Type 1 reports to the static home-page handler. Any other type casts the
				// context, so the context must then be a BabyInfoWatchActivity or the cast throws
				// when the reply arrives.
				if (type == 1)
					myHandler = HomePageActivity.handler;
				else
					myHandler = ((BabyInfoWatchActivity) context).mWatchSoftHandler;

				// Any result code other than "000001" sends message 3 to the chosen handler, for
				// every type, and nothing is cached.
				if (!baseResult.code.equals("000001"))
				{
					myHandler.sendMessage(myHandler.obtainMessage(3, ""));
				} else
				{
					// A missing body or the literal text "null" clears the cache by storing "";
					// only type 0 is then told, with message 0.
					if (baseResult.data == null || baseResult.data.equals("null"))
					{
						setWatchVersionInfo(context, WatchId, "");
						if (type == 0)
							myHandler.sendMessage(myHandler.obtainMessage(0, ""));
						return;
					}

					// The body is cached before any message is sent, so a handler that reads
					// getWatchVersionInfo sees the new value. Type 0 gets message 1 with the watch
					// id. Type 1 records the version state for the current watch and gets message
					// 9 only when isAuthorized returns 0. Other types get no message.
					setWatchVersionInfo(context, WatchId, baseResult.data);

					if (type == 0)
						myHandler.sendMessage(myHandler.obtainMessage(1, WatchId));
					else if (type == 1)
					{
						StateManager stateManager = StateManager.getStateManager();
						stateManager
								.putWatchVersion(stateManager.getCurrentWatchId(context));

						if (isAuthorized(baseResult.data) == 0)
						{
							myHandler.sendMessage(myHandler.obtainMessage(9, ""));
						}
					}

				}
			}

		};

		Controller.doPostRequest(GetVerCallback, baseParams, 5000, 5000);
	}



	// 判断是否有权限升级
	private static int isAuthorized(String data)
	{
		// The result stays -1 when the body is not JSON or has no integer isAuthorized, because
		// getInt throws JSONException, so a parse failure never sends message 9.
		int isAuthorized = -1;

		try
		{
			JSONObject jsonData = new JSONObject(data);
			isAuthorized = jsonData.getInt("isAuthorized");
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		return isAuthorized;
	}


	// 组合获取版本信息的请求参数
	private static String getWebVersionParam(String device, String version,
											 String watchId, String mobileId)
	{
		// Builds the query body with device, firmware version, watch id and phone id.
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("device", device);
			jo.put("version", version);
			jo.put("watchId", watchId);
			jo.put("mobileId", mobileId);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		LogUtil.i("push message:" + jo.toString());
		return jo.toString();
	}

	// 升级授权
	public static void setWatchSoftAccredit(final Context context, final int isAgree,
											final String ver)
	{

		BaseParams baseParams = new BaseParams();
		baseParams.url = "versionAuthorization";

		// Both ids come from the current state, not from the arguments, so the decision applies to
		// whichever watch is current when the call is made.
		String watchId = StateManager.getStateManager().getCurrentWatchId(context);
		String mobileId = AccountManager.getManager(context).getCurrentAccount().getId();

		baseParams.data = getWebAuthorizationParam(watchId, mobileId, ver, isAgree);

		BaseCallBack GetVerCallback = new BaseCallBack()
		{
			@Override
			public void result_back(BaseResult baseResult)
			{
				LogUtil.d("手表升级授权返回:" + baseResult.data);

				if (!baseResult.code.equals("000001"))
				{

				} else
				{

				}
			}
		};

		NetController Controller = new NetController(context, "");
		// Sent without the explicit timeout arguments that getlatestVer passes, and the reply only
		// reaches the log.
		Controller.doPostRequest(GetVerCallback, baseParams);
	}

	// 组合升级授权信息的请求参数
	private static String getWebAuthorizationParam(String watchId,
												   String mobileId, String version, int isAgree)
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("version", version);
			jo.put("watchId", watchId);
			jo.put("mobileId", mobileId);
			// isAgree goes out under the key "type", next to the version that the decision refers
			// to.
			jo.put("type", isAgree);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		LogUtil.i("push message:" + jo.toString());
		return jo.toString();
	}
}
