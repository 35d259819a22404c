/*
 * Carries a switch search request: the switch ids to look up, the search type and the watch id.
 * The type is 1 for app forbidding (SEARCH_TYPE_FUNCTION_FORBID) and 2 for function trial
 * (SEARCH_TYPE_FUNCTION_TRIAL). The class only has accessors, plus a toString for logging.
 */
package com.brirevan.watch.view.funtrial.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 功能试用/应用禁用 搜索bean
 */
public class WatchSwitchSearchBean {

    // 搜索类型  1:应用禁用
    public static final int SEARCH_TYPE_FUNCTION_FORBID = 1;
    // 搜索类型  2:功能试用
    public static final int SEARCH_TYPE_FUNCTION_TRIAL = 2;

    private ArrayList<Integer> switchIds;
    /**搜索类型*/
    private int type;
    private String watchId;

    public ArrayList<Integer> getSwitchIds() {
        return switchIds;
    }

    public void setSwitchIds(ArrayList<Integer> switchIds) {
        this.switchIds = switchIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "WatchSwitchSearchBean{" +
                "switchIds=" + switchIds +
                ", type=" + type +
                ", watchId='" + watchId + '\'' +
                '}';
    }

    /**
     * Source-retention marker annotation with no members; it is not kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionSearchType {
    }
}
