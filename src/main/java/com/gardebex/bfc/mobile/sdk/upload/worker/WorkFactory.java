/*
 * Chooses the worker for an UploadInfo by its mTaskType: 1 gives FTP, 2 gives HTTP and 4 gives
 * multi-cloud.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;

public class WorkFactory {
	public static IWorker create(UploadInfo info){
		IWorker worker = null;
		switch (info.mTaskType) {
		case 1:
			worker = new FtpWorker(info);
			break;
		case 2:
			worker = new HttpWorker(info);
			break;
		case 4:
			worker = new MultiCloudWorker(info);
			break;

		default:
			// Any other type, 3 included, leaves worker null, so callers must check the result.
			break;
		}
		return worker;
	}
	/**
	 * 测试设置URL使用
	 */
	private static String sTestServerUrl = null;
	/**
	 * 测试使用
	 * @param serverUrl
	 */
	public static void setTestServerUrl(String serverUrl){
		sTestServerUrl = serverUrl;
	}
}
