/*
 * Gives one internal model, whose list builder and images carry the Z3 name, its answers on top of
 * Watch4GFunctionStrategy. Three hooks compare the account's firmware string against the version
 * constants below, and the rest return constants. A compare result of zero or more turns a feature
 * on, so firmware equal to a threshold already qualifies. For example, firmware 1.7.0 passes the
 * 1.5.0 and 1.7.0 checks but not the 2.2.5 one. That leaves the lost interface and new preview on,
 * and many-photo dials off.
 */
package com.brirevan.common.funsupport.function.internal;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.InternalWatchConfigure;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;
import java.util.Map;

public class I11FunctionStrategy extends Watch4GFunctionStrategy {

    /**
     * The thresholds are stored as strings because they go straight into VersionUtil.compare
     * alongside the firmware string from WatchAccount.
     */
    private static final String Z3_LOST_MANAGE = "1.5.0";

    private static final String Z3_DIAL_PHOTO_NEW_PREVIEW = "1.7.0";

    private static final String Z3_DIAL_PHOTO_MANY_PHOTO = "2.2.5";


    /**
     * The body has three lines: the plain sync subtitle followed by two y_series content strings,
     * joined with newlines.
     */
    @Override
    public Pair<String, String> getWatchSyncTipTitle(Context context) {
        String value1 = context.getResources().getString(R.string.watch_sync_tip_title);
        String value2 = context.getResources().getString(R.string.watch_sync_tip_sub_title) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_1_y_series) +
                "\n" + context.getResources().getString(R.string.watch_sync_tip_content_2_y_series);
        return new Pair<>(value1, value2);
    }

    /**
     * The if with two returns is the same as returning the comparison itself. The firmware is read
     * on each call, so the answer follows the account's current firmware value.
     */
    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        if (VersionUtil.compare(watchAccount.getFirmware(), Z3_LOST_MANAGE)>=0) { // 自有Z3在固件更新1.5.0以后支持丢失相关新接口
            return true;
        }
        return false;
    }

    /**
     * Gated on the second, higher threshold. Firmware that passes this check also passes the
     * lost-interface check, as long as compare orders versions numerically.
     */
    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        if (VersionUtil.compare(watchAccount.getFirmware(), Z3_DIAL_PHOTO_NEW_PREVIEW)>=0) { // 自有Z3在固件更新1.7.0以后，支持新的照片表盘预览方案
            return true;
        }
        return false;
    }

    /**
     * Gated on the highest threshold, so an account that passes it also passes the two checks
     * above.
     */
    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        if (VersionUtil.compare(watchAccount.getFirmware(), Z3_DIAL_PHOTO_MANY_PHOTO)>=0) { // 自有Z3在固件更新2.2.5以后，支持多张相册表盘
            return true;
        }
        return false;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initZ3AppResources();
    }

    /**
     * Builds a new map on each call. Both entries are the same ones I13FunctionStrategy and
     * I13CFunctionStrategy return.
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
        return R.drawable.register_binding_z3;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_z3;
    }


    /**
     * The daily guard is off, but the afternoon and legal-holiday guards below are on.
     */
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
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    @Override
    public boolean isSupportPowerRank(WatchAccount watchAccount) {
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
     * Camera is off here, while DI01FunctionStrategy and I16FunctionStrategy turn it on.
     */
    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }
}
