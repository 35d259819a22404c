/*
 * Static helpers for watch-account settings screens. They turn account fields into display
 * strings, compare and copy the basic profile fields, and map screen-light durations to list
 * indexes and back. The text helpers catch any parse exception, log it and return an empty string,
 * so they never throw on malformed stored values. getParamAccount uses equalForBaby to compare
 * fields when either side may be null. lightTimeToIndex and indexToLightTime share one six-entry
 * table and must be edited together.
 */
package com.brirevan.watch.view.baby.utils;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassDisableTimeBean;

public class BabyInfoDataConvertUtils {
	/**
	 * 获取展示的时间字符串
	 *
	 * @param account
	 * @param context
	 * @return
	 */
	public static String getOnOffTimeText(WatchAccount account, Context context) {
		// Stays empty when the account or either time is null, so the caller shows nothing instead
		// of half a range.
		String result = "";
		if (null != account && account.getOffTime() != null && account.getOnTime() != null) {
			String onIndex = context.getString(R.string.baby_watchset_on_index);
			String offIndex = context.getString(R.string.baby_watchset_off_index);
			try {
				String offtime = account.getOffTime();
				String ontime = account.getOnTime();
				// Keeps only the first two colon-separated parts, so "07:30:00" becomes "07:30". A
				// value with no colon throws on index 1; the catch below then returns "".
				offtime = offtime.toString().split(":")[0] + ":" + offtime.toString().split(":")[1];
				ontime = ontime.toString().split(":")[0] + ":" + ontime.toString().split(":")[1];
				// On time comes first. With on "07:00:00" and off "22:30:00" this gives onIndex +
				// "07:00, " + offIndex + "22:30".
				result = onIndex + ontime + ", " + offIndex + offtime;
			} catch (Exception e) {
				LogUtil.e(e);
				return "";
			}
		}
		return result;
	}

	/**
	 * 获取上课禁用时间字符串
	 *
	 * @param account
	 * @return
	 */
	public static String getSchoolTimeText(WatchAccount account) {
		String result = "";
		if (null != account && account.getPeriod() != null) {
			try {
				// The period field holds JSON. Each time is read as "HH:mm": hour from chars 0-1
				// and minute from chars 3-4.
				ClassDisableTimeBean timeBean = JSONUtil.fromJSON(account.getPeriod(), ClassDisableTimeBean.class);
				int morningStartHour = Integer.parseInt(timeBean.getMorningStart().substring(0, 2));
				int morningStartMin = Integer.parseInt(timeBean.getMorningStart().substring(3, 5));
				int morningEndHour = Integer.parseInt(timeBean.getMorningEnd().substring(0, 2));
				int morningEndMin = Integer.parseInt(timeBean.getMorningEnd().substring(3, 5));

				// Parsing and then formatting with %02d rejects non-digit text through
				// NumberFormatException, while a valid "08:00" and "11:30" still yield
				// "08:00-11:30".
				String timeText1 = String.format("%02d:%02d", morningStartHour, morningStartMin) + "-" + String.format("%02d:%02d", morningEndHour, morningEndMin);
				int afternoonStartHour = Integer.parseInt(timeBean.getAfternoonStart().substring(0, 2));
				int afternoonStartMin = Integer.parseInt(timeBean.getAfternoonStart().substring(3, 5));
				int afternoonEndHour = Integer.parseInt(timeBean.getAfternoonEnd().substring(0, 2));
				int afternoonEndMin = Integer.parseInt(timeBean.getAfternoonEnd().substring(3, 5));
				String timeText2 = String.format("%02d:%02d", afternoonStartHour, afternoonStartMin) + "-" + String.format("%02d:%02d", afternoonEndHour, afternoonEndMin);
				// Example: "08:00-11:30, 14:00-16:30". A null field, or a string shorter than five
				// characters, throws, and the whole method returns "".
				result = timeText1 + ", " + timeText2;
			} catch (Exception e) {
				LogUtil.e(e);
				return "";
			}
		}
		return result;
	}

	/**
	 * 判断两个对象相等
	 *
	 * @param obj1
	 * @param obj2
	 * @param <T>
	 * @return
	 */
	public static <T> boolean equalForBaby(T obj1, T obj2) {
		// Both null counts as equal and exactly one null counts as different, so clearing a field
		// to null is reported as a change.
		if (obj1 == null && obj2 == null) {
			return true;
		} else if (obj1 != null && obj2 != null) {
			return obj1.equals(obj2);
		} else {
			return false;
		}
	}

