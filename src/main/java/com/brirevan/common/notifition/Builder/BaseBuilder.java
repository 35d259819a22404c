package com.brirevan.common.notifition.Builder;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.common.notifition.NotifyUtil;

/**
 * Fluent notification builder. Setters only store values; show() turns them into a
 * NotificationCompat.Builder and hands the result to NotifyUtil.
 */
public class BaseBuilder {

	private PendingIntent intent;
	private String title;
	private String tickerText;
	private String contentText;
	private boolean autoCancel = true;
	@DrawableRes
	private int smallIcon;
	private Bitmap largeIcon;

	private long syncKey;
	private long dialogId;
	private int notificationId;
	private int defaults;
	/**
	 * The default priority is 1 unless setPriority is called.
	 */
	private int priority = 1;
	/**
	 * Every notification goes to this channel unless setChannelId replaces it.
	 */
	private String channelId = "channel_default";
	private int number;

	public NotificationCompat.Builder cBuilder;

	private boolean headup;

	private boolean sendImmediately = false;

	/**
	 * 设置notificationId
	 * @param notificationId
	 * @return
	 */
	public BaseBuilder setNotificationId(int notificationId) {
		this.notificationId = notificationId;
		return this;
	}

	/**
	 * 设置syncKey，建议使用NotificationId
	 * @param syncKey
	 * @return
	 */
	private BaseBuilder setSyncKey(long syncKey) {
		this.syncKey = syncKey;
		return this;
	}

	private BaseBuilder setDialogId(long dialogId) {
		this.dialogId = dialogId;
		return this;
	}

	/**
	 * 设置通知的PendingIntent
	 * @param intent
	 * @return
	 */
	public BaseBuilder setIntent(PendingIntent intent) {
		this.intent = intent;
		return this;
	}

	/**
	 * 设置通知的标题
	 * @param title
	 * @return
	 */

	public BaseBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 设置通知的Ticker
	 * @param tickerText
	 * @return
	 */
	public BaseBuilder setTickerText(String tickerText) {
		this.tickerText = tickerText;
		return this;
	}

	/**
	 * 设置通知的主体显示文字
	 * @param text
	 * @return
	 */
	public BaseBuilder setContent(String text) {
		this.contentText = text;
		return this;
	}

	/**
	 * 设置用户操作后通知是否自动消失
	 * @param autoCancel
	 * @return
	 */
	public BaseBuilder setAutoCancel(boolean autoCancel) {
		this.autoCancel = autoCancel;
		return this;
	}

	/**
	 * 设置小图标
	 * @param smallIcon
	 * @return
	 */
	public BaseBuilder setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
		return this;
	}

	/**
	 * 设置大图标
	 * @param largeIcon
	 * @return
	 */
	public BaseBuilder setLargeIcon(Bitmap largeIcon) {
		this.largeIcon = largeIcon;
		return this;
	}

	/**
	 * 设置通知默认设置
	 * @see Notification：DEFAULT_ALL
	 * @see Notification：DEFAULT_SOUND
	 * @see Notification:DEFAULT_VIBRATE
	 * @see Notification:DEFAULT_LIGHTS
	 * @param defaults
	 * @return
	 */
	public BaseBuilder setDefaults(int defaults) {
		this.defaults = defaults;
		return this;
	}

	/**
	 * 设置通知的优先级
	 * @see Notification: PRIORITY_MIN
	 * @see Notification: PRIORITY_LOW
	 * @see Notification: PRIORITY_DEFAULT
	 * @see Notification: PRIORITY_HIGH
	 * @see Notification: PRIORITY_MAX
	 * @param priority
	 * @return
	 */
	public BaseBuilder setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/**
	 * 设置通知channel id，**兼容性问题，8.0以下版本该方法无效**
	 * @param channelId
	 * @return
	 */
	public BaseBuilder setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	/**
	 * 设置桌面图标Badge
	 * @param number
	 * @return
	 */
	public BaseBuilder setNumber(int number) {
		this.number = number;
		return this;
	}

	/**
	 * Each call creates a new NotificationCompat.Builder and replaces cBuilder. NotifyUtil.context
	 * must already be set before this runs.
	 */
	public void build() {
		this.cBuilder = new NotificationCompat.Builder(NotifyUtil.context, channelId);
		cBuilder.setContentIntent(this.intent);
		cBuilder.setNumber(number);
		// A resource id of 0, the int default, means no icon was set, so the call is skipped. The
		// platform normally needs a small icon before the notification is posted.
		if(smallIcon > 0) {
			cBuilder.setSmallIcon(smallIcon);
		}
		cBuilder.setLargeIcon(largeIcon);
		cBuilder.setTicker(tickerText);
		cBuilder.setContentTitle(title);
		// Null or empty text is not passed on, so no blank content line is shown.
		if(!TextUtils.isEmpty(contentText)) {
			cBuilder.setContentText(contentText);
		}
		// The timestamp is taken when build() runs, not when the setters were called.
		cBuilder.setWhen(System.currentTimeMillis());
		cBuilder.setAutoCancel(autoCancel);
		cBuilder.setPriority(priority);
		cBuilder.setDefaults(defaults);
		// Private visibility hides the content of this notification on a secure lock screen.
		cBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
	}

	/**
	 * 设置会话过滤的dialogId 和 syncKey
	 * @param dialogId
	 * @param syncKey
	 * @return
	 */
	public BaseBuilder setFilterKey(long dialogId, long syncKey) {
		// This is the only public way to set dialogId and syncKey. Without it, both stay 0 when
		// show() passes them to NotifyUtil.
		return this.setDialogId(dialogId).setSyncKey(syncKey);
	}

	public BaseBuilder setImmediately(boolean sendImmediately) {
		this.sendImmediately = sendImmediately;
		return this;
	}

	/**
	 * 设置自定义notificaitonId，不建议指定，除非模块有特殊需求。**使用该方法时，请传入一个安全、不会被其他包重复的notificationId**
	 * @param notificationId
	 * @return
	 */
	public BaseBuilder setSpecNotificationId(int notificationId) {
		return this.setNotificationId(notificationId);
	}

	/**
	 * 显示通知
	 */
	public void show() {
		// show() always rebuilds, so setter changes made after an earlier show() take effect here.
		build();
		// The notificationId is 0 if neither setNotificationId nor setSpecNotificationId was
		// called.
		NotifyUtil.notify(cBuilder.build(), notificationId, dialogId, syncKey, sendImmediately);
	}
}
