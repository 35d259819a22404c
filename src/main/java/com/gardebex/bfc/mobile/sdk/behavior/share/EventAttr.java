/*
 * Holds one behavior event and writes it as a database row through insert. Fields come from the
 * full constructor or from chained setters that return this. recordTime and calcuDuring work as a
 * pair keyed by functionName. recordTime stores a start time in SystemDBHelper. calcuDuring reads
 * it back, returns the elapsed milliseconds and deletes the entry, so the next recordTime can
 * store again.
 */
package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;

/**
 * used to hold event data.
 */
public class EventAttr implements DBOperator{

    public enum EType {
        ACTIVITY_IN(1),
        ACTIVITY_OUT(2),
        APP_IN(3),
        APP_OUT(4),
        CLICK(5),
        SEARCH(6),
        CUSTOM(7),
        COUNT(8),
        EXCEPTION(9),
        MONITORURL(14);
        
        

        /**
         * The stored eventType is this numeric code, not the enum ordinal.
         */
        private int code;

        private EType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    String eventName = "";
    String functionName = "";
    int eventType = 0;

    String trigTime = "";
    String trigValue = "";
    String page = "";
    String moduleDetail = "";

    /**
     * Only the type is set; all string fields keep their empty-string defaults.
     */
    public EventAttr(int eventType) {
        this.eventType = eventType;
    }

    public EventAttr(String eventName, String functionName, EType eventType, String trigTime, String trigValue,
            String page, String moduleDetail) {
        this.eventName = eventName;
        this.functionName = functionName;
        this.eventType = eventType.getCode();
        this.trigTime = trigTime;
        this.trigValue = trigValue;
        this.page = page;
        this.moduleDetail = moduleDetail;
    }

    public int GetEventtype() {
        return eventType;
    }

    public String GetFunctionName() {
        return functionName;
    }

    public String GetModuleDetail() {
        return moduleDetail;
    }

    public String GetPage() {
        return page;
    }

    /**
     * Returns 0 when functionName is empty, when no start was recorded, or on any error. For
     * example, a start stored at 5000 ms with the call at 12000 ms of elapsedRealtime returns
     * 7000.
     */
    public long calcuDuring(Context context) {
        long during = 0;
        try {
            SystemDBHelper mSystemDBHelper = new SystemDBHelper(context);
            if(!TextUtils.isEmpty(functionName) && (mSystemDBHelper.getLong(functionName, -1) != -1)){
                long time = mSystemDBHelper.getLong(functionName, 0);
                // This is the same clock recordTime uses, so the difference is in milliseconds.
                long endTime = SystemClock.elapsedRealtime();
                during = endTime - time;
                mSystemDBHelper.delete(functionName);
            }else{
                LogUtil.e("recordTime", "The functionName: "+functionName+" is empty or the map don't containsKey!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return during;
    }

    @Override
    public void insert(ContentValues values) {
         // Column keys match the field names; eventType goes in as its integer code.
         values.put("eventName", eventName);
         values.put("functionName", functionName);
         values.put("eventType", eventType);

         values.put("trigTime",trigTime);
         values.put("trigValue", trigValue);
         values.put("page", page);
         values.put("moduleDetail", moduleDetail);
    }

    /**
     * Returns true only when functionName is non-empty and no start is stored yet. An existing
     * start is kept, not overwritten, until calcuDuring clears it.
     */
    public boolean recordTime(Context context){
        boolean flag = false;
        if(TextUtils.isEmpty(functionName)){
            LogUtil.e("recordTime","The functionName is empty!");
        }else{
            try {
                SystemDBHelper mSystemDBHelper = new SystemDBHelper(context);
                // -1 is the not-yet-recorded marker for this lookup.
                if(mSystemDBHelper.getLong(functionName, -1) == -1){
                    long time = SystemClock.elapsedRealtime();
                    mSystemDBHelper.putLong(functionName, time);
                    flag = true;
                }else{
                    LogUtil.e("recordTime", "The functionName has record !!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public EventAttr setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public EventAttr setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    public EventAttr setModuleDetail(String moduleDetail) {
        this.moduleDetail = moduleDetail;
        return this;
    }

    public EventAttr setPage(String page) {
        this.page = page;
        return this;
    }

    public EventAttr setTrigTime(String trigTime) {
        this.trigTime = trigTime;
        return this;
    }

    public EventAttr setTrigValue(String trigValue) {
        this.trigValue = trigValue;
        return this;
    }
}
