/*
 * Holds shared string keys; UploadSystemException and MachineUtils use some of them to store and
 * read values through SharedPrefUtils, such as the last processed log folder.
 */
package com.brirevan.bigdata.collector.config;

public class OtherInfo {

	public static final String WATCH_ID = "watchId";
	public static final String USERINFO="userInfo";
	public static final String WATCH_BIND_NUMBER="watch_bindNumber";
	public static final String WATCH_OS_VER="watch_osVer";
	//系统日志 记录时间戳
	public static final String SYSTEM_LOG_RECORD_TIME="sysLog_recordTime";
	//上传日志的 时间戳
	public static final String SYSTEM_LOG_REPORT_TIME="sysLog_reportTime";
	//渠道id
	public static final String PHONE_CHANNEL_ID="phone_channelId";
}
