/*
 * Gives the model whose builder and images carry the Z2 name its answers on top of
 * Watch4GFunctionStrategy. Three hooks gate features on the account's firmware, and everything
 * else is constant. A compare result of zero or more enables a feature. For example, firmware
 * 1.3.0 meets the 1.1.0 and 1.3.0 thresholds but not 1.8.5, so the lost interface and new preview
 * are on and many-photo dials are off. No hook reads anything from WatchAccount except
 * getFirmware.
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

public class I12FunctionStrategy extends Watch4GFunctionStrategy {

    /**
     * The thresholds rise from lost management to new preview to many photos, so each later check
     * implies the earlier ones.
     */
    private static final String Z2_LOST_MANAGE = "1.1.0";

    private static final String Z2_DIAL_PHOTO_NEW_PREVIEW = "1.3.0";

    private static final String Z2_DIAL_PHOTO_MANY_PHOTO = "1.8.5";

    /**
     * Returns true exactly when compare yields zero or more, so firmware "1.1.0" itself qualifies.
     */
    @Override
    public boolean isSupportLostNewInterface(WatchAccount watchAccount) {
        if (VersionUtil.compare(watchAccount.getFirmware(), Z2_LOST_MANAGE)>=0) { // 固件更新1.1.0以后支持丢失相关新接口
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount) {
        if (VersionUtil.compare(watchAccount.getFirmware(), Z2_DIAL_PHOTO_NEW_PREVIEW)>=0) { // 固件更新1.3.0以后，支持新的照片表盘预览方案
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportManyPhotoDial(WatchAccount watchAccount) {
        if (VersionUtil.compare(watchAccount.getFirmware(), Z2_DIAL_PHOTO_MANY_PHOTO)>=0) { // 固件更新1.8.5以后，支持多张相册表盘
            return true;
        }
        return false;
    }

    /**
     * Long names are off, as in every internal strategy here.
     */
    @Override
    public boolean isSupportLongName(WatchAccount watchAccount) {
        return false;
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount watchAccount) {
        return InternalWatchConfigure.initZ2AppResources();
    }

    /**
     * Builds a new map on each call. Only the title differs from the other internal strategies.
     */
    @Override
    public Map<String, String> getBindTitle(Context context, WatchAccount watchAccount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bind_title", context.getString(R.string.support_china_mobile_only));
        map.put("bind_subtitle", context.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount watchAccount) {
        return R.drawable.register_binding_z2;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount watchAccount) {
        return R.drawable.change_watch_z2;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount watchAccount) {
        return true;
    }

    /**
     * The daily guard is off, and the afternoon and legal-holiday guards are on, matching
     * I11FunctionStrategy.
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
     * Camera is off and power rank is on, the same split as I11FunctionStrategy.
     */
    @Override
    public boolean isSupportCamera(WatchAccount watchAccount) {
        return false;
    }
}
