/*
 * Constants for the feedback screens: preference file name and key prefixes, broadcast action
 * strings, result codes, image limits and query types.
 */
package com.brirevan.watch.menu.setting.feedback;

public class FeedBackConstants {
	/**
	 * The remind and upload keys are prefixes; clearFeedbackCache appends the current account id
	 * to the ISPOST, TEXT and PIC_PATH keys.
	 */
	public static final String SHARED_REMIND_ISPOST = "remind_ISPOST";
	public static final String SHARED_REMIND_TEXT = "remind_text";
	public static final String SHARED_REMIND_PIC_PATH = "remind_PIC_PATH";
	public static final String SHARED_UPLOAD_TAG = "upload_tag";
	public static final String SHARED_ACTIVITY_DESTROY = "activity_destroy";
	public static final String SHARED_PREFERENCES_CONFIG = "feed_config";

	public static final String UPLOAD_TEXT = "com.brirevan.watch.UPLOAD_TEXT";
	public static final String UPLOAD_PIC = "com.brirevan.watch.UPLOAD_PIC";
	public static final String UPLOAD_FINISH = "com.brirevan.watch.UPLOAD_FINISH";

	public static final int FEED_BACK_SUCCESS_CODE = 0;// 意见反馈成功
	public static final int FEED_BACK_FAIL_CODE = 1;// 意见反馈失败

	public static final int MAX_PIC_COUNT = 3;
	/**
	 * This is a mutable static shared by every caller, unlike the other fields here.
	 */
	public static long photographTime = 0;
	public static final String FEED_BACK_FILE_NAME = "feedback";

	public static final int QUERY_TYPE_UNREPLY = 0;
	public static final int QUERY_TYPE_REPLY = 1;
	public static final int QUERY_TYPE_ALL = 2;

	/**
	 * getImageWidth divides the screen width, less margins, by this column count.
	 */
	public static final int MAX_COLUMN = 3;// 图片最大排版列数
}
