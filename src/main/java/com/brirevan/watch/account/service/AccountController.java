/*
 * Sends account requests to the server through NetController and passes each response to a
 * listener, saving successful results locally through the DAO classes. A request method stores its
 * listener in a field, builds a request path or JSON body, and returns whatever the NetController
 * call returns. The matching BaseCallBack field later parses br.data with ParseTool, stores the
 * parsed objects, and calls the stored listener with the data and br.code; on failure the listener
 * gets null plus the server code. Listeners live in shared fields, so if a second request of the
 * same kind is sent before the first response arrives, both responses go to the listener stored
 * last. The online, offline and darklaunching calls take the caller's BaseCallBack directly and
 * keep no state.
 */
package com.brirevan.watch.account.service;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.account.itf.AccountItf;
import com.brirevan.watch.account.itf.MobileWatchItf;
import com.brirevan.watch.account.itf.WatchItf;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.common.util.ParseTool;
import com.brirevan.watch.init.process.StateManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountController {
	
	private static final String TAG = "AccountController";
	
	/**
	 * Both limits are 5 × 1000 = 5000 ms and are passed as the last two arguments of most
	 * NetController calls in this class.
	 */
	private static final int NORMAL_READOUT = 5 * 1000;
	private static final int NORMAL_TIMEOUT = 5 * 1000;
	
	/**
	 * Holds the listener for the latest createAccount call; each call overwrites it and createBack
	 * reads it.
	 */
	private CreateLinstner createLinstner;
	
	private AccountInfoLinstner infoLinstner;
	
	/**
	 * Kept apart from infoLinstner so that a by-id lookup and a plain lookup in flight at once
	 * report to their own listeners, even though both go through onAccountInfo.
	 */
	private AccountInfoLinstner infoByIdLinstner;
	
	private MobileWatchInfoListner mobileWatchInfoListner;
	
	private Context context;

	/**
	 * 账户接口
	 * 
	 * @param ctx
	 */
	public AccountController(Context ctx) {
		// The same context is used for every NetController and DAO that this controller creates.
		this.context = ctx;
	}

	/**
	 * 创建账户回调接口
	 */
	public interface CreateLinstner {
		/**
		 * 创建完成
		 * 
		 * @param account
		 *            返回创建的手机账户
		 * @param code
		 *            返回服务器返回代码
		 */
		public void create_over(MobileAccount account, String code);
	}

	/**
	 * 获取账户信息回调接口
	 */
	public interface AccountInfoLinstner {
		/**
		 * 获取完成
		 * 
		 * @param account
		 *            返回用户账号信息
		 * @param code
		 *            返回服务器返回代码
		 */
		public void getInfoOver(MobileAccount account, String code);
	}

	/**
	 * 获取手表账户回调接口
	 */
	public interface WatchsInfoListner {
		/**
		 * 获取完成
		 * 
		 * @param watchs
		 *            手表信息列表
		 * @param code
		 *            对应状态码
		 */
		public void getWatchsFinish(List<WatchAccount> watchs, String code);
	}

	/**
	 * 获取手机手表绑定信息返回接口
	 */
	public interface MobileWatchInfoListner {
		/**
		 * 获取手机手表绑定信息完成
		 * 
		 * @param mws
		 *            手机手表绑定信息
		 * @param code
		 *            对应状态码
		 */
		public void getMobileWatchsOver(List<MobileWatch> mws, String code);
	}

	/**
	 * 创建手机账号实例接口
	 * 
	 * @param linstner
	 * @param account
	 * @return
	 */
	public int createAccount(CreateLinstner linstner, String account) {
		// Stored before the request is sent, so createBack can find it when the response arrives.
		createLinstner = linstner;
		BaseParams bp = new BaseParams();
		bp.url = "mobileaccount";
		// The body is a JSON object with the single key "number", built by getCreateString.
		bp.data = getCreateString(account);
		NetController nc = new NetController(context);
		return nc.doPostRequest(createBack, bp, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 组装格式
	 * 
	 * @param account
	 * @return
	 */
	private String getCreateString(String account) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("number",account);
		} catch (JSONException e) {
			// On JSONException the object is still serialized, and whatever was put before the
			// error is sent.
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * 创建账号完成后回调接口
	 */
	private BaseCallBack createBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult br) {
			// Only the code "000001" counts as success; any other code, including null, takes the
			// failure branch and passes null to the listener.
			if ("000001".equals(br.code)) {
				String data = br.data;

				System.out.println("create account :" + data);
				// Unlike onAccountInfo, the created account is only handed to the listener and is
				// not written to local storage here.
				MobileAccount account = ParseTool.parseMobileAccount(data);
				if (createLinstner != null) {
					createLinstner.create_over(account, br.code);
				}
			} else {
				Log.e(TAG, "create account fail !\n" + br.desc);
				if (createLinstner != null) {
					createLinstner.create_over(null, br.code);
				}
			}
		}
	};

	/**
	 * 获取账号信息接口,返回accournId得到的数据
	 * 
	 * @param linstner
	 *            获取信息完成后回调
	 */
	public int getAccountInfo(AccountInfoLinstner linstner) {
		infoLinstner = linstner;
		NetController nc = new NetController(context);
		return nc.doGetRequest(accountInfoBack, "mobileaccount/accountId", NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 获取账号信息接口
	 * 
	 * @param linstner
	 *            获取信息完成后回调
	 * @param id
	 *            id
	 */
	public int getAccountInfoById(AccountInfoLinstner linstner, String id) {
		// infoByIdLinstner is stored and notified by accountInfoByIdBack.
		infoByIdLinstner = linstner;
		NetController nc = new NetController(context);
		// This uses the two-argument doGetRequest, so the NORMAL_ timeouts are not passed for this
		// request.
		return nc.doGetRequest(accountInfoByIdBack, "mobileaccount/id/" + id);
	}

	/**
	 * 按id获取账号信息后回调
	 */
	private BaseCallBack accountInfoByIdBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult br) {
			onAccountInfo(br, infoByIdLinstner);
		}
	};

	/**
	 * 获取账号信息后回调
	 */
	private BaseCallBack accountInfoBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult br) {
			onAccountInfo(br, infoLinstner);
		}
	};

	/**
	 * Shared result handler for both account lookups: on "000001" it parses br.data, saves the
	 * account through AccountDao, then notifies the given listener; otherwise it logs br.desc and
	 * sends null. A null listener skips only the notification, and the account is still saved.
	 */
	private void onAccountInfo(BaseResult br, AccountInfoLinstner linstner) {
		if ("000001".equals(br.code)) {
			String data = br.data;
			Log.i(TAG, "get account info :" + data);
			MobileAccount account = ParseTool.parseMobileAccount(data);
			AccountItf mi = new AccountDao(context);
			// Saved before the listener runs, so a listener that reads AccountDao sees the new
			// data; insertAccount does nothing for an account whose id is null.
			mi.insertAccount(account);
			if (linstner != null) {
				linstner.getInfoOver(account, br.code);
			}
		} else {
			Log.e(TAG, "get user information fail!\n" + br.desc);
			if (linstner != null) {
				linstner.getInfoOver(null, br.code);
			}
		}
	}

	/**
	 * 获取绑定的手表 在查看与手表绑定关系时调用
	 * 
	 * @param mobileWatchInfoListner
	 *            获取手机手表绑定信息后回调
	 * @param mobileId
	 *            手机id
	 */
	public int getMobileWatchs(MobileWatchInfoListner mobileWatchInfoListner, String mobileId) {
		this.mobileWatchInfoListner = mobileWatchInfoListner;
		NetController nc = new NetController(context);
		return nc.doGetRequest(getBindWatchsBack, "mobilewatch/mobile/" + mobileId, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 获取手机手表绑定信息后回调
	 */
	private BaseCallBack getBindWatchsBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult br) {
			if ("000001".equals(br.code)) {
				System.out.println("绑定数据" + br.data);
				String data = br.data;
				List<MobileWatch> mobileWatchs = ParseTool.parseSalutation(data);
				// An empty list skips storage and is delivered unchanged.
				if (mobileWatchs.size() > 0) {
					MobileWatchItf mwi = new MobileWatchDao(context);
					mwi.insertMobileWatchsInMobileId(mobileWatchs);
					// The listener receives what local storage holds for the first entry's mobile
					// id, read back after the insert, rather than the parsed list; that first id
					// stands for the whole list.
					mobileWatchs = mwi.findMobileWatchs(mobileWatchs.get(0).getMobileId());
				}
				if (mobileWatchInfoListner != null) {
					mobileWatchInfoListner.getMobileWatchsOver(mobileWatchs, br.code);
				}
			} else {
				Log.e(TAG, "get bind watchs fail!\n" + br.desc);
				if (mobileWatchInfoListner != null) {
					mobileWatchInfoListner.getMobileWatchsOver(null, br.code);
				}
			}
		}
	};

	/**
	 * 获取绑定手表信息回调接口
	 */
	WatchsInfoListner watchsInfoListner;

	/**
	 * 从服务器获取手表信息并存入本地
	 * 
	 * @param watchsInfoListner
	 * @param mobileId
	 * @return
	 */
	public int getWatchsInfoByMobileId(WatchsInfoListner watchsInfoListner, String mobileId) {
		this.watchsInfoListner = watchsInfoListner;
		NetController nc = new NetController(context);
		return nc.doGetRequest(watchlistBack, "mobilewatch/watchaccounts/" + mobileId, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 获取手表列表后回调
	 */
	BaseCallBack watchlistBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult br) {
			if ("000001".equals(br.code)) {
				String data = br.data;
				List<WatchAccount> watchs = ParseTool.parseWatchList(data);
				// A null parse result skips storage but is still delivered together with the
				// success code, so a listener can get a null list under "000001".
				if (watchs != null) {
					System.out.println("手表个数" + watchs.size());
					WatchItf wi = new WatchDao(context);
					wi.insertWatchs(watchs);
				}
				if (watchsInfoListner != null) {
					watchsInfoListner.getWatchsFinish(watchs, br.code);
				}
			} else {
				Log.e(TAG, "get the info of the watchs fail!\n" + br.desc);
				if (watchsInfoListner != null) {
					watchsInfoListner.getWatchsFinish(null, br.code);
				}
			}
		}
	};

	/**
	 * 传入手机手表绑定关系，取得其中类型为0或1的项
	 * 
	 * @param mws
	 * @return
	 */
	public List<MobileWatch> filterLimitNormal(List<MobileWatch> mws) {
		// Keeps entries with bind type 0 or 1 in their original order, and a null input gives an
		// empty list. Example: types [0, 2, 1, 3] keep the entries with 0 and 1.
		List<MobileWatch> ms = null;
		ms = new ArrayList<MobileWatch>();
		if (mws != null) {
			for (int i = 0; i < mws.size(); i++) {
				if (mws.get(i).getBindType() == 0 || mws.get(i).getBindType() == 1) {
					ms.add(mws.get(i));
				}
			}
		}
		return ms;
	}

	/**
	 * 传入手机手表绑定关系，取得其中类型不为0和1的项
	 * 
	 * @param mws
	 * @return
	 */
	public List<MobileWatch> filterLimitAbnormal(List<MobileWatch> mws) {
		// Complement of filterLimitNormal, except that a null input returns null instead of an
		// empty list. Example: types [0, 2, 1, 3] keep the entries with 2 and 3.
		List<MobileWatch> ms = null;
		if (mws == null) {
			return ms;
		} else {
			ms = new ArrayList<MobileWatch>();
		}
		for (int i = 0; i < mws.size(); i++) {
			if (mws.get(i).getBindType() != 0 && mws.get(i).getBindType() != 1) {
				ms.add(mws.get(i));

			
			}
		}
		return ms;
	}
	
	/**
	 * 账号上线
	 * accountId 用户id
	 * */
	
	public int onLine(BaseCallBack callBack, String accountId){
		// Sends the online record with POST to "onlinemanage"; outLine sends the same body to the
		// same path with PUT.
		BaseParams bp = new BaseParams();
		bp.url = "onlinemanage";
		bp.data = getOnlineString(accountId);
		NetController nc = new NetController(context);
		return nc.doPostRequest(callBack, bp, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 账号上线
	 * accountId 用户id
	 * @return
	 * */
	private String getOnlineString(String accountId) {
		// Builds an object with accountId, the deviceId that StateManager returns as the alias for
		// this context, program "android", and the device model from Build.MODEL.
		JSONObject jo = new JSONObject();
		StateManager cm = StateManager.getStateManager();
		try {
			String deviceId = cm.getAlias(context);
			jo.put("accountId", accountId);
			jo.put("deviceId", deviceId);
			jo.put("program", "android");
			jo.put("system", Build.MODEL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	/**
	 * 账号下线
	 * accountId 用户id
	 * */
	public int outLine(BaseCallBack callBack, String accountId){
		BaseParams bp = new BaseParams();
		bp.url = "onlinemanage";
		bp.data = getOutLineString(accountId);
		NetController nc = new NetController(context);
		return nc.doPutRequest(callBack, bp, NORMAL_TIMEOUT, NORMAL_READOUT);
	}
	
	private String getOutLineString(String accountId){
		// Same body as getOnlineString; only the HTTP method used in outLine differs.
		JSONObject jo = new JSONObject();
		try {
			String deviceId = StateManager.getStateManager().getAlias(context);
			jo.put("accountId", accountId);
			jo.put("deviceId", deviceId);
			jo.put("program", "android");
			jo.put("system", Build.MODEL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	/**
	 * 查询黑屏灰度
	 * */
	
	public int getDarklaunching(BaseCallBack callBack, String authId){
		// The caller's callback gets the raw response, and nothing is parsed or stored here.
		NetController nc = new NetController(context);
		return nc.doGetRequest(callBack, "darklaunching/" + authId, NORMAL_TIMEOUT, NORMAL_READOUT);
	}
}
