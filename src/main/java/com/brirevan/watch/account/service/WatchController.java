/*
 * Sends watch account requests to a server through NetController and hands parsed results to
 * listener interfaces. Each request method stores its listener in a field, creates a new
 * NetController and issues the request; the matching BaseCallBack later checks the result code,
 * parses result.data with ParseTool and calls the stored listener. Because each kind of request
 * has a single listener field, a result is delivered to whichever listener was set most recently
 * for that kind.
 */
package com.brirevan.watch.account.service;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.ParseTool;

import java.util.List;

public class WatchController {

	private static final String TAG = "WatchController";

	private Context context;
	/**
	 * Both limits are passed to every request except getMobileAccountsByWatchId, which uses the
	 * overload without them.
	 */
	private static final int NORMAL_TIMEOUT = 5000; // 普通请求超时时长
	private static final int NORMAL_READOUT = 5000; // 普通请求读取超时时长
	private GetMobileAccountsListner accountsListner;
	private CreateWatchListner createWatchListner;
	private WatchAccountItf watchItf;

	public WatchController(Context context) {
		this.context = context;
	}

	/**
	 * Any code other than "000001" counts as failure and the listener gets a null account with the
	 * code. On success the parsed account, which may be null if parsing yields nothing, is passed
	 * along with the code.
	 */
	private BaseCallBack watchAccountBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!"000001".equals(result.code)) {

				Log.e(TAG, "get the info of the watch fail!"
						+ "\n" + result.desc);
				if (watchItf != null) {
					watchItf.watchaccout_over(null, result.code);
				}
			} else {
				Log.i(TAG, "watch accout info" + result.data);
				String data = result.data;
				WatchAccount watch = ParseTool.parseWatchAccount(data);
				if (watch != null) {
					Log.i(TAG, "the watch No. is : " + watch.getNumber());
				} else {
					Log.e(TAG, "the watch has no number!");
				}
				if (watchItf != null) {
					watchItf.watchaccout_over(watch, result.code);
				}
			}
		}

	};

	/**
	 * Applies the same code test as watchAccountBack but reports to createWatchListner.
	 */
	private BaseCallBack createWatchBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!"000001".equals(result.code)) {

				Log.e(TAG, "create the watch fail!" + "\n" + result.desc);
				if (createWatchListner != null) {
					createWatchListner.createFinish(null, result.code);
				}
			} else {
				Log.i(TAG, "watch accout info" + result.data);
				String data = result.data;
				WatchAccount watch = ParseTool.parseWatchAccount(data);
				if (createWatchListner != null) {
					createWatchListner.createFinish(watch, result.code);
				}
			}
		}

	};

	/**
	 * Posts a JSON body whose bindNumber is the given imei and returns the value of doPostRequest
	 * unchanged.
	 */
	public int createWatchAccount(
			CreateWatchListner createWatchListner, String imei) {
		this.createWatchListner = createWatchListner;
		BaseParams params = new BaseParams();
		params.url = "watchaccount";
		params.data = "{\"bindNumber\":\"" + imei + "\"}";
		NetController controller = new NetController(context);
		return controller.doPostRequest(createWatchBack, params, NORMAL_TIMEOUT,
				NORMAL_READOUT);
	}

	/**
	 * 根据imei获取watch信息
	 * 
	 * @param e
	 * @param imei
	 */
	public void getWatchAccountByImei(WatchAccountItf e, String imei) {
		// Set before the request is sent so the callback finds it when the reply arrives.
		watchItf = e;
		NetController controller = new NetController(context);
		controller.doGetRequest(watchAccountBack, "watchaccount/bindnumber/"
				+ imei, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 根据watchId获取关联的mobileAccounts
	 *
	 * @param accountsListner
	 * @param watchId
	 * @return
	 */
	public int getMobileAccountsByWatchId(GetMobileAccountsListner accountsListner,
										  String watchId){
		this.accountsListner = accountsListner;
		NetController controller = new NetController(context);
		return controller.doGetRequest(watchBindsBackById, "mobilewatch/mobileaccounts/"+watchId);
	}

	/**
	 * Package-private, unlike the other callbacks; on success the list parsed from result.data
	 * goes to accountsListner together with the code, on failure a null list.
	 */
	BaseCallBack watchBindsBackById = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!("000001").equals(result.code)) {
				Log.e(TAG, "get the info of the watch bind mobile fail!"
						+ "\n" + result.desc);
				if (accountsListner != null) {
					accountsListner.getMobileAccountsFinish(null, result.code);
				}
			} else {
				String data = result.data;
				List<MobileAccount> beens = ParseTool.parseMoblieAccounts(data);
				if (accountsListner != null) {
					accountsListner.getMobileAccountsFinish(beens, result.code);
				}
			}
		}

	};

	/**
	 * 更新watchAccount
	 * 
	 * @param watchAccount
	 */
	public void updateWatchAccount(BaseCallBack callBack, WatchAccount watchAccount) {
		// The caller's callback receives the raw result; no listener field is involved, and the
		// body is the whole account serialized by JSONUtil.
		BaseParams params = new BaseParams();
		params.url = "watchaccount";
		params.data = JSONUtil.toJSON(watchAccount);
		NetController netController = new NetController(context);
		netController.doPutRequest(callBack, params, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface WatchAccountItf {
		void watchaccout_over(WatchAccount watchAccount, String code);
	}

	public interface GetMobileAccountsListner {
		void getMobileAccountsFinish(List<MobileAccount> accounts, String code);
	}

	public interface CreateWatchListner {
		void createFinish(WatchAccount watchAccount, String code);
	}
}
