/*
 * Sends the chat feature's server requests. Each method logs, then builds either a request body
 * through ServerUtil or a relative path string. It creates a new NetController for the given
 * Context and issues a POST, GET or PUT request. Every call uses the same connect and read
 * timeouts, and the outcome is delivered to the supplied BaseCallBack. No state is kept between
 * calls apart from the constants, so the methods can be called in any order.
 */
package com.brirevan.watch.weichat.server;

import android.content.Context;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.push.PushItem;

/**
 * 访问服务器，完成服务连接
 * 
 * 
 */
public class ServerConnector {

	/**
	 * Both values are 1000 * 30 = 30000, and every request in this class passes both of them to
	 * NetController.
	 */
	private static final int CONNECT_TIMENOUT = 1000 * 30;
	private static final int READ_TIMEOUT = 1000 * 30;

	/**
	 * The private constructor leaves only the static methods usable; no instance is ever made.
	 */
	private ServerConnector() {
	}

	/**
	 * 创建新的消息
	 * 
	 * @param context
	 * @param chatItem
	 * @param callBack
	 */
	public static void createMessage(Context context, ChatItem chatItem,
			BaseCallBack callBack) {
		LogUtil.v("创建一条新消息");
		// For a null chatItem the helper returns null, and that null is passed on to
		// doPostRequest.
		BaseParams baseParams = ServerUtil.createNewMessagePamas(chatItem);
		NetController controller = new NetController(context);
		controller.doPostRequest(callBack, baseParams, CONNECT_TIMENOUT,
				READ_TIMEOUT);
	}

	/**
	 * @param context
	 * @param begin
	 * @param end
	 * @param watchId
	 * @param callBack
	 */
	public static void readMessage(Context context, int begin, int end,
			String watchId, BaseCallBack callBack) {
		LogUtil.v("从服务器读取消息");
		// Builds a path holding the inclusive index range. For example, begin 3, end 5 and watchId
		// "w1" give "message/dialogindex/w1/3,4,5".
		String params = ServerUtil.createReadMessageParams(begin, end, watchId);
		NetController controller = new NetController(context);
		controller.doGetRequest(callBack, params, CONNECT_TIMENOUT,
				READ_TIMEOUT);
	}

	/**
	 * @param context
	 * @param watchId
	 * @param callBack
	 */
	public static void readLastMessage(Context context, String watchId,
			BaseCallBack callBack) {
		LogUtil.v("读取最后一条消息");
		// A null or empty watchId ends the call without any request, so the callback is never
		// invoked in that case.
		if (watchId == null || watchId.length() == 0) {
			return;
		}
		NetController controller = new NetController(context);
		// Builds the same path that ServerUtil.createLastMessageParams produces.
		controller.doGetRequest(callBack, "message/last/" + watchId,
				CONNECT_TIMENOUT, READ_TIMEOUT);
	}

	/**
	 * @param context
	 * @param dialogId
	 * @param accountId
	 * @param callBack
	 */
	public static void readDialogInfo(Context context, String dialogId,
			String accountId, BaseCallBack callBack) {
		LogUtil.v("读取会话信息");
		NetController controller = new NetController(context);
		// Builds the same path as ServerUtil.createDialogInfoParams, for example
		// "dialogaccount/d1/a1".
		controller.doGetRequest(callBack, "dialogaccount/"
				+ dialogId + "/" + accountId, CONNECT_TIMENOUT, READ_TIMEOUT);
	}

	/**
	 * @param context
	 * @param dialogId
	 * @param accountId
	 * @param serialNo
	 * @param callBack
	 */
	public static synchronized void updateDialogInfo(Context context, String dialogId,
			String accountId, int serialNo, BaseCallBack callBack) {
		// The method is synchronized on the class. Calls from several pool threads, such as those
		// made by ChatDownloadService and DownloadThread, therefore run its body one at a time.
		LogUtil.v("更新会话信息");
		BaseParams baseParams = ServerUtil.createUpdateVisitParams(dialogId,
				accountId, serialNo);

		// Callers may pass null, as the download code does. They get a callback that only logs.
		if (callBack == null) {
			callBack = new BaseCallBack() {
				@Override
				public void result_back(BaseResult baseResult) {
					LogUtil.d("返回结果!!!");
				}
			};
		}
		NetController controller = new NetController(context);
		controller.doPutRequest(callBack, baseParams, CONNECT_TIMENOUT,
				READ_TIMEOUT);
	}

	/**
	 * @param context
	 * @param pushItem
	 * @param callBack
	 */
	public static void pushToWatch(Context context, PushItem pushItem,
			BaseCallBack callBack) {
		LogUtil.v("通送给手表");
		BaseParams baseParams = ServerUtil.createPushToWatchParams(pushItem);
		// As in updateDialogInfo, a null callback is replaced by one that logs the result's statu
		// field.
		if (callBack == null) {
			callBack = new BaseCallBack() {

				@Override
				public void result_back(BaseResult result) {
					LogUtil.v("推送结果:" + result.statu);
				}

			};
		}
		NetController controller = new NetController(context);
		controller.doPostRequest(callBack, baseParams, CONNECT_TIMENOUT,
				READ_TIMEOUT);

	}

}
