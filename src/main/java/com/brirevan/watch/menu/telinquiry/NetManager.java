/*
 * Downloads phone-bill SMS records for a watch from the server, decodes them, stores them in
 * TelinquiryDatabase and then tells the UI. getHistory asks for the latest N records and hands the
 * reply to jsonParserByAll, which inserts only records whose watchSN is above a maximum saved in
 * SharedPreferences for each account and watch pair. getHistoryByWatchSN asks for a run of
 * consecutive serial numbers, and jsonParserByWatchSN inserts every record it gets back. Both
 * parsers finish in sendNotify, which picks broadcast or notification depending on whether
 * setTitleAndAlert left both title and alert non-null.
 */
package com.brirevan.watch.menu.telinquiry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * 
 * @ClassName: NetManager
 * @Description: 网络请求管理类
 * 
 */
public class NetManager {

	private Context mContext;

	/**
	 * Turns the millisecond timestamp string sent by the server into this display text before the
	 * record is stored.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private TelinquiryDatabase telinqDatabase = null;

	private String title = null;
	private String alert = null;

	/**
	 * Read once in the constructor and null when no account is current; only getHistory checks for
	 * that null.
	 */
	private String accountId;// 当前手机绑定的督护账号

	public NetManager(Context context) {
		this.mContext = context;
		MobileAccount mobileAccount = AccountManager.getManager(context).getCurrentAccount();
		if (null != mobileAccount) {
			accountId = mobileAccount.getId();
		}
		telinqDatabase = new TelinquiryDatabase(context);
	}

	// ///////////////////////////对外功能接口//////////////////////////////////////////
	/**
	 * 设置广播内容
	 * 
	 * @param title
	 * @param alert
	 */
	public void setTitleAndAlert(String title, String alert) {
		this.title = title;
		this.alert = alert;
	}

	// //////////////////////////////////////////////////////////
	/**
	 * 获取最新的话费记录
	 * 
	 * @param rows
	 *            获取的消息的条目数
	 */
	public void getHistory(final String watchId, int rows) {
		// With no bound account no request is made, so the callback and sendNotify never run.
		if(null==accountId){
			return;
		}
		LogUtil.d("获取话费记录");
		// For example, rows 5 gives "mobileoperator/latest/<watchId>/5".
		String Param = "mobileoperator/latest/" + watchId + "/" + rows;
		new NetController(mContext).doGetRequest(new BaseCallBack() {
			@Override
			public void result_back(BaseResult result) {
				// Only code "000001" counts as success; any other code is dropped without a log
				// line.
				if (result.code.equals("000001")) {
					LogUtil.d("获取历史话费记录成功:" + result.data);
					jsonParserByAll(watchId, result.data);
				}
			}
		}, Param, 10000, 10000);
	}

	/**
	 * 获取指定序号的话费记录
	 * 
	 * @param firstId
	 *            第一条记录的序号
	 * @param rows
	 *            获取的消息的条目数
	 */
	public void getHistoryByWatchSN(final String watchId, int firstId, int rows) {
		LogUtil.d("获取指定序号的话费记录");
		// 构造序号列表
		String watchSNs = firstId + "";
		// For firstId 7 and rows 3 the list becomes "7,8,9"; a rows value of 1 or less leaves just
		// "7".
		for (int i = 1; i < rows; i++) {
			watchSNs += "," + (firstId + i);
		}
		String Param = "mobileoperator/latest/" + watchId + "/" + watchSNs;

		new NetController(mContext).doGetRequest(new BaseCallBack() {
			@Override
			public void result_back(BaseResult result) {
				if (result.code.equals("000001")) {
					LogUtil.d("获取历史话费记录成功:" + result.data);
					jsonParserByWatchSN(watchId, result.data);
				}
			}
		}, Param, 10000, 10000);
	}

