/*
 * A CloudWorker whose server address the caller sets through setServerUrl, which overwrites the
 * inherited mTokenUrl.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;

public class MultiCloudWorker extends CloudWorker{

	public MultiCloudWorker(UploadInfo info) {
		super(info);
	}
	
	/**
	 * 云存储采用主动方式设置服务器地址
	 * @param serverUrl
	 */
	public void setServerUrl(String serverUrl){
		mTokenUrl = serverUrl; //设置服务器URL
	}
}
