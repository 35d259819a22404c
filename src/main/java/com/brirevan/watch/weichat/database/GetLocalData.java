/*
 * Loads an earlier page of the current watch's chat history off the UI thread and hands it to a
 * GetDataCallback. onPreExecute reads the current watch id and that dialog's stored message total.
 * doInBackground compares the total with the size of the list already shown to choose which rows
 * to fetch, and onPostExecute passes the result to the callback.
 */
package com.brirevan.watch.weichat.database;

import android.content.Context;
import android.os.AsyncTask;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.main.DialogInfo;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开线程获取数据库中的数据 使用异步任务
 */
public class GetLocalData extends AsyncTask<DialogInfo, Void, List<ChatItem>> {
	private int totalCount;
	private Context context;
	private String curWatchId ;

	private GetDataCallback callback;
	private ChatDatabase database;

	public GetLocalData(Context context, GetDataCallback callback, ChatDatabase database) {
		LogUtil.v("实例化---");
		this.context = context;
		this.callback = callback;
		this.database = database;
	}

	@Override
	protected void onPreExecute() {
		LogUtil.v("------onPreExecute-----");
		curWatchId = UserInfoUtil.getCurrentWatchId(context);
		totalCount = database.getTotalCountById(curWatchId);
		LogUtil.v("总数量:"+totalCount);
	}

	@Override
	protected List<ChatItem> doInBackground(DialogInfo... params) {
		LogUtil.v("-----doInBackground------");
		List<ChatItem> list = new ArrayList<>();
		if (totalCount == 0) {
			return list;
		}
		// Only the first DialogInfo passed to execute is used; a null one yields an empty list.
		DialogInfo info = params[0];
		if (info == null){
			LogUtil.v("info=null");
			return list;
		}

		int firstIndex = info.getFirstIndex();
		int lastIndex = info.getLastIndex();
		int listCount = info.getListCount();
		LogUtil.v("firstIndex:" + firstIndex + ",lastIndex:" + lastIndex + ",listCount:" + listCount);
		
		// Nothing is fetched once the shown list holds every stored row. For example, total 35,
		// listCount 20 and firstIndex 15 read 10 rows at offset 5, while total 25 and listCount 20
		// read the first 5 rows from offset 0.
		if (listCount != totalCount) {
			if (totalCount - listCount > 10) {//数据库中剩余数量大于十条
				list.addAll(database.getChatDataList(curWatchId, firstIndex - 10, 10));
			} else if (totalCount - listCount > 0) {//总数量大于列表(数据库中剩余数量小于十条)
				list.addAll(database.getChatDataList(curWatchId, 0, totalCount - listCount));
			}
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<ChatItem> list) {
		LogUtil.v("-----onPostExecute------");
		callback.onFinish(list);
	}
}
