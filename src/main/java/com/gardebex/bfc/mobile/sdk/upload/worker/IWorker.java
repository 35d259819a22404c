/*
 * Sets out the lifecycle of an upload worker: preparation, the upload request, judging the
 * server's status and message, and releasing resources. Each step can end the upload with a
 * StopRequestException, and the upload step can also raise a RetryException.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import android.content.Context;

import com.gardebex.bfc.mobile.sdk.upload.exception.RetryException;
import com.gardebex.bfc.mobile.sdk.upload.exception.StopRequestException;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadThread;

public interface IWorker {

	/**
	 * 上传之前的准备工作
	 * @param context
	 */
	void onPreExecute(Context context) throws StopRequestException;
	
	/**
	 * 上传请求
	 * @param context
	 */
	void onExecuteUpload(final Context context, final UploadThread.State state) throws StopRequestException, RetryException;

	/**
	 * 对上传结果进行处理
	 * @param state
	 * @param errorMsg
	 */
	void onHandleResponseState(int state , String errorMsg) throws StopRequestException;
	
	/**
	 * 释放一些资源
	 */
	void onPostExecute() throws StopRequestException;
}
