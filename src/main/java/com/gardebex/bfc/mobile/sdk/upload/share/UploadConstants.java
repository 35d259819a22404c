/*
 * Shared constants for the upload package: column names, broadcast action and extra keys, status
 * codes, the priority range and task type codes. Request treats PRIORITY_LOW and PRIORITY_HIGH as
 * the accepted priority range, and uses the TASK_ codes to choose which fields toContentValues
 * writes.
 */
package com.gardebex.bfc.mobile.sdk.upload.share;

public interface UploadConstants
{
   /**
    * Several keys that Request writes, such as "allowed_network_types" and "notificationclass",
    * are not in this list.
    */
   public static final String[] UNDERLYING_COLUMNS = new String[] {
	   "_id",
	   "remoteFileName",
	   "remoteFilePath",
       "userName",
       "password",
       "serverAddress",
       "serverPort",
       "url", 
       "task_type",
       "output",
       "file_name", 
       "file_path",
       "status",
       "extras",
       "extrafiles",
       "current_speed", 
       "current_bytes",
       "file_size",
       "lastmod",
       "priority",
       "visibility",
       "overWrite",
   };
	//The Upload Broadcast.
 	public static final String EXTRA_UPLOAD_ID = "extra_upload_id";
 	public static final String ACTION_UPLOAD_COMPLETE = "android.intent.action.UPLOAD_COMPLETE";
 	public static final String ACTION_NOTIFICATION_CLICKED = "android.intent.action.UPLOAD_NOTIFICATION_CLICKED";
 	public static final String EXTRA_NOTIFICATION_CLICK_UPLOAD_IDS = "extra_click_upload_ids";
 	
 	//The upload statuses that a request can be in.
 	public static final int STATUS_PENDING = 0x1;
 	/**
 	 * Each status is a distinct bit, so several can be combined in one mask.
 	 */
 	public static final int STATUS_RUNNING = 0x2;
 	public static final int STATUS_PAUSED = 0x4;
 	public static final int STATUS_SUCCESSFUL = 0x8;
 	public static final int STATUS_FAILED = 0x10;
 	
 	//The priority levels that a request can have.
 	public static final int PRIORITY_LOW = 0;
 	public static final int PRIORITY_NORMAL = 1;
 	public static final int PRIORITY_HIGH = 2;
 	
 	/**
 	 * Values other than these three make Request.toContentValues throw.
 	 */
 	public static final int TASK_FTP = 1;
 	public static final int TASK_HTTP = 2;
 	public static final int TASK_MULTI_CLOUD = 4;
 	
    public static final boolean LOGD = true; 
 	
}
