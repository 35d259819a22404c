/*
 * Creates, updates, reads and cancels holiday guard settings, and reads typed constants, all on
 * the host in the static baseUrl. Create and update send the same HolidayGuardSet to the same
 * "/holidayguard/" path; only POST versus PUT tells them apart. Cancelling is a PUT with no body
 * and the watch id in the path. setBaseUrl changes the host for every instance from the next
 * request on.
 */
package com.brirevan.watch.net.watch.http.holidayguard;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;

public class HolidayGuardHttp extends BaseHttp {

    /**
     * Starts with the same value as LocationHttp's host, but the two fields are separate, so
     * setting one leaves the other unchanged.
     */
    private static String baseUrl = "http://location.watch.vendor.example";

    public HolidayGuardHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrl) {
        HolidayGuardHttp.baseUrl = baseUrl;
    }

    /**
     * 新增假日守护
     * @param holidayGuardSet
     * @param listener
     * @return
     */
    public RequestHandle addHolidayGuard(HolidayGuardSet holidayGuardSet,
                                         BaseResultListener listener) {
        return super.post(baseUrl, "/holidayguard/", holidayGuardSet, listener);
    }

    /**
     * 更新假日守护
     * @param holidayGuardSet
     * @param listener
     * @return
     */
    public RequestHandle updateHolidayGuard(HolidayGuardSet holidayGuardSet,
                                            BaseResultListener listener) {
        // Same path and body as addHolidayGuard; only the PUT method marks this request as an
        // update.
        return super.put(baseUrl, "/holidayguard/", holidayGuardSet, listener);
    }

    /**
     * 获取假日守护
     * @param watchId
     * @param listener
     * @return
     */
    public RequestHandle getHolidayGuardByWatchId(String watchId, BaseResultListener listener) {
        return super.get(baseUrl, "/holidayguard/watchid/" + watchId, listener);
    }

    /**
     * 通知服务端定时任务作废
     * @param watchId
     * @param listener
     * @return
     */
    public RequestHandle deleteHolidayGuard(String watchId, BaseResultListener listener) {
        // No body is sent; the watch id in the path alone selects the guard, e.g.
        // "/holidayguard/W1".
        return super.put(baseUrl, "/holidayguard/" + watchId, listener);
    }

    /**
     * 根据类型获取常量配置
     */
    public RequestHandle getConstant(String type, BaseResultListener listener) {
        // The type string goes straight into the path, so type "a" reads "/constant/a" on this
        // host. LocationHttp instead fetches a fixed constant from the default host.
        return super.get(baseUrl, "/constant/" + type, listener);
    }

}
