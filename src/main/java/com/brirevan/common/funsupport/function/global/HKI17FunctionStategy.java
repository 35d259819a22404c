/*
 * Gives one watch model fixed answers to the Watch4GFunctionStrategy queries, close to I13_HK in
 * language tag, bind title, series code, map handling and guard defaults. It has its own
 * GlobalWatchConfigure function list and uses the z1s images. It adds overrides for water-proof
 * text, photo dial size, motion state and BeiDou location. Each method ignores its WatchAccount,
 * and getMapType is the only one that reads a stored preference.
 */
package com.brirevan.common.funsupport.function.global;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.GlobalWatchConfigure;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

public class HKI17FunctionStategy extends Watch4GFunctionStrategy {

    public boolean isGlobalWatch(WatchAccount mWatchAccount) {
        return true;
    }

    public boolean isInternalWatch(WatchAccount mWatchAccount) {
	    return false;
    }

    public boolean isSupportAutoSendLocationCmd(WatchAccount mWatchAccount) {
	    return false;
    }

    public String getNotAllowMergeFamilyTip(WatchAccount mWatchAccount) {
        // The tip is resolved through Router's application context, since no Context is passed in.
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    public int getMapType(WatchAccount mWatchAccount) {
        // A missing key gives 0, which the check below turns into 3. A saved nonzero value such as
        // 1 is returned as is.
        int mapType = ShareToolManger.getDefaultInstance(Router.getApplicationContext()).getInt("map_switch_type", 0);
        // no map chosen yet: fall back to map type 3
        if (mapType == 0) {
            return 3;
        } else {
            return mapType;
        }
    }
    
    public int getWatchSeriesType(WatchAccount mWatchAccount) {
        return 2;
    }

    public boolean isSupportLongName(WatchAccount mWatchAccount) {
        return true;
    }

    public String getDefaultWatchLanguage(WatchAccount mWatchAccount) {
        // The language tag is the same as in F4 and I13_HK.
        return "zh-HK";
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount mWatchAccount) {
        // The function list comes from the HKI17 initializer. I13_HK, though otherwise alike,
        // calls its own initializer.
        return GlobalWatchConfigure.initHKI17AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context mContext, WatchAccount mWatchAccount) {
        Map<String, String> map = new HashMap<>();
        // Builds a fresh map per call with keys bind_title and bind_subtitle. The title resource
        // is the one I13_HK also uses.
        map.put("bind_title", mContext.getString(R.string.support_hongkong_z5_operator));
        map.put("bind_subtitle", mContext.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public boolean isShowWatchLanguage(WatchAccount mWatchAccount) {
        return true;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount mWatchAccount) {
        // Uses the z1s drawables as GLI17 does, not the z5 ones of I13_HK and IDI13.
        return R.drawable.register_binding_z1s;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount mWatchAccount) {
        return R.drawable.change_watch_z1s;
    }

    @Override
    public boolean isSupportLegalHoliday(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public int getLocationExplainType(WatchAccount mWatchAccount) {
        return 2;
    }

    @Override
    public int getSchoolGuardDefaultTimeType(WatchAccount mWatchAccount) {
        // School guard defaults to time type 4, matching F4 and I13_HK.
        return 4;
    }

    @Override
    public int getDefaultClassModeSwitch(WatchAccount mWatchAccount) {
        return 1;
    }

    @Override
    public boolean isSupportAfternoonGuard(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassAndGrade(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isShowClassModeCommonTip(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCommonAddress(WatchAccount mWatchAccount) {
        // Common addresses are on here and in I13_HK, and off in F4, GLI17 and IDI13.
        return true;
    }

    @Override
    public boolean isSupportSwitchMap(WatchAccount mWatchAccount) {
        // Map switching is on, and getMapType above reads the saved choice to match.
        return true;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount mWatchAccount) {
        return false;
    }

      @Override
      public int getWaterProofTextRes(WatchAccount mWatchAccount) {
          return R.string.saferecord_water_property_explain3;
      }

    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.safe_guard_title;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportVideoCall(WatchAccount mWatchAccount) {
        // Among these strategies, only HKI17 and I13_HK enable video calls. The rest leave it to
        // the base class.
        return  true;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount mWatchAccount) {
	    return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount mWatchAccount) {
	    return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount mWatchAccount) {
        // The selfie entrance is shown here and in I13_HK but hidden in F4.
        return true;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount mWatchAccount) {
        return true;
    }

      @Override
  	public int[] getPhotoDialSize(WatchAccount mWatchAccount) {
          // Returns a new {240, 240} array per call, so callers may modify it freely.
          return new int[] {240, 240};
  	}
}
