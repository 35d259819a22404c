/*
 * Gives one watch model fixed answers to the feature and resource queries declared by
 * Watch4GFunctionStrategy. Every override ignores its WatchAccount argument, so all accounts of
 * this model get the same answers. The only stored state read is the "map_switch_type" preference
 * in getMapType. Strings are resolved from resources, through Router's application context or, in
 * getBindTitle, through the Context the caller passes.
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

/**
 * Any query not overridden below keeps the answer defined in Watch4GFunctionStrategy.
 */
public class F4FunctionStrategy extends Watch4GFunctionStrategy {

    @Override
    public boolean isGlobalWatch(WatchAccount mWatchAccount) {
        // Global true with internal false is the pairing used by each of the five strategies in
        // this package.
        return true;
    }

    @Override
    public boolean isInternalWatch(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportAutoSendLocationCmd(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean needFilterOnMergeActivity(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public String getNotAllowMergeFamilyTip(WatchAccount mWatchAccount) {
        // With no Context parameter, the tip is looked up through the application context held by
        // Router on each call.
        return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
    }

    @Override
    public int getMapType(WatchAccount mWatchAccount) {
        // A missing key yields the default 0, which the check below maps to 3. Any nonzero saved
        // value is returned unchanged: a saved 2 returns 2.
        int mapType = ShareToolManger.getDefaultInstance(Router.getApplicationContext()).getInt("map_switch_type", 0);
        // no map chosen yet: fall back to map type 3
        if (mapType == 0) {
            return 3;
        } else {
            return mapType;
        }
    }

    @Override
    public int getWatchSeriesType(WatchAccount mWatchAccount) {
        // Series code 2 is shared with HKI17 and I13_HK, while GLI17 and IDI13 return 3.
        return 2;
    }

    @Override
    public boolean isSupportLongName(WatchAccount mWatchAccount) {
        return true;
    }

    @Override
    public String getDefaultWatchLanguage(WatchAccount mWatchAccount) {
        // HKI17 and I13_HK default to this same language tag.
        return "zh-HK";
    }

    @Override
    public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount mWatchAccount) {
        // The default function list is built by the F4-specific initializer in
        // GlobalWatchConfigure, so changing it means editing that initializer.
        return GlobalWatchConfigure.initF4AppResources();
    }

    @Override
    public Map<String, String> getBindTitle(Context mContext, WatchAccount mWatchAccount) {
        // Builds a new map on each call with exactly the keys bind_title and bind_subtitle. The
        // subtitle resource is the same in all five strategies; only the title varies.
        Map<String, String> map = new HashMap<>();
        map.put("bind_title", mContext.getString(R.string.support_hongkong_operator));
        map.put("bind_subtitle", mContext.getString(R.string.tip_z_series_caller_id_display_were_needed));
        return map;
    }

    @Override
    public boolean isShowWatchLanguage(WatchAccount mWatchAccount) {
        return true;
    }

    @Override
    public int getRegisterBindWatchImageResource(WatchAccount mWatchAccount) {
        // This and getChangeWatchDestImageResource both use the z3 drawables, which no other
        // strategy here uses.
        return R.drawable.register_binding_z3;
    }

    @Override
    public int getChangeWatchDestImageResource(WatchAccount mWatchAccount) {
        return R.drawable.change_watch_z3;
    }

    @Override
    public String getInternallyEmojiZipName(WatchAccount mWatchAccount) {
        return "emoji_base_traditional";
    }

    @Override
    public boolean isSupportNewEmoji(WatchAccount mWatchAccount) {
        return true;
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
    public boolean isNotSupportSingleChat(WatchAccount mWatchAccount) {
        return true;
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
    public int getSchoolGuardDefaultTimeType(WatchAccount mWatchAccount) {
        // School guard defaults to time type 4, as in HKI17 and I13_HK, while GLI17 and IDI13 use
        // 2.
        return 4;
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
    public boolean isSupportSwitchMap(WatchAccount mWatchAccount) {
        // Map switching is allowed, and getMapType above returns the saved choice rather than a
        // fixed 3.
        return true;
    }

    @Override
    public boolean isSupportDailyGuard(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportCamera(WatchAccount mWatchAccount) {
        return false;
    }

    /**
     * Takes no account argument, so the title resource cannot differ between accounts of any
     * model.
     */
    @Override
    public int getHolidayGuardTitleResId() {
        return R.string.safe_guard_title;
    }

    @Override
    public boolean isSupportContactSchoolPage(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportShowSelfieEntrance(WatchAccount mWatchAccount) {
        return false;
    }
      @Override
    public boolean isShow4GNetModeView(WatchAccount mWatchAccount) {
        return false;
      }

    @Override
    public boolean checkShowLifePlaneEntrance(WatchAccount mWatchAccount) {
        return false;
    }

    @Override
    public boolean isSupportClassModeCall(WatchAccount mWatchAccount) {
        // Class-mode calls are on here, as in HKI17 and I13_HK.
        return true;
    }

    @Override
    public boolean isSupportNewPhotoDialPreview(WatchAccount mWatchAccount) {
        return false;
    }
      @Override
  	public int getDefaultClassModeSwitch(WatchAccount mWatchAccount){
  		// Default class-mode switch 1 is the same in all five strategies.
  		return 1;
  	}
      @Override
      public boolean isSupportLongTextMsg(WatchAccount mWatchAccount) {
          return false;
      }

    @Override
    public boolean isSupportLostNewInterface(WatchAccount mWatchAccount) {
        // Lost-item handling keeps to the interface the base class does not switch over for this
        // model.
        return false;
    }
}
