/*
 * Fetches feedback data for one mobile id with an HTTP GET through NetController and reports back
 * on the caller's Handler. When the response code equals the success code, the JSON data is sent
 * as message 3 with the data as obj. It is also written to the local cache through
 * FeedBackDataBase, updating the row if it exists or inserting one. Any other code sends empty
 * message 2.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.content.Context;
import android.os.Handler;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.log.LogUtil;

public class FeedBackNetManager {

	private Context mContext;
	private FeedBackDataBase dataBase = null;

	public FeedBackNetManager(Context mContext) {
		super();
		this.mContext = mContext;
		dataBase = new FeedBackDataBase(mContext);
	}

	public void getAllData(final Handler myhandler, final String mobileId) {

		new NetController(mContext).doGetRequest(new BaseCallBack() {

			@Override
			public void result_back(BaseResult result) {
				if (result.code.equals("000001")) {

					if (dataBase.isExistsRow(mobileId)) {
						dataBase.updateData(mobileId, result.data);
						LogUtil.d("更新本地缓存json成功");
					} else {
						dataBase.insertData(mobileId, result.data);
						LogUtil.d("创建本地缓存json成功");
					}
					// Here the cache is written before the handler is notified.
					myhandler.obtainMessage(3, result.data).sendToTarget();
				} else {
					myhandler.sendEmptyMessage(2);
				}
			}

		}, "feedback/" + mobileId + "/2", 10 * 1000, 10 * 1000);
	}

	public void getDataByPage(final Handler myhandler, final String mobileId,
			int offset, int step, final boolean isFirst) {
		new NetController(mContext).doGetRequest(new BaseCallBack() {

			@Override
			public void result_back(BaseResult result) {
				if (result.code.equals("000001")) {
					myhandler.obtainMessage(3, result.data).sendToTarget();
					LogUtil.e("标志isFirst=" + isFirst);
					// Only the first page replaces the cached JSON, so later pages never overwrite
					// it. In this method the message is sent before the cache write.
					if (isFirst) {
						if (dataBase.isExistsRow(mobileId)) {
							dataBase.updateData(mobileId, result.data);
							LogUtil.d("更新本地缓存json成功");
						} else {
							dataBase.insertData(mobileId, result.data);
							LogUtil.d("创建本地缓存json成功");
						}
					}
				} else {
					myhandler.sendEmptyMessage(2);
				}
			}

		}, "feedback/" + mobileId + "/2/" + offset + "/" + step, 10 * 1000,
				10 * 1000);
	}

}
