/*
 * Read-only static accessors for the signed-in phone account and its selected watch, all served by
 * StateManager with either the application context from XtcApplication or the caller's context.
 * Each getter fetches an account object and checks it for null before reading a field. When the
 * object or field is missing, the method falls back: some return null, some return a localized
 * default name, the model getters return "Y01", getCurrentMobileNum returns "" and getBindType
 * returns 2. Admin checks treat bind type 1 as admin. The cached StateManager reference is the
 * only field.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;

import java.util.List;

/**
 * des: 关于账户的工具类
 */
public class AccountUtil {

    /**
     * StateManager reference taken once when the class loads; several methods instead call
     * StateManager.getStateManager() on each use, so both paths reach whatever instance that
     * factory returns.
     */
    private static StateManager stateManager = StateManager.getStateManager();

    /***
     * 根据关系获取头像资源id
     * @return
     */
    public static int getMobileUserHead(String relation) {
        // Null or empty relation gives the default avatar without consulting the relation-to-image
        // mapping.
        if (TextUtils.isEmpty(relation)) {
            return R.drawable.avatar_img_defined_default;
        }
        return new NormalRelationImgsUtil().getImgIdByRelation(XtcApplication.getContext(), relation);
    }

    /***
     * 获取当前手表id
     * @return
     */
    public static String getCurrentWatchId() {
        // Uses the application context, so it can be called without an activity at hand.
        return stateManager.getCurrentWatchId(XtcApplication.getContext());
    }

    @Nullable
    public static Integer getCurrentWatchSystemMode() {
        WatchAccount currentWatchAccount = stateManager.getCurrentWatch(XtcApplication.getContext());
        // Null when no watch is selected; otherwise the system mode value of the current watch
        // account.
        return (currentWatchAccount == null) ? null : currentWatchAccount.getSystemMode();
    }

