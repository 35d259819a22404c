/*
 * Callback for a version query on the watch, reporting a Watch4GVersionBean or an int failure
 * code.
 */
package com.brirevan.watch.view.baby.listener;

import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;

public interface GetWatch4GNewVersionListener {

	// 查询成功
	void onSuccess(Watch4GVersionBean versionBean);

	// 查询失败
	void onFail(int failCode);
}
