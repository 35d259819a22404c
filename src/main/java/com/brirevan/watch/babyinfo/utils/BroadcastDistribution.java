/*
 * Sends Android broadcasts for baby-info events. Each intent's action comes from BabyInfoConstants
 * or a literal, and its extras use fixed key strings that receivers must read with the same names
 * and types. Most methods send nothing when the context is null. The version-agree,
 * head-downloaded and head-upload-failed senders do no such check. The force-call and school-mute
 * senders turn the account's 1/0 switch into a boolean through BabyInfoChangeUtils.JudgeChecked
 * before sending it.
 */
package com.brirevan.watch.babyinfo.utils;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;

/****广播分发器**/
public class BroadcastDistribution {

    /****获取手表信息成功**/
    public static void sendGetWatchAccountSucceedBroadcast(Context context, String watchId) {
        // A null watchId suppresses the broadcast here. The zone-finish and head-change senders,
        // by contrast, still send when watchId is null.
        if (null != context && null != watchId) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.GET_WATCHACCOUNT_FINISH);
            goalIntent.putExtra("watchId", watchId);
            context.sendBroadcast(goalIntent);
        }
    }

    /****获取家庭区域成功**/
    public static void sendGetHomeZoneSucceedBroadcast(Context context, String watchId) {
        if (null != context && null != watchId) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.GET_HOMEZONE_FINISH);
            goalIntent.putExtra("watchId", watchId);
            context.sendBroadcast(goalIntent);
        }
    }

    /****获取学校区域成功**/
    public static void sendGetSchollZoneSucceedBroadcast(Context context, String watchId) {
        if (null != context && null != watchId) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.GET_SCHOOLZONE_FINISH);
            goalIntent.putExtra("watchId", watchId);
            context.sendBroadcast(goalIntent);
        }
    }

    /******学校区域同步结束*******/
    public static void sendUpLoadSchoolZoneFinishBroadcast(Context context, String watchId, String resultCode, String resultData, int ZonefiledType) {
        // The watchId, resultCode and resultData extras may be null. The int extra key
        // "ZonefiledType" must be read with exactly this spelling.
        if (null != context) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.UPDATE_SCHOOLZONE_FINISH);
            goalIntent.putExtra("watchId", watchId);
            goalIntent.putExtra("resultCode", resultCode);
            goalIntent.putExtra("resultData", resultData);
            goalIntent.putExtra("ZonefiledType", ZonefiledType);
            context.sendBroadcast(goalIntent);
        }
    }

    /******家庭区域同步结束*******/
    public static void sendUpLoadHomeZoneFinishBroadcast(Context context, String watchId, String resultCode, String resultData, int ZonefiledType) {
        // Same extras as the school-zone sender; only the action differs, so receivers tell home
        // from school by action alone.
        if (null != context) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.UPDATE_HOMEZONE_FINISH);
            goalIntent.putExtra("watchId", watchId);
            goalIntent.putExtra("resultCode", resultCode);
            goalIntent.putExtra("resultData", resultData);
            goalIntent.putExtra("ZonefiledType", ZonefiledType);
            context.sendBroadcast(goalIntent);
        }
    }

    /**
     * Carries no extras, so receivers cannot tell which zone timed out.
     */
    public static void sendUpLoadZoneTimeOutBroadcast(Context context) {
        if (null != context) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.UPDATE_ZONE_TIMEOUT);
            context.sendBroadcast(goalIntent);
        }
    }

    /********手表信息同步完成*****/
    public static void sendUpLoadWatchAccountFinishBroadcast(Context context, int WatchAccountfiledType,
                                                             boolean flag) {
        // The boolean "flag" and the int "WatchAccountfiledType" go out unchanged.
        if (null != context) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.UPDATE_WATCHACCOUNT_FINISH);
            goalIntent.putExtra("flag", flag);
            goalIntent.putExtra("WatchAccountfiledType", WatchAccountfiledType);
            context.sendBroadcast(goalIntent);
        }
    }

    /*********数据更新成功，名字改变*********/
    public static void sendBabyNameChangeBroadcast(Context context, WatchAccount accountInfo) {
        // Sent only when the account has a name, which travels as its toString text under
        // "BabyName".
        if ((null != context) && (null != accountInfo) && (null != accountInfo.getName())) {
            Intent goalIntent = new Intent();
            goalIntent.putExtra("BabyName", accountInfo.getName().toString());
            goalIntent.setAction(BabyInfoConstants.CHANGE_BABY_NAME);
            context.sendBroadcast(goalIntent);
        }
    }

    /*********数据更新成功，强制通话改变*********/
    public static void sendIsForceCallChangeBroadcast(Context context, WatchAccount accountInfo) {
        if ((null != context) && (null != accountInfo)) {
            boolean result = false;
            // A null or non-1 force-call switch is sent as false.
            result = BabyInfoChangeUtils.JudgeChecked(accountInfo.getForceCallSwitch());
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.CHANGE_FORCE_CALL);
            goalIntent.putExtra("IsForceCall", result);
            context.sendBroadcast(goalIntent);
        }
    }

    /*********数据更新成功，学校服务*********/
    public static void sendIsSchooleMuteChangeBroadcast(Context context, WatchAccount accountInfo) {
        if ((null != context) && (null != accountInfo)) {
            boolean result = false;
            // A null or non-1 school-mute switch is sent as false.
            result = BabyInfoChangeUtils.JudgeChecked(accountInfo.getSchoolMuteSwitch());
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.CHANGE_SCHOOL_MUTE);
            goalIntent.putExtra("IsSchoolMute", result);
            context.sendBroadcast(goalIntent);
        }
    }

    /*********头像变化广播*********/
    public static void sendWatchHeadChangeBroadcast(Context context, String watchId) {
        // The watchId extra is set even when it is null.
        if (null != context) {
            Intent goalIntent = new Intent();
            goalIntent.setAction(BabyInfoConstants.CHANGE_HEAD);
            goalIntent.putExtra("watchId", watchId);
            context.sendBroadcast(goalIntent);
        }
    }

    /*********手表升级广播*********/
    public static void sendAgreeUpgradeWatchBroadcast(Context context, int isAuthorized) {
        // The context is not null-checked here, and the action is a literal not kept in
        // BabyInfoConstants.
        Intent broadcast = new Intent();
        broadcast.putExtra("isAuthorized", isAuthorized);
        broadcast.setAction("com.brirevan.watch.watch.version_agree");
        context.sendBroadcast(broadcast);
    }

    /****头像下载成功广播***/
    public static void sendDownLoadHeadSuccessBroadcast(Context context) {
        // No context check and no extras, so receivers get only the event.
        Intent broadcast = new Intent();
        broadcast.setAction(BabyInfoConstants.DOWNLOAD_HEAD_SUCCESS);
        context.sendBroadcast(broadcast);
    }

    /****头像上传失败广播***/
    public static void sendUpLoadHeadFailBroadcast(Context context) {
        // Like the download broadcast, it has no context check and no extras.
        Intent broadcast = new Intent();
        broadcast.setAction(BabyInfoConstants.UPLOAD_HEAD_FAIL);
        context.sendBroadcast(broadcast);
    }
}
