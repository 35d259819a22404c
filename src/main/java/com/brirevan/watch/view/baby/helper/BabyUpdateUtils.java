/*
 * Decides whether a watch's baby profile is complete, and keeps a per-watch completeness flag in
 * shared preferences in step with that decision. The completeness check reads the two school-guard
 * periods and the guard Wi-Fi from the school-guard service. It also compares the name with the
 * default name string and checks that a head image file exists. updateBabyInfoStatus runs that
 * check for the current watch account; when the result differs from the stored flag, it saves the
 * new value and posts baby event 4. A separate helper builds a tip dialog about saving.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifi;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.view.baby.event.BabyEventManager;

/**
 * 更新个人信息的相关方法
 */

public class BabyUpdateUtils {

    /**
     * 判断信息是否完整
     */
    public static boolean isBabyInfoComplete(Context context,
            WatchAccount watchAccount) {
        // result stays false for a null account, so a missing account is reported as incomplete;
        // otherwise every check below must pass.
        boolean result = false;
        if (watchAccount != null) {
            SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(context);
            //守护时段
            boolean hasFirstGuard = false;
            // Index 0 is read as the first guard period and index 1 as the second; a period counts
            // when its describe text is non-null, so even an empty string passes.
            SchoolGuardSet morning = schoolGuardService.getSchoolGuardSet(watchAccount.getWatchId(),
                    0);
            if (morning != null) {
                hasFirstGuard = morning.getDescribe() != null;
            }
            boolean hasSecondGuard = false;
            SchoolGuardSet aftermoon = schoolGuardService.getSchoolGuardSet(watchAccount.getWatchId(),
                    1);
            if (aftermoon != null) {
                hasSecondGuard = aftermoon.getDescribe() != null;
            }
            //Wifi
            boolean hasGuardWifi = false;
            SchoolGuardWifi schoolGuardWifi = schoolGuardService
                    .getSchoolGuardWifi(watchAccount.getWatchId());
            if (schoolGuardWifi != null) {
                // Both the Wi-Fi name and the MAC must be non-empty; if either is blank, the Wi-Fi
                // check fails.
                hasGuardWifi = !TextUtils.isEmpty(schoolGuardWifi.getName())
                        && !TextUtils.isEmpty(schoolGuardWifi.getMac());
            }
            //检查名称
            boolean isDefaultName = false;
            // A null or empty name leaves isDefaultName false, so it does not fail the check on
            // its own; only an exact match with the default name string does.
            if (!TextUtils.isEmpty(watchAccount.getName())) {
                isDefaultName = watchAccount.getName().equals(context.getString(R.string.baby_info_defaut_name));
            }
            //检查头像
            boolean hasHeadPic = false;
            // Without a watch ID no image path is built and the head picture counts as missing.
            if (watchAccount.getWatchId() != null)
                hasHeadPic = FileUtils.isFileExists(PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId()));
            //检查信息
            result = !isDefaultName && hasHeadPic
                    && watchAccount.getGender() != null
                    && watchAccount.getBirthday() != null
                    && watchAccount.getGrade() != null
                    && hasFirstGuard
                    && hasSecondGuard
                    && hasGuardWifi;
        }
        return result;
    }

    /**
     * Returns the builder without showing it, with the tip text set and cancelable turned off; the
     * caller adds anything else and shows it.
     */
    public static DialogBuilder buildSaveTipDialog(Context context) {
        DialogBuilder dialogBuilder  = new DialogBuilder(context);
        dialogBuilder.setTipText(context.getString(R.string.baby_info_update_save_tip));
        dialogBuilder.setCancelable(false);
        return dialogBuilder;
    }


    public static void updateBabyInfoStatus(Context context) {
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        // With no current account or an empty watch ID, nothing is read, saved or posted.
        if(watchAccount != null && !TextUtils.isEmpty(watchAccount.getWatchId())) {
            String watchId = watchAccount.getWatchId();
            // The flag key is "baby_info_status" followed by the watch ID, so watch "123" uses
            // "baby_info_status123" and each watch keeps its own flag.
            boolean stats = sharedTool.getBoolean("baby_info_status" + watchId);
            boolean isComplete = BabyUpdateUtils.isBabyInfoComplete(context, watchAccount);
            // The event fires only on a change: if the stored flag is false and the profile is now
            // complete, true is saved and one event is posted; a repeat call with the same result
            // does nothing.
            if(stats != isComplete) {
                sharedTool.saveBoolean("baby_info_status" + watchId, isComplete);
                BabyEventManager.postBabyEventSilently(watchId, 4);
            }
        }
    }
}
