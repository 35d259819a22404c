/*
 * Wraps SharedTool to persist location-screen settings. These are the last watch coordinates, an
 * indoor-map flag, "don't tip again" flags and close times for a dialog and a bubble, and the time
 * a command was sent to an offline watch. Each instance takes SharedTool.getInstance in its
 * constructor, and every accessor reads or writes one fixed key. Times come from
 * SystemDateUtil.getCurrentDate in milliseconds. The long getters return 0 when nothing was saved,
 * and the boolean getters return false.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;

import java.util.Date;

/**
 * @class describe 保存或从SP中获取LocationModule或LocationActivity相关参数的控制类
 */
public class LocationSharedController {
    private static final String TAG = "LocationSharedController";

    private Context context;

    private SharedTool sharedTool;

    /**
     * The watch id is checked but is not part of this key, so the latest save for any watch
     * replaces the stored coordinates.
     */
    private static final String LAST_WATCH_LATLNG = "watch_latlng";
    private static final String INNER_MAP_OPEN = "is_inner_map_open";
    private static final String DIALOG_NOT_TIP_AGAIN = "is_dialog_do_not_tip_again";
    private static final String BUBBLE_NOT_TIP_AGAIN = "is_bubble_do_not_tip_again";
    private static final String DIALOG_CLOSE_DATE = "dialog_close_date";
    private static final String BUBBLE_CLOSE_DATE = "bubble_close_date";
    private static final String WATCH_NOT_ON_LINE_CMD_TIME = "watch_not_online_cmd_time";

    public LocationSharedController(Context context) {
        this.context = context;
        this.sharedTool = SharedTool.getInstance(context);
    }

    /**
     * 保存手表最后一次定位的经纬度信息到sp
     *
     * @param baseMapLatLng baseMap经纬度
     * @param watchId       手表id
     */
    private void saveLastWatchLatLng(String watchId, BaseMapLatLng baseMapLatLng) {
        // Nothing is written when the id is empty, the coordinates are null, or JSON serialization
        // yields an empty string.
        if ((TextUtils.isEmpty(watchId)) || (baseMapLatLng == null)) {
            return;
        }

        String latLng = JSONUtil.toJSON(baseMapLatLng);
        if (TextUtils.isEmpty(latLng)) {
            return;
        }

        sharedTool.saveString(LAST_WATCH_LATLNG, latLng);
    }

    /**
     * 保存手表最后一次定位的经纬度信息到sp
     *
     * @param dbLocation 手表定位对象
     */
    public void saveLastWatchLatLng(DBLocation dbLocation) {
        // Extracts the id and coordinates through LocationFunctionHelper; the private overload
        // checks both again before saving as JSON.
        String watchId = LocationFunctionHelper.getWatchId(dbLocation);
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        BaseMapLatLng baseMapLatLng = LocationFunctionHelper.getMapLatLng(dbLocation);
        if (baseMapLatLng == null) {
            return;
        }

        saveLastWatchLatLng(watchId, baseMapLatLng);
    }


    //手表列表室内地图第一次打开标志
    public boolean getIsInnerMapOpenFromSP() {
        return this.sharedTool.getBoolean(INNER_MAP_OPEN, false);
    }

    public void saveIsInnerMapOpenToSP(boolean isInnerMapOpen) {
        this.sharedTool.saveBoolean(INNER_MAP_OPEN, isInnerMapOpen);
    }

    /**
     * Builds a new instance on every call, for callers without a controller.
     */
    public static boolean getIsInnerMapOpenFromSP(Context context) {
        LocationSharedController controller = new LocationSharedController(context);
        return controller.getIsInnerMapOpenFromSP();
    }

    /**
     * only for dialog
     */
    public boolean getDialogNotTipAgainFromSP() {
        return this.sharedTool.getBoolean(DIALOG_NOT_TIP_AGAIN, false);
    }

    public boolean saveDialogNotTipAgainToSP(boolean falg) {
        // Returns SharedTool's result for the write.
        return this.sharedTool.saveBoolean(DIALOG_NOT_TIP_AGAIN, falg);
    }

    /**
     * only for bubble
     */
    public boolean getBubbleNotTipAgainFromSP() {
        return this.sharedTool.getBoolean(BUBBLE_NOT_TIP_AGAIN, false);
    }

    public boolean saveBubbleNotTipAgainFromSP(boolean falg) {
        // Despite the name, this writes the bubble flag and returns SharedTool's result.
        return this.sharedTool.saveBoolean(BUBBLE_NOT_TIP_AGAIN, falg);
    }

    /**
     * only for bubble
     */
    public boolean saveBubbleCloseDateFromSP() {
        // Stores the current time in epoch milliseconds; getBubbleCloseDateFromSP returns 0 until
        // this has run once.
        Date nowDate = SystemDateUtil.getCurrentDate();
        long currentTime = nowDate.getTime();
        return this.sharedTool.saveLong(BUBBLE_CLOSE_DATE, currentTime);
    }

    public long getBubbleCloseDateFromSP() {
        return this.sharedTool.getLong(BUBBLE_CLOSE_DATE, 0);
    }

    /**
     * only for dialog
     */
    public boolean saveDialogCloseDateFromSP() {
        // Same pattern as the bubble close date, under its own key.
        Date nowDate = SystemDateUtil.getCurrentDate();
        long currentTime = nowDate.getTime();
        return this.sharedTool.saveLong(DIALOG_CLOSE_DATE, currentTime);
    }

    public long getDialogCloseDateFromSP() {
        return this.sharedTool.getLong(DIALOG_CLOSE_DATE, 0);
    }

    /**
     * 未上线手表发送命令后保存时间到sp
     */
    public void saveWatchNotOnLineCMDTime() {
        Date nowDate = SystemDateUtil.getCurrentDate();
        long currentTime = nowDate.getTime();
        // Unlike the dialog and bubble variants, the save result is not returned here.
        sharedTool.saveLong(WATCH_NOT_ON_LINE_CMD_TIME, currentTime);
    }

    /**
     * 从sp中获取未上线手表发送命令时间
     */
    public long getWatchNotOnLineCMDTime() {
        // 0 means no command time has been saved yet.
        return this.sharedTool.getLong(WATCH_NOT_ON_LINE_CMD_TIME, 0);
    }
}
