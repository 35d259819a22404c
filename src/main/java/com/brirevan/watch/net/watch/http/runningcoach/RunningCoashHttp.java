/*
 * Builds running-record requests against the host in the static baseUrl, which setBaseUrl can
 * replace for all instances. Each method starts from a /sportweather/run/i3/ path, appends its
 * arguments as slash-separated segments in parameter order, then calls BaseHttp's three-argument
 * get. Every call here is a GET, deletion included. isEncryptionEnabled returns false for this
 * class.
 */
package com.brirevan.watch.net.watch.http.runningcoach;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;

/**
 * Desc:  跑步教练网络请求
 */

public class RunningCoashHttp extends BaseHttp {

    /**
     * Static, so setBaseUrl changes the host for every instance of this class.
     */
    private static String baseUrl = "https://sport.watch.watchservice.example";

    public RunningCoashHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrls) {
        // Each request method reads baseUrl at call time, so the new host applies only to requests
        // built afterwards.
        baseUrl = baseUrls;
    }

    public RequestHandle getYearMonthRunRecordDetail(String watchid, String accountId, int year, int month, int day, BaseResultListener baseResultListener) {
        String getYearMonthRunRecordDetail_path = "/sportweather/run/i3/getYearMonthRunRecordDetail";
        StringBuilder sb = new StringBuilder();
        sb.append(getYearMonthRunRecordDetail_path);
        sb.append("/").append(watchid);
        sb.append("/").append(accountId);
        // year, month and day are appended as plain decimal ints with no padding, so month 3
        // becomes /3, not /03.
        sb.append("/").append(year);
        sb.append("/").append(month);
        sb.append("/").append(day);
        return get(baseUrl, sb.toString(),baseResultListener);
    }

    /**
     * 根据开始结束时间获取跑步记录
     * @param watchid 手表ID
     * @param accountId 账户ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param pageSize 每页显示条数
     * @param offset 偏移值
     * @param baseResultListener 结果回调函数
     * @return
     */
    public RequestHandle getRunRecordDetail(String watchid, String accountId, long startTime, long endTime ,Integer pageSize ,Integer offset, BaseResultListener baseResultListener) {
        String getRunRecordDetail_path = "/sportweather/run/i3/getRunRecordDetail";
        StringBuilder sb = new StringBuilder();
        sb.append(getRunRecordDetail_path);
        sb.append("/").append(watchid);
        sb.append("/").append(accountId);
        sb.append("/").append(startTime);
        sb.append("/").append(endTime);
        // For w1, a1, startTime 1000, endTime 2000, pageSize 10 and offset 20, the path ends
        // /w1/a1/1000/2000/10/20. pageSize and offset are boxed Integers, so a null is sent as the
        // text null.
        sb.append("/").append(pageSize);
        sb.append("/").append(offset);
        return get(baseUrl, sb.toString(),baseResultListener);
    }

    /**
     * 删除月汇总中的单条数据
     * @param watchid 手表ID
     * @param accountId accountId
     * @param id 当前记录对应的ID
     * @param time
     * @param baseResultListener 结果回调
     * @return
     */
    public RequestHandle deleteRunRecord(String watchid, String accountId, long id, String time, BaseResultListener baseResultListener) {
        String deleteRunRecord_path = "/sportweather/run/i3/deleteRunRecord";
        StringBuilder sb = new StringBuilder();
        sb.append(deleteRunRecord_path);
        sb.append("/").append(watchid);
        sb.append("/").append(accountId);
        sb.append("/").append(id);
        sb.append("/").append(time);
        // Deletion goes through get like the reads do; id is a long segment, and time is a String
        // placed last.
        return get(baseUrl, sb.toString(),baseResultListener);
    }

    /**
     * 获取用户跑步等级信息
     * @param watchid 手表ID
     * @param accountId 账户ID
     * @param baseResultListener
     * @return
     */
    public RequestHandle getRunLevel(String watchid, String accountId, BaseResultListener baseResultListener) {
        String getRunLevel_path = "/sportweather/run/i3/getRunLevel";
        StringBuilder sb = new StringBuilder();
        sb.append(getRunLevel_path);
        sb.append("/").append(watchid);
        sb.append("/").append(accountId);
        // getRunLevel, getWeekRunData and getRunInfo share this two-segment form of watchid then
        // accountId, and differ only in the final path name.
        return get(baseUrl, sb.toString(),baseResultListener);
    }

    public RequestHandle getWeekRunData(String watchid, String accountId, BaseResultListener baseResultListener) {
        String getWeekRunData_path = "/sportweather/run/i3/getWeekRunData";
        StringBuilder sb = new StringBuilder();
        sb.append(getWeekRunData_path);
        sb.append("/").append(watchid);
        sb.append("/").append(accountId);
        return get(baseUrl, sb.toString(),baseResultListener);
    }

    public RequestHandle getRunInfo(String watchid, String accountId, BaseResultListener baseResultListener) {
        String getRunInfo_path = "/sportweather/run/i3/getRunInfo";
        StringBuilder sb = new StringBuilder();
        sb.append(getRunInfo_path);
        sb.append("/").append(watchid);
        sb.append("/").append(accountId);
        return get(baseUrl, sb.toString(),baseResultListener);
    }


    @Override
    protected boolean isEncryptionEnabled() {
        // Answers false to BaseHttp's encryption check for every instance of this class.
        return false;
    }
}