	/**
	 * 解析某个序号话费对话
	 * 
	 * @param jsonString
	 */
	public void jsonParserByWatchSN(String watchId, String jsonString) {
		try {
			if (null != jsonString) {
				JSONArray jsonArray = new JSONArray(jsonString);
				int length = jsonArray.length();
				for(int i = 0; i < length; i++) {
					TelInquiryEntity entity = MessageRecordParseTool.parseJsonToTelInquiryEntity(jsonArray.getString(i));	
					entity.setAccountId(accountId);
					// parseLong throws on a non-numeric time. The catch below then stops the loop,
					// so earlier records stay inserted and sendNotify is skipped.
					entity.setCreateTime(format.format(Long.parseLong(entity.getCreateTime())));
					// Status "0" makes the adapter use the left layout with head image, name and
					// delete checkbox.
					entity.setStatu("0");

	                // The server sends smsContent as Base64, and the decoded bytes are read as
	                // UTF-8.
	                String content = new String(Base64.decode(entity.getSmsContent().getBytes(), Base64.DEFAULT),					            		
	                		"utf-8");
	                entity.setSmsContent(content);					            	
					telinqDatabase.insertData(entity);
				}
				LogUtil.d("遗漏的记录下载完成，发送通知界面更新");
				// Runs even when the array is empty, unlike jsonParserByAll.
				sendNotify(watchId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析全部NEW话费记录
	 * 
	 * @param jsonString
	 */
	public void jsonParserByAll(String watchId, String jsonString) {
		if (null != jsonString) {
			// Starts at -1 so that any serial number in the reply replaces it.
			int watchSN = -1;
			SharedPreferences prefs = mContext.getSharedPreferences("tel_config", Context.MODE_APPEND);
			// The key joins accountId and watchId, so each pair keeps its own high-water mark; it
			// defaults to 0.
			int localMaxWatchSN = prefs.getInt("MaxWatchSN" + accountId + watchId, 0);
			LogUtil.d("本地maxWatchSN=" + localMaxWatchSN);
			// A failure partway through keeps earlier inserts but skips saving the new maximum and
			// skips the notify.
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				int length = jsonArray.length();
				int countRecorde = 0;// 用来记录新插入的话费记录条目数
				for (int i = 0; i < length; i++) {
					TelInquiryEntity entity = MessageRecordParseTool
							.parseJsonToTelInquiryEntity(jsonArray.getString(i));
					if (entity.getWatchSN() > watchSN) {
						watchSN = entity.getWatchSN();
					}

					// With a stored maximum of 12 and a reply of 11,12,13,14, records 13 and 14
					// are inserted, countRecorde becomes 2 and 14 is saved.
					if (entity.getWatchSN() > localMaxWatchSN) {
						countRecorde++;

						entity.setAccountId(accountId);
						entity.setCreateTime(format.format(Long.parseLong(entity.getCreateTime())));
						entity.setStatu("0");

						String content = new String(Base64.decode(entity.getSmsContent().getBytes(), Base64.DEFAULT),
								"utf-8");
						entity.setSmsContent(content);
						telinqDatabase.insertData(entity);
					}
				}
				if (length > 0) {
					// The saved maximum is only ever raised, never lowered.
					if (watchSN > localMaxWatchSN) {
						prefs.edit().putInt("MaxWatchSN" + accountId + watchId, watchSN).commit();
					}
				}
				if (countRecorde > 0) {
					sendNotify(watchId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送Notify；
	 * 
	 * @param watchId
	 */
	private void sendNotify(String watchId) {
		// The database's remind data for this account and watch is cleared before any broadcast or
		// notification.
		telinqDatabase.deleteRemindData(accountId, watchId);// 删除提醒数据库里云端推送的信息
		// Title or alert being null means the request did not come from a push (setTitleAndAlert
		// was not used).
		if (title == null || alert == null) {
			LogUtil.d("主动发出的获取话费历史记录请求！");
			// 主动发出的获取消息记录请求
			Intent intent = new Intent();
			intent.setAction("com.brirevan.watch.telinq.NEW_MESSAGE");
			intent.putExtra("watchId", watchId);
			mContext.sendBroadcast(intent);
		} else {
			LogUtil.d("收到来自推送的新话费记录");
			// When the telephone inquiry screen is showing it gets the push text by broadcast;
			// otherwise a system notification is posted.
			if (TelinquiryUtils.isTelActivity(mContext) == true) {
				// 发送消息到话费咨询界面
				Intent intent = new Intent();
				intent.setAction("com.brirevan.watch.telinq.NEW_MESSAGE");
				intent.putExtra("title", title);
				intent.putExtra("watchId", watchId);
				intent.putExtra("alert", alert);
				mContext.sendBroadcast(intent);
			} else {// 发送Notify通知用户有新消息
				TelinquiryUtils.showNotificationNotOnActivity(watchId, title, alert, mContext);
			}
		}
	}
}