    /***
     * 获取当前手表名字
     * @return
     */
    public static String getCurrentWatchName() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        // Falls back to the localized default watch name both when no watch is selected and when
        // its name is null or empty.
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
            return watchAccount.getName();
        } else {
            return ResUtil.getString(R.string.watch_default_name);
        }
    }

    /**
     * 获取关系昵称
     * @return
     */
    public static String getCurrentRelationShip() {
        MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(XtcApplication.getContext());
        // The relation stored on the link between this phone user and the current watch; missing
        // link or empty relation gives the default user name string.
        if (mobileWatch != null && !TextUtils.isEmpty(mobileWatch.getRelation())) {
            return mobileWatch.getRelation();
        } else {
            return ResUtil.getString(R.string.user_default_name);
        }
    }

    /***
     * 获取当前手表型号
     * @return
     */
    @Deprecated
    public static String getCurrentWatchModel(Context context) {
        // Body is the same as getCurrentWatchShowModel: the model field, or "Y01" when there is no
        // watch or the model is empty. The context must be non-null, since getApplicationContext
        // is called on it.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getModel())) {
            return watchAccount.getModel();
        } else {
            return "Y01";
        }
    }

    public static String getCurrentWatchInnerModel(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
        // Reads the inner model field rather than the model field, with the same "Y01" fallback.
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getInnerModel())) {
            return watchAccount.getInnerModel();
        } else {
            return "Y01";
        }
    }

    public static String getCurrentWatchShowModel(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context.getApplicationContext());
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getModel())) {
            return watchAccount.getModel();
        } else {
            return "Y01";
        }
    }

    public static Bitmap getCurrentWatchHead() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        // No selected watch gives null; otherwise WatchHeadUtils looks up the head image by the
        // watch id, with R.drawable.bab_head_30k handed over alongside.
        if (watchAccount == null) {
            return null;
        }
        return WatchHeadUtils.getHeadBitMapByWatchId(XtcApplication.getContext(),
                watchAccount.getWatchId(), R.drawable.bab_head_30k);
    }

    /***
     * 获取当前手机用户名字
     * @return
     */
    public static String getCurrentUserName() {
        MobileAccount user = StateManager.getStateManager().getCurrentUser(XtcApplication.getContext());
        // Only a missing user triggers the default name; a signed-in user whose name is null or
        // empty has that value returned as is.
        if (user == null) {
            return ResUtil.getString(R.string.user_default_name);
        } else {
            return user.getName();
        }
    }

    public static String getCurrentMobileNum() {
        MobileAccount user = StateManager.getStateManager().getCurrentUser(XtcApplication.getContext());
        if (user == null) {
            // Returns an empty string, not null, when nobody is signed in.
            return "";
        } else {
            return user.getNumber();
        }
    }

    /***
     * 获取当前用户头像
     * @return
     */
    public static int getCurrentUserHead() {
        // Feeds the user's name into the relation-based avatar lookup; with nobody signed in the
        // default user name string is passed, which is non-empty and so goes through
        // NormalRelationImgsUtil.
        return getMobileUserHead(getCurrentUserName());
    }

    public static String getWatchNameById(String watchId) {
        // Unlike getWatchAccountById, the id is not checked for emptiness before StateManager is
        // queried.
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(XtcApplication.getContext(),
                watchId);
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
            return watchAccount.getName();
        } else {
            return ResUtil.getString(R.string.watch_default_name);
        }
    }

    public static Long getCurrentFamilyChatDialogId() {
        // Resolves the current watch id first, then the dialog ids stored for that watch; null
        // when StateManager has no dialog info for it.
        ImAccountInfo imAccountInfo = StateManager.getStateManager().getMobileWatchDialogIds(XtcApplication.getContext(),
                AccountUtil.getCurrentWatchId());
        return (imAccountInfo == null) ? null : imAccountInfo.getFamilyChatDialogId();
    }

    public static Long getFamilyChatDialogId(String watchId) {
        ImAccountInfo imAccountInfo = StateManager.getStateManager().getMobileWatchDialogIds(XtcApplication.getContext(), watchId);
        return (imAccountInfo == null) ? null : imAccountInfo.getFamilyChatDialogId();
    }

    /**
     * The current user's id (its auth id); null when nobody is signed in.
     */
    @Nullable
    public static Integer getCurrentUserId() {
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(XtcApplication.getContext());
        return mobileAccount == null ? null : mobileAccount.getAuthId();
    }

    @Nullable
    public static Long getCurrentImAccountId() {
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(XtcApplication.getContext());
        // Two levels can be missing: no signed-in user, or a user whose dialog ids were never
        // filled in; either gives null.
        if (mobileAccount == null || mobileAccount.getDialogIds() == null) {
            return null;
        } else {
            return mobileAccount.getDialogIds().getImAccountId();
        }
    }

    /**
     * Uses the caller's context as given and logs a warning before returning null when no watch is
     * selected.
     */
    public static String getWatchId(Context context) {
        WatchAccount watchAccount = stateManager.getCurrentWatch(context);
        String watchId = null;
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
        } else {
            LogUtil.w("watchAccount is null.");
        }
        return watchId;
    }

    public static String getMobileId(Context context) {
        // Same pattern as getWatchId, for the signed-in phone account's mobile id.
        MobileAccount mobileAccount = stateManager.getCurrentUser(context);
        String mobileId = null;
        if (mobileAccount != null) {
            mobileId = mobileAccount.getMobileId();
        } else {
            LogUtil.w("mobileAccount is null.");
        }
        return mobileId;
    }

    /**
     * The account id of the older pages: the logged-in mobile account's id.
     */
    public static String getAccountId(Context context) {
        return getMobileId(context);
    }

    public static String getAccountId() {
        // No-argument form of getAccountId, resolved with the application context.
        return getMobileId(XtcApplication.getContext());
    }

    public static WatchAccount getWatchAccount(Context context) {
        return stateManager.getCurrentWatch(context);
    }

    public static WatchAccount getWatchAccountById(Context context, String watchId) {
        // Null or empty id returns null without querying StateManager.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        } else {
            return stateManager.getWatchAccountByWatchId(context, watchId);
        }
    }

    public static String getBindNumber(Context context) {
        // Caller-context variant of getCurrentBindNumber that also logs when no watch is selected.
        WatchAccount watchAccount = stateManager.getCurrentWatch(context);
        String bindNumber = null;
        if (watchAccount != null) {
            bindNumber = watchAccount.getBindNumber();
        } else {
            LogUtil.w("watchAccount is null.");
        }
        return bindNumber;
    }

    public static String getCurrentWatchGender() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        if (watchAccount != null) {
            // Gender 1 maps to "female"; any other value, including null or 0, maps to "male"; no
            // selected watch gives null.
            return (watchAccount.getGender() != null && watchAccount.getGender() == 1) ? "female" : "male";
        } else {
            return null;
        }
    }

    public static String getCurrentWatchFireware(Context context) {
        // Caller-context variant of getCurrentFirmWare.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null) {
            return watchAccount.getFirmware();
        } else {
            return null;
        }
    }

    public static int getBindType(Context context, String watchId) {
        // Bind type 2 is returned when the list is null, no entry matches the id, or the matching
        // entry has no bind type.
        int bindType = 2;
        List<MobileWatch> mobileWatches = StateManager.getStateManager().getMobileWatches(context);
        if (mobileWatches != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                // Each entry must have a non-null watch id, since equals is called on it; the
                // first matching entry decides the result.
                if (mobileWatch.getWatchId().equals(watchId)) {
                    bindType = (mobileWatch.getBindType() == null) ? 2 : mobileWatch.getBindType();
                    break;
                }
            }
        }
        return bindType;
    }

    public static boolean isCurrentWatchAdmin(Context context) {
        boolean currentWatchAdmin = false;
        MobileWatch currentMobileWatch = StateManager.getStateManager().getCurrentMobileWatch(context);
        // Admin means bind type 1; a missing mobile-watch link or a null bind type counts as not
        // admin.
        if (currentMobileWatch != null && currentMobileWatch.getBindType() != null
                && currentMobileWatch.getBindType() == 1) {
            currentWatchAdmin = true;
        }
        return currentWatchAdmin;
    }

    public static boolean isWatchAdmin(Context context, String watchId) {
        boolean currentWatchAdmin = false;
        List<MobileWatch> mobileWatches = StateManager.getStateManager().getMobileWatches(context);
        if (mobileWatches != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                if (mobileWatch.getWatchId().equals(watchId)) {
                    // Same search as getBindType: first entry with an equal watch id decides, and
                    // no match leaves the result false.
                    currentWatchAdmin = (mobileWatch.getBindType() != null && mobileWatch.getBindType() == 1);
                    break;
                }
            }
        }
        return currentWatchAdmin;
    }

    public static boolean isCurrentWatch(String watchId) {
        // Empty or null ids never match; otherwise the id is compared with getCurrentWatchId, so
        // nothing matches while no watch is selected.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        return watchId.equals(getCurrentWatchId());
    }

    public static String getCurrentBindNumber() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        return (watchAccount == null) ? null : watchAccount.getBindNumber();
    }

    public static String getBindNumberByWatchId(String watchId) {
        // The id is passed to StateManager without an emptiness check; a missing account gives
        // null.
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(XtcApplication.getContext(), watchId);
        return (watchAccount == null) ? null : watchAccount.getBindNumber();
    }

    /***
     * 获取当前手表固件信息
     * @return
     */
    public static String getCurrentFirmWare() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        return (watchAccount == null) ? null : watchAccount.getFirmware();
    }

    public static String getFirmWareByWatchId(String watchId) {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(XtcApplication.getContext(), watchId);
        return (watchAccount == null) ? null : watchAccount.getFirmware();
    }
}
