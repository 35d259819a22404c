/*
 * Gives the Z5-listed model its answers on top of Watch4GFunctionStrategy, with two firmware-gated
 * photo-dial hooks. A compare result of zero or more enables each hook. For example, firmware
 * 1.5.0 clears 1.1.5 but not 1.8.5, so the new preview is on and many-photo dials are off. It also
 * turns on video call, which I13CFunctionStrategy leaves to the base class. There is no
 * lost-interface override here, unlike I11 and I12.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

public class I13FunctionStrategy extends Watch4GFunctionStrategy{

	/**
	 * Both thresholds are strings passed straight to VersionUtil.compare with the account's
	 * firmware string.
	 */
	private static final String Z5_DIAL_PHOTO_NEW_PREVIEW = "1.1.5";

	private static final String Z5_DIAL_PHOTO_MANY_PHOTO = "1.8.5";

	@Override
	public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
		if (VersionUtil.compare(watchAccount.getFirmware(), Z5_DIAL_PHOTO_NEW_PREVIEW)>=0) {
			// 固件更新1.1.5以后，支持新的照片表盘预览方案
			return true;
		}
		return false;
	}

	/**
	 * The 1.8.5 threshold matches I12FunctionStrategy's many-photo threshold.
	 */
	@Override
	public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
		if (VersionUtil.compare(watchAccount.getFirmware(), Z5_DIAL_PHOTO_MANY_PHOTO)>=0) {
			// 固件更新1.8.5以后，支持多张相册表盘
			return true;
		}
		return false;
	}

	@Override
	public boolean isSupportLongName(WatchAccount watchAccount) {
		return false;
	}

	/**
	 * Uses initZ5AppResources, not the Z5A builder that I13CFunctionStrategy uses.
	 */
	@Override
	public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
		return InternalWatchConfigure.initZ5AppResources();
	}

	/**
	 * Builds a new map on each call with the same two entries as I13CFunctionStrategy.
	 */
	@Override
	public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bind_title", context.getString(R.string.tip_z3_caller_id_display_were_needed));
		map.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
		return map;
	}

	@Override
	public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
		return R.drawable.register_binding_z5;
	}

	@Override
	public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
		return R.drawable.change_watch_z5;
	}

	@Override
	public boolean isSupportCommonAddress(WatchAccount watchAccount) {
		return true;
	}

	@Override
	public boolean isSupportShowSelfieEntrance(WatchAccount watchAccount) {
		return true;
	}

	/**
	 * Video call is turned on only in this strategy among those shown.
	 */
	@Override
	public boolean isSupportVideoCall(WatchAccount watchAccount) {
		return true;
	}

	@Override
	public boolean isSupportDailyGuard(WatchAccount watchAccount) {
		return false;
	}

	@Override
	public boolean isSupportAfternoonGuard(WatchAccount watchAccount) {
		return true;
	}

	@Override
	public boolean isSupportLegalHoliday(WatchAccount watchAccount) {
		return true;
	}

	@Override
	public int getWatchSeriesType(WatchAccount watchAccount) {
		return 1;
	}

	@Override
	public boolean isGlobalWatch(WatchAccount watchAccount) {
		return false;
	}

	@Override
	public boolean isInternalWatch(WatchAccount watchAccount) {
		return true;
	}

	/**
	 * Power rank is on, as in I11, I12 and I13C.
	 */
	@Override
	public boolean isSupportPowerRank(WatchAccount watchAccount) {
		return true;
	}
}
