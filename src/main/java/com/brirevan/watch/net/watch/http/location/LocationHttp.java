/*
 * Wraps location endpoints on two hosts. setLocationFrequency and getLocation pass the static
 * baseUrl. The constant, watch push, multi-location and motion-state calls pass none and go to
 * BaseHttp's default host, so setBaseUrl moves only those first two requests. Each method returns
 * BaseHttp's RequestHandle and reports through the listener.
 */
package com.brirevan.watch.net.watch.http.location;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.service.location.PushBean;
import com.brirevan.watch.view.location.bean.Frequency;

public class LocationHttp extends BaseHttp {

    private static String baseUrl = "http://location.watch.vendor.example";

    public LocationHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrl) {
        LocationHttp.baseUrl = baseUrl;
    }

    /**
     * 获得间隔相关的配置数据
     * @param listener 回调
     * @return go api: /constant/1704
     */
    public RequestHandle getLocationConstant(BaseResultListener listener) {
        // Uses a fixed constant id and no base URL, unlike HolidayGuardHttp.getConstant, which
        // takes the type as an argument and uses its own host.
        return super.get("/constant/1704", listener);
    }

    /**
     * 手表端请求定位
     * @param push     Push实体
     * @param listener 回调
     * @return go api: /push/watch/
     */
    public RequestHandle pushLocation(PushBean push,
                                      BaseResultListener listener) {
        // The PushBean is the POST body, and the path ends in a slash.
        return super.post("/push/watch/", push, listener);
    }

    /**
     * 批量分组定位频率设置
     *
     * @param listener
     * @return go api: /location/frequency
     */
    public RequestHandle setLocationFrequency(Frequency frequency,
                                              BaseResultListener listener) {
        // The Frequency bean is the only input and is sent to the location host held in baseUrl.
        return super.post(baseUrl, "/location/frequency", frequency, listener);
    }

    /**
     * 多人位置
     *
     * @param listener
     * @return go api: /location/multilocation
     */
    public RequestHandle getMultiLocation(BaseResultListener listener) {
        // Takes nothing but the listener, so no id from this method narrows the request.
        return super.get("/location/multilocation", listener);
    }

    /**
     * 获取运动状态
     *
     * @param WxOpenId
     * @param listener
     * @return
     */
    public RequestHandle getMotionState(String WxOpenId, BaseResultListener listener) {
        // The id passed in is appended to the path as given.
        return super.get("/location/motionstate/" + WxOpenId, listener);
    }

    /**
     * 获取设备最新位置
     * @param watchId
     * @param listener
     * @return
     */
    public RequestHandle getLocation(String watchId, BaseResultListener listener) {
        // For watchId "W1" this sends a GET for "/location/W1" to the location host.
        return super.get(baseUrl, "/location/" + watchId, listener);
    }
}
