/*
 * Holds user-facing Chinese text as plain static String constants, which callers read directly by
 * field name. The texts cover upload notifications, permission labels and descriptions, a
 * remaining-time prefix and storage-limit prompts.
 */
package com.gardebex.bfc.mobile.sdk.upload.string;

public final class UploadStringRes {
	
	/**
	 * Notification texts: Wi-Fi required for large files, paused in background, completed and
	 * failed.
	 */
	public static final String notification_need_wifi_for_size = "文件过大，需要通过 Wi-Fi 上传。";
	
	public static final String notification_paused_in_background = "已在后台暂停。";
	
	public static final String notification_upload_complete = "上传已完成。";
	
	public static final String notification_upload_failed = "上传失败。";
	
	/**
	 * The permdesc_ fields hold longer permission descriptions; their short titles are the
	 * permlab_ fields further down.
	 */
	public static final String permdesc_seeAllExternal = "允许该应用查看所有上传到 SD 卡上的内容（无论这些内容是由哪个应用上传的）。";
	
	public static final String permdesc_accessAlluploads = "允许该应用查看和修改系统上的任意应用上传的所有内容。";
	
	public static final String permdesc_uploadCacheNonPurgeable = "允许该应用将文件上传到上传缓存中（系统不会因上传管理器需要更多空间而自动删除上传缓存中的内容）。";
	
	public static final String permdesc_uploadCompletedfstringent = "发送上传通知。";
	
	public static final String permdesc_uploadManagerAdvanced = "允许该应用使用上传管理器的高级功能。恶意应用可能会借此中断上传并访问私人信息。";
	
	public static final String permdesc_uploadManager = "访问上传管理器。";
	
	public static final String permdesc_uploadWithoutNotification = "允许该应用在不向用户显示任何通知的情况下通过上传管理器上传文件。";
	
	/**
	 * Prefix shown before a remaining-time value.
	 */
	public static final String upload_remaining ="剩余时间：";
	
	public static final String upload_no_application_title = "无法打开文件";
	
	public static final String upload_unknown_title = "&lt;未命名&gt";
	
	/**
	 * The permlab_ fields are short permission titles paired by suffix with the permdesc_ fields
	 * above.
	 */
	public static final String permlab_uploadCacheNonPurgeable = "保留上传缓存中的空间";
	
	public static final String permlab_accessAlluploads = "访问所有系统上传内容";
	
	public static final String permlab_seeAllExternal = "查看所有要存储至 USB 存储设备的上传项";
	
	public static final String permlab_uploadCompletedstringent = "允许该应用发送上传已完成的通知。恶意应用可能借此伪装成其他上传文件的应用。";
	
	public static final String permlab_uploadManagerAdvanced = "高级上传管理器功能。";
	
	public static final String permlab_uploadManager = "访问上传管理器。";
	
	public static final String permlab_uploadWithoutNotification = "直接上传文件而不显示通知";
	
	/**
	 * Written as Unicode escape sequences instead of literal characters; this value and the
	 * external-card variant below hold the same character sequence.
	 */
	public static final String upload_limit_sdcard_insufficient = "\u54ce\u5440\uff0c\u78c1\u76d8\u809a\u5b50\u5df2\u7ecf\u9971\u55bd\uff0c\u4fdd\u5b58\u4e0d\u4e86\u55bd\uff01\u5feb\u6765\u5e2e\u5b83\u51cf\u51cf\u80a5\u5427\uff01";
	
	public static final String upload_limit_external_sdcard_insufficient = "\u54ce\u5440\uff0c\u78c1\u76d8\u809a\u5b50\u5df2\u7ecf\u9971\u55bd\uff0c\u4fdd\u5b58\u4e0d\u4e86\u55bd\uff01\u5feb\u6765\u5e2e\u5b83\u51cf\u51cf\u80a5\u5427\uff01";
	
	/**
	 * Title text for the storage-limit prompts above.
	 */
	public static final String upload_limit_title = "温馨提示";
	
	
}
