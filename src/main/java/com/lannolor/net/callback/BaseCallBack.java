/*
 * Callback that receives a finished BaseResult from an asynchronous request.
 */
package com.lannolor.net.callback;

import com.lannolor.net.result.BaseResult;

public interface BaseCallBack {
	public void result_back(BaseResult r);
}
