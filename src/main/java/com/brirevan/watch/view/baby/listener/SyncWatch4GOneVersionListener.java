/*
 * Callback for a set operation that carries no result: a bare success, or an int failure code.
 */
package com.brirevan.watch.view.baby.listener;

public interface SyncWatch4GOneVersionListener {

	// 设置成功
	void onSuccess();

	// 设置失败
	void onFail(int failCode);
}
