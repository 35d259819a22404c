/*
 * Stores the location screens' local settings in the default SharedTool store, using one fixed key
 * per value. Booleans cover the inner-map switch and the dialog and bubble do-not-tip flags. Longs
 * hold the bubble close, dialog close and watch-not-online command times, each taken from
 * SystemDateUtil when saved. Missing keys read as true for the inner map, false for the tip flags
 * and 0 for the times.
 */
package com.brirevan.location.view.controller;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;

/**
 * 定位模块页面的局部数据存储
 */

public class LocationSharedController {

    private static final String TAG = "LocationSharedController";
    private Context     context;
    private SharedTool  sharedTool;

    public LocationSharedController(Context context) {
        this.context = context;
        // Fetched once per instance; every getter and setter goes through this store.
        sharedTool = ShareToolManger.getDefaultInstance(context);
    }

    /**
     * 获取内部地图是否开启，默认开启
     */
    public boolean getInnerMapOpen() {
        return sharedTool.getBoolean("is_inner_map_open", true);
    }

    /**
     * 设置内部地图开关
     */
    public void setInnerMapOpen(boolean open) {
        sharedTool.saveBoolean("is_inner_map_open", open);
    }

    /**
     * 记录用户已手动设置过内部地图开关
     */
    public void markInnerMapModeSet() {
        // Only ever writes true; no method here resets it.
        sharedTool.saveBoolean("is_inner_map_mode_set", true);
    }


    public static boolean getIsInnerMapOpenFromSP(Context context) {
        // Builds a throwaway instance just for this read, so callers need no instance of their
        // own.
        LocationSharedController locationSharedController = new LocationSharedController(context);
        return locationSharedController.getInnerMapOpen();
    }

    /**
     * 获取不再提示对话框开关状态
     */
    public boolean isDialogDoNotTipAgain() {
        return sharedTool.getBoolean("is_dialog_do_not_tip_again", false);
    }

    /**
     * 设置不再提示对话框开关状态
     */
    public boolean setDialogDoNotTipAgain(boolean tipAgain) {
        // The flag is stored as passed, so true makes isDialogDoNotTipAgain return true. The
        // result of saveBoolean is passed back to the caller.
        return sharedTool.saveBoolean("is_dialog_do_not_tip_again", tipAgain);
    }

    /**
     * 获取不再提示气泡开关状态
     */
    public boolean isBubbleDoNotTipAgain() {
        return sharedTool.getBoolean("is_bubble_do_not_tip_again", false);
    }

    /**
     * 设置不再提示气泡开关状态
     */
    public boolean setBubbleDoNotTipAgain(boolean tipAgain) {
        return sharedTool.saveBoolean("is_bubble_do_not_tip_again", tipAgain);
    }

    /**
     * 根据当前时间保存气泡被关闭时间存储
     */
    public boolean saveBubbleCloseDate() {
        long time = SystemDateUtil.getCurrentDate().getTime();
        return sharedTool.saveLong("bubble_close_date", time);
    }

    /**
     * 获取保存的气泡被关闭时间存储毫秒数
     */
    public long getBubbleCloseDate() {
        // Returns 0 when nothing was saved, so the current time minus this value is then very
        // large.
        return sharedTool.getLong("bubble_close_date", 0);
    }

    /**
     * 根据当前时间保存对话框被关闭时间存储
     */
    public boolean saveDialogCloseDate() {
        long time = SystemDateUtil.getCurrentDate().getTime();
        return sharedTool.saveLong("dialog_close_date", time);
    }

    /**
     * 获取保存的对话框被关闭时间存储毫秒数
     */
    public long getDialogCloseDate() {
        return sharedTool.getLong("dialog_close_date", 0);
    }

    /**
     * 根据当前时间保存手表不在线指令时间存储
     */
    public void saveWatchNotOnlineCmdTime() {
        long time = SystemDateUtil.getCurrentDate().getTime();
        // Unlike the other two save methods, this one drops the save result.
        sharedTool.saveLong("watch_not_online_cmd_time", time);
    }

    /**
     * 获取保存的手表不在线指令时间存储毫秒数
     */
    public long getWatchNotOnlineCmdTime() {
        return sharedTool.getLong("watch_not_online_cmd_time", 0);
    }
}