	/**
	 * 由于设置和本地数据库的基本信息不一致，重置Account的基本信息
	 *
	 * @param localAccount
	 * @param babyWatchSetBean
	 */
	public static WatchAccount resteAccountForBasic(WatchAccount localAccount, WatchAccount babyWatchSetBean) {
		// A null field on the second account means "keep the local value", so this cannot clear a
		// field. localAccount is changed in place and that same instance is returned; it is null
		// if localAccount was null.
		if (localAccount != null && babyWatchSetBean != null) {
			if (babyWatchSetBean.getName() != null) {
				localAccount.setName(babyWatchSetBean.getName());
			}
			if (babyWatchSetBean.getNumber() != null) {
				localAccount.setNumber(babyWatchSetBean.getNumber());
			}
			if (babyWatchSetBean.getShortNumber() != null) {
				localAccount.setShortNumber(babyWatchSetBean.getShortNumber());
			}
			if (babyWatchSetBean.getBirthday() != null) {
				localAccount.setBirthday(babyWatchSetBean.getBirthday());
			}
			if (babyWatchSetBean.getGender() != null) {
				localAccount.setGender(babyWatchSetBean.getGender());
			}
			if (babyWatchSetBean.getGrade() != null) {
				localAccount.setGrade(babyWatchSetBean.getGrade());
			}
		}
		return localAccount;
	}

	/**
	 * 比较两个账号的基本信息, 生成只包含基本信息的Account
	 *
	 * @param localAccount 基准
	 * @param account2     比较
	 * @return 返回一个与localAccount的watchId相同的新的只包含基本信息的Account
	 */
	public static WatchAccount getParamAccount(WatchAccount localAccount, WatchAccount account2) {
		WatchAccount watchAccount = null;
		if (localAccount == null || account2 == null) {
			LogUtil.e("数据源为空");
		} else if (!localAccount.getWatchId().equals(account2.getWatchId())) {
			LogUtil.e("不属于同一手表的数据");
		} else {
			// The result carries the watch id plus only those basic fields that differ, taking the
			// second account's value; every other field is left unset.
			WatchAccount newWatch = new WatchAccount();
			newWatch.setWatchId(account2.getWatchId());
			boolean changeFlag = false;

			if (!equalForBaby(localAccount.getName(), account2.getName())) {
				newWatch.setName(account2.getName());
				changeFlag = true;
			}

			if (!equalForBaby(localAccount.getNumber(), account2.getNumber())) {
				newWatch.setNumber(account2.getNumber());
				changeFlag = true;
			}
			if (!equalForBaby(localAccount.getShortNumber(), account2.getShortNumber())) {
				newWatch.setShortNumber(account2.getShortNumber());
				changeFlag = true;
			}
			if (!equalForBaby(localAccount.getBirthday(), account2.getBirthday())) {
				newWatch.setBirthday(account2.getBirthday());
				changeFlag = true;
			}
			if (!equalForBaby(localAccount.getGender(), account2.getGender())) {
				newWatch.setGender(account2.getGender());
				changeFlag = true;
			}
			if (!equalForBaby(localAccount.getGrade(), account2.getGrade())) {
				newWatch.setGrade(account2.getGrade());
				changeFlag = true;
			}

			// 如果基本信息改变，返回新的Account
			if (changeFlag) {
				watchAccount = newWatch;
			}
		}
		return watchAccount;
	}

	/**
	 * 页面数值开关处理，等于1 为false，其余为true
	 *
	 * @return
	 */
	public static boolean JudgeChecked(Integer value) {
		// The mapping is inverted: only 1 gives false, while null, 0 or any other value gives
		// true.
		if (value == null || value != 1) {
			return true;
		}
		return false;
	}

	// 获取屏幕亮时间对应的索引
	public static int lightTimeToIndex(WatchAccount watchSetBean) {
		// Light time is in milliseconds. Index 1 (10 s) is the fallback for a null account, a null
		// lightTime, or a value not in the table, e.g. 12000 gives 1.
		int drawableId = 1;
		if (watchSetBean != null && watchSetBean.getLightTime() != null) {
			// Unboxing the Integer is safe here only because of the null check above.
			switch (watchSetBean.getLightTime()) {
				case 5 * 1000:
					drawableId = 0;
					break;
				case 10 * 1000:
					drawableId = 1;
					break;
				case 15 * 1000:
					drawableId = 2;
					break;
				case 20 * 1000:
					drawableId = 3;
					break;
				case 30 * 1000:
					drawableId = 4;
					break;
				case 60 * 1000:
					drawableId = 5;
					break;
			}
		}
		return drawableId;
	}

	// 获取屏幕亮时间
	public static int indexToLightTime(int which) {
		// Inverse of lightTimeToIndex, e.g. 4 gives 30000. An out-of-range index falls back to
		// 10000, the same default as index 1.
		int result = 10000;
		switch (which) {
			case 0:
				result = 5 * 1000;
				break;
			case 1:
				result = 10 * 1000;
				break;
			case 2:
				result = 15 * 1000;
				break;
			case 3:
				result = 20 * 1000;
				break;
			case 4:
				result = 30 * 1000;
				break;
			case 5:
				result = 60 * 1000;
				break;
		}

		return result;
	}
}
