/*
 * Callback for a Wi-Fi query on the watch; unlike the sibling listeners, failure arrives as a
 * CodeWapper rather than an int.
 */
package com.brirevan.watch.view.baby.listener;

import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.view.baby.bean.Watch4GWifiBean;

public interface GetWatch4GWifiListener {

	// 查询成功
	void onSuccess(Watch4GWifiBean wifiBean);

	// 查询失败
	void onFail(CodeWapper codeWapper);
}
