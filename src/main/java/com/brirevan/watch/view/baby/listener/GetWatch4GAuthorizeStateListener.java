/*
 * Callback for a query of the watch's automatic authorize state, reporting a result bean or an int
 * failure code.
 */
package com.brirevan.watch.view.baby.listener;

import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;

public interface GetWatch4GAuthorizeStateListener {

	// 查询成功
	void onSuccess(Watch4GAutoAuthorizeStateBean autoAuthorizeStateBean);

	// 查询失败
	void onFail(int failCode);
}
