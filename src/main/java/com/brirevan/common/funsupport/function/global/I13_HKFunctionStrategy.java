/*
 * Gives one watch model fixed answers to the Watch4GFunctionStrategy queries. It matches HKI17 in
 * language tag, bind title, map handling, guard defaults, and video, selfie and class-mode-call
 * support. It differs by using the z5 images, its own GlobalWatchConfigure function list and an
 * explicit emoji archive name. It leaves water-proof text, photo dial size and the motion and
 * BeiDou queries to the base class. No method reads its WatchAccount.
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
  * 香港
  */
 
public class I13_HKFunctionStrategy extends Watch4GFunctionStrategy {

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
         // The tip is looked up via Router's application context, since the method receives no
         // Context.
         return Router.getApplicationContext().getString(R.string.chat_merger_watch_not_allow_tip);
     }

     public int getMapType(WatchAccount mWatchAccount) {
         // An unset key reads as 0 and becomes 3 below. Any saved nonzero value, for example 2, is
         // returned directly.
         int mapType = ShareToolManger.getDefaultInstance(Router.getApplicationContext()).getInt("map_switch_type", 0);
         // no map chosen yet: fall back to map type 3
         if (mapType == 0) {
             return 3;
         } else {
             return mapType;
         }
     }
     
     public int getWatchSeriesType(WatchAccount mWatchAccount) {
         // Series code 2 is the same as in F4 and HKI17.
         return 2;
     }

     public boolean isSupportLongName(WatchAccount mWatchAccount) {
         return true;
     }

     public String getDefaultWatchLanguage(WatchAccount mWatchAccount) {
         return "zh-HK";
     }

     @Override
     public HashMap<String, FunctionMapBean> getFunctionDefaultList(WatchAccount mWatchAccount) {
         // The function list comes from the I13_HK initializer in GlobalWatchConfigure.
         return GlobalWatchConfigure.initI13_HKAppResources();
     }

     @Override
     public Map<String, String> getBindTitle(Context mContext, WatchAccount mWatchAccount) {
    	 // A new two-key map is built per call through the caller's Context, with the same title
    	 // and subtitle resources as HKI17.
    	 Map<String, String> map = new HashMap<>();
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
         // The z5 bind and change-watch drawables are shared with IDI13.
         return R.drawable.register_binding_z5;
     }

     @Override
     public int getChangeWatchDestImageResource(WatchAccount mWatchAccount) {
         return R.drawable.change_watch_z5;
     }
     
     @Override
 	public String getInternallyEmojiZipName(WatchAccount mWatchAccount){
 		// F4, GLI17 and IDI13 name this same emoji archive, while HKI17 leaves the name to the
 		// base class.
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
     public int getSchoolGuardDefaultTimeType(WatchAccount mWatchAccount) {
         // School guard defaults to time type 4, as in F4 and HKI17.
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
         // Common addresses are supported, as in HKI17 only.
         return true;
     }

     @Override
     public boolean isSupportSwitchMap(WatchAccount mWatchAccount) {
         // Switching is allowed, and getMapType above returns the saved choice when one is stored.
         return true;
     }
     @Override
     public boolean isSupportDailyGuard(WatchAccount mWatchAccount) {
         return false;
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
         // Video calls are enabled here and in HKI17 only.
         return  true;
     }
     
     @Override
     public boolean isSupportShowSelfieEntrance(WatchAccount mWatchAccount) {
         return true;
     }

     @Override
     public boolean isSupportClassModeCall(WatchAccount mWatchAccount) {
         // Class-mode calls are on, matching F4 and HKI17.
         return true;
     }
 }
