/*
 * Static helpers that save and read small per-device values through the default SharedTool that
 * ShareToolManger returns for the given Context. Each save and get pair builds the same key, so a
 * value reads back only when the same key or watch id is passed. The switch flag reads as false
 * until it has been saved.
 */
package com.brirevan.account.shared;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;

public class AccountShared {


    /**
     * The value is stored under "current.id." plus key, so key "a" gives "current.id.a";
     * getCurrentWatchId must receive the same key to find it.
     */
    public static void saveCurrentWatchId(Context context, String key, String id) {
        SharedTool shareTool = ShareToolManger.getDefaultInstance(context);
        shareTool.saveString("current.id."+key, id);
    }

    public static String getCurrentWatchId(Context context, String key) {
        return ShareToolManger.getDefaultInstance(context)
                .getString("current.id."+key);
    }

    public static void saveSwitchState(Context context, boolean state) {
        SharedTool shareTool = ShareToolManger.getDefaultInstance(context);
        shareTool.saveBoolean("SWITCH_STATE", state);
    }

    public static boolean getSwitchState(Context context){
        return ShareToolManger.getDefaultInstance(context)
                .getBoolean("SWITCH_STATE", false);

    }
    public static void saveHeadKey(Context context,String watchId,String headKey){
        SharedTool shareTool = ShareToolManger.getDefaultInstance(context);
        shareTool.saveString("headKey_"+watchId,headKey);
    }
    public static String getHeadKey(Context context,String watchId){
        return ShareToolManger.getDefaultInstance(context).
                getString("headKey_"+watchId);
    }

}
