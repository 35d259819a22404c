/*
 * Base for log reporters that take typed log data through reportLog. uploadLog routes by the
 * reportType fixed at construction: 0 goes to the HTTP hook, 1 goes to the email hook, and any
 * other value does nothing. Both hooks are empty here, for subclasses to override.
 */
package com.brirevan.sync.log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLogReporter<T> {
	// 上传到http服务器
	public static final int HTTP_SERVER = 0;
	
	// 上传到邮箱
	public static final int EMAIL = 1;
	
	protected int reportType;
	
	protected LogAsyncTask logReporterAsyncTask = new LogAsyncTask();
	
	protected List<LogStruct> logCacheList = new ArrayList<LogStruct>();
	
	public BaseLogReporter(int reportType) {
		this.reportType = reportType;
	}
	
	protected final void uploadLog() {
		if (reportType == 0) {
			reportToHttpServer();
		} else if (reportType == 1) {
			reportToEmail();
		}
	}
	
	protected void reportToHttpServer() {
		
	}
	
	protected void reportToEmail() {
		
	}
	
	
	public abstract void reportLog(T data);
}
