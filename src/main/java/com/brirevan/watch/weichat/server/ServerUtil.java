/*
 * Builds the relative URLs and request bodies that ServerConnector sends, and checks server
 * results. Bodies are JSON strings made with JSONUtil or org.json. createPushItem nests three JSON
 * layers: the PushMessage is serialized into PushData's message field, and the PushData is
 * serialized into PushItem's data field. createPushToWatchParams then serializes that PushItem as
 * the POST body. isSuccess is the one result check offered here.
 */
package com.brirevan.watch.weichat.server;

import android.content.Context;

import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.push.PushData;
import com.brirevan.watch.weichat.model.push.PushItem;
import com.brirevan.watch.weichat.model.push.PushMessage;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器工具类，构造URL,基础的数据转换
 * 
 * 
 */
public class ServerUtil {

	/**
	 * Paths to which an id is appended end in a slash. URL_LAST_ACCESS and URL_PUSH_WATCH are used
	 * whole, with the data carried in the body.
	 */
	private static final String URL_CREATE_MESSAGE = "message";
	private static final String URL_READ_MESSAGE = "message/dialogindex/";
	private static final String URL_LAST_MESSAGE = "message/last/";
	private static final String URL_LAST_ACCESS = "dialogaccount";
	private static final String URL_DIALOG_INFO = "dialogaccount/";
	private static final String URL_PUSH_WATCH = "push/watch";

	/**
	 * 创建新消息的参数
	 * 
	 * @param chatItem
	 */
	public static BaseParams createNewMessagePamas(ChatItem chatItem) {
		// Returns null for a null item; otherwise the url and JSON body are always set.
		BaseParams baseParams = null;
		if (chatItem != null) {
			baseParams = new BaseParams();
			baseParams.url = URL_CREATE_MESSAGE;
			ChatEntity chatEntity = chatItem.getChatEntity();
			// The entity fetched from the item is modified in place. Its status, serial number and
			// id are nulled before serialization, so the body does not carry the values it had
			// locally.
			chatEntity.setStatus(null);
			chatEntity.setSerialNo(null);
			chatEntity.setId(null);
			baseParams.data = JSONUtil.toJSON(chatEntity);
		}
		return baseParams;
	}

	/**
	 * 创建查询目前会话信息的参数
	 * 
	 * @param dialogId
	 * @param accountId
	 */
	public static String createDialogInfoParams(String dialogId, String accountId) {
		return URL_DIALOG_INFO + dialogId + "/" + accountId;
	}

	/**
	 * @param watchId
	 * @return
	 */
	public static String createLastMessageParams(String watchId) {
		return URL_LAST_MESSAGE + watchId;
	}

	/**
	 * @param dialogId
	 * @param start
	 * @param end
	 * @return
	 */
	public static String createReadMessageParams(int start, int end,
			String dialogId) {

		// The result is the path prefix, then the dialog id, then a slash.
		StringBuffer params = new StringBuffer(URL_READ_MESSAGE + dialogId
				+ "/");
		// Equal bounds give one index. Otherwise the loop writes start..end inclusive, separated
		// by commas, with no trailing comma. For example, 2 and 4 give ".../2,3,4". When start >
		// end the loop never runs, so the path ends with the slash.
		if (start == end) {
			params.append(start);
		} else {
			for (int i = start; i <= end; i++) {
				if (i == end) {
					params.append(i);
				} else {
					params.append(i).append(',');
				}

			}

		}

		return params.toString();

	}

	/**
	 * 更新会话信息
	 * 
	 * @param watchId
	 * @param accountId
	 * @param index
	 */
	public static BaseParams createUpdateVisitParams(String watchId,
			String accountId, int index) {
		// The watchId argument is stored under the "dialogId" key. For example, ("d1", "a1", 5)
		// yields {"dialogId":"d1","accountId":"a1","lastAccessIndex":5}.
		BaseParams baseParams = new BaseParams();
		baseParams.url = URL_LAST_ACCESS;
		JSONObject jo = new JSONObject();
		try {
			jo.put("dialogId", watchId);
			jo.put("accountId", accountId);
			jo.put("lastAccessIndex", index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		baseParams.data = jo.toString();
		return baseParams;
	}

	/**
	 * 根据返回的状态来判断操作是否成功
	 * 
	 * @param baseResult
	 * @return
	 */
	public static boolean isSuccess(BaseResult baseResult) {
		// Only the exact code string "000001" counts as success. A null result, a null or empty
		// code, or any other code returns false.
		if (baseResult != null && baseResult.code != null
				&& !"".equals(baseResult.code)
				&& "000001".equals(baseResult.code)) {
			return true;
		}
		return false;
	}

	/**
	 * 创建推送的参数
	 * 
	 * @param pushItem
	 * @return
	 */
	public static BaseParams createPushToWatchParams(PushItem pushItem) {
		BaseParams baseParams = new BaseParams();
		baseParams.url = URL_PUSH_WATCH;
		baseParams.data = JSONUtil.toJSON(pushItem);
		return baseParams;
	}

	/**
	 * 创建一个推送的实体类
	 * 
	 * @param context
	 * @param key
	 * @param serialNo
	 * @return
	 */
	public static PushItem createPushItem(Context context, String key,
			String serialNo) {
		// The watch id and account id are read from the stored current-user info at call time.
		String watchId = UserInfoUtil.getCurrentWatchId(context);
		String accountId = UserInfoUtil.getCurrentUserId(context);

		PushMessage pushMessage = new PushMessage();
		pushMessage.setIsBlock(1);
		// String.valueOf turns a null key into "null", and "0" is then appended. For example, key
		// "abc" becomes "abc0".
		pushMessage.setKey(new StringBuilder(String.valueOf(key)).append("0").toString());

		PushData pushData = new PushData();
		pushData.setAccountId(accountId);
		pushData.setIdentify(serialNo);
		pushData.setMessageType(2);
		// The PushMessage travels as a JSON string inside PushData rather than as a nested object.
		pushData.setMessage(JSONUtil.toJSON(pushMessage));

		PushItem pushItem = new PushItem();
		// PushData is serialized in turn, giving a string inside a string inside the final body.
		pushItem.setData(JSONUtil.toJSON(pushData));
		pushItem.setType(39);
		pushItem.setWatchId(watchId);
		return pushItem;
	}

}
