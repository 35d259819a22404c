/*
 * Gives one watch model fixed answers to the Watch4GFunctionStrategy feature and resource queries.
 * No override reads its WatchAccount or any stored setting. Each answer is a constant, a resource
 * id, a string looked up through a Context, or the function list built by GlobalWatchConfigure.
 * Unlike F4, getMapType returns 3 without consulting a saved map choice. Queries not overridden
 * here keep the base class behaviour.
 */
package com.brirevan.common.funsupport.function.global;

import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.function.Watch4GFunctionStrategy;
import com.brirevan.common.funsupport.functionitemconfigure.GlobalWatchConfigure;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.FunctionMapBean;
import com.brirevan.component.core.Router;

import java.util.HashMap;
import java.util.Map;

public class GLI17FunctionStrategy extends Watch4GFunctionStrategy {

    public boolean isGlobalWatch(WatchAccount mWatchAccount) {
        return true;
    }

    public boolean isInternalWatch(WatchAccount mWatchAccount) {
	    return false;
    }

    public boolean needFilterOnMergeActivity(WatchAccount mWatchAccount) {
        // Merge filtering is on here and in IDI13 and off in F4, while HKI17 and I13_HK leave it
        // to the base class.
        return true;
    }

    public String getNotAllowMergeFamilyTip(WatchAccount mWatchAccount) {
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }
    
    public int getMapType(WatchAccount mWatchAccount) {
		// The value is fixed, so a saved map_switch_type has no effect for this model.
		return 3;
	}

    public int getWatchSeriesType(WatchAccount mWatchAccount) {
        // Series code 3 is shared only with IDI13 among these strategies.
        return 3;
    }

    public boolean isSupportLongName(WatchAccount mWatchAccount) {
        return true;
    }

    public String getDefaultWatchLanguage(WatchAccount mWatchAccount) {
        return "in-ID";
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount mWatchAccount) {
        // The default function list comes from the GLI17-specific initializer in
        // GlobalWatchConfigure.
        return GlobalWatchConfigure.initGLI17AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context mContext, WatchAccount mWatchAccount) {
        // Builds a new two-key map on each call, resolved through the caller's Context. The title
        // matches IDI13, and the subtitle matches all five strategies.
        Map<String, String> map = new HashMap<>();
        map.put("bind_title", mContext.getString(R.string.support_indonesia_operator));
        map.put("bind_subtitle", mContext.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public boolean isShowWatchLanguage(WatchAccount mWatchAccount) {
        return true;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount mWatchAccount) {
        // Bind and change-watch images both use the z1s drawables, as HKI17 does.
        return R.drawable.register_binding_z1s;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount mWatchAccount) {
        return R.drawable.change_watch_z1s;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount mWatchAccount) {
        return "emoji_base_traditional";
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
    public boolean isSupportClassAndGrade(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportLocationWeak(WatchAccount mWatchAccount) {
        // Only this strategy and IDI13 override weak-location support, and both turn it on.
        return true;
    }

    @Override
    public boolean isSupportNumberMerge(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public int getSchoolGuardDefaultTimeType(WatchAccount mWatchAccount) {
        // School guard and class mode both default to time type 2. The codes pass to callers as
        // they stand.
        return 2;
    }

    @Override
    public int getClassModeDefaultTimeType(WatchAccount mWatchAccount) {
        return 2;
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
    public boolean isSupportCommonAddress(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount mWatchAccount) {
        return false;
    }

      @Override
      public int[] getPhotoDialSize(WatchAccount mWatchAccount) {
          // Returns a new two-element array on each call, so a caller that writes into it cannot
          // alter later answers.
          return new int[]{240, 240};
      }

    @Override
    public int getHolidayGuardTitleResId() {
        // All five strategies use this same holiday-guard title resource.
        return R.string.safe_guard_title;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isMotionStateWithPosition(WatchAccount mWatchAccount) {
	    return false;
    }

    @Override
    public boolean checkShowLifePlaneEntrance(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportBeiDouSLocation(WatchAccount mWatchAccount) {
	    return false;
    }
      @Override
      public int getWaterProofTextRes(WatchAccount mWatchAccount) {
          // Water-proof text uses the explain3 string, which HKI17 also returns.
          return R.string.saferecord_water_property_explain3;
      }


    @Override
    public boolean isSupportSetReminderType(WatchAccount mWatchAccount) {
        // Only this strategy overrides the reminder-type queries, turning both setting and showing
        // off.
        return false;
    }

    @Override
    public boolean isSupportShowReminderType(WatchAccount mWatchAccount) {
        return false;
    }

}
