/*
 * Sends zone and school-guard requests to the host in the static baseUrl, which setBaseUrl
 * replaces for every instance. Each method calls BaseHttp's three-argument get or put through
 * super, with the watch id and any type code in the path. Zone creation and the family Wi-Fi
 * update send a bean as the PUT body. The listener receives the outcome, and the method returns
 * the RequestHandle.
 */
package com.brirevan.watch.net.watch.http.schoolguard;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;

/**
 * Desc: 课上守护接口类
 */
public class SchoolGuardHttp extends BaseHttp {

    /**
     * Static, so setBaseUrl changes the host used by all zone requests.
     */
    private static String baseUrl = "http://location.watch.watchservice.example";

    public SchoolGuardHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrls) {
        // Each request reads baseUrl when it is built, so the change reaches only later calls.
        baseUrl = baseUrls;
    }

    /**
     * PUT /zone/new
     * 创建电子围栏
     * @return
     */
    public RequestHandle createZone(NetSchoolGuardSet netSchoolGuardSet, BaseResultListener baseResultListener){
        // The new zone is defined entirely by the bean, and the path has no id.
        return super.put(baseUrl, "/zone/new", netSchoolGuardSet, baseResultListener);
    }

    /**
     * PUT /zone/familyWifi/{watchId}
     * 更新围栏上传家庭Wi-Fi
     * @return
     */
    public RequestHandle updateFamilyWifi(String watchId, NetWifiBean netWifiBean, BaseResultListener baseResultListener) {
        // watchId goes in the path and the Wi-Fi data goes in the body.
        return super.put(baseUrl, "/zone/familyWifi/" + watchId, netWifiBean, baseResultListener);
    }

    /**
     * GET /zone/new/{watchId}/{type}
     * 修改电子围栏获取详情
     *
     * @return
     */
    public RequestHandle getNewZone(String watchId, int type, BaseResultListener baseResultListener) {
        // type is appended as a decimal int, so (w1, 2) gives /zone/new/w1/2.
        return super.get(baseUrl, "/zone/new/" + watchId + "/" + type, baseResultListener);
    }

    /**
     * GET /zone/watch/{watchId}
     * 获取wifiid、地理描述、学校地址、家庭地址
     *
     * @return
     */
    public RequestHandle getWatchZone(String watchId, BaseResultListener baseResultListener) {
        return super.get(baseUrl, "/zone/watch/" + watchId, baseResultListener);
    }

    /**
     * PUT /zone/mainswitch/{watchId}/{type}
     * 电子围栏-总开关
     *
     * @return
     */
    public RequestHandle setMainSwitch(String watchId, int type, BaseResultListener baseResultListener) {
        // Both inputs travel in the path, and the body argument is the fixed string nulldata.
        return super.put(baseUrl, "/zone/mainswitch/" + watchId + "/" + type, "nulldata", baseResultListener);
    }

    /**
     * GET /zone/familyWifi/{watchId}
     * 获取家庭Wifi信息
     *
     * @return
     */
    public RequestHandle getFamilyWifi(String watchId, BaseResultListener baseResultListener) {
        return super.get(baseUrl, "/zone/familyWifi/" + watchId, baseResultListener);
    }

    /**
     * GET /zone/mainswitch/{watchId}
     * 获取主开关状态
     *
     * @return
     */
    public RequestHandle getMainSwitch(String watchId, BaseResultListener baseResultListener) {
        // Uses the same /zone/mainswitch/{watchId} prefix as setMainSwitch, but as a GET with no
        // type segment.
        return super.get(baseUrl, "/zone/mainswitch/" + watchId, baseResultListener);
    }

    /**
     * GET /schoolguardpush/watchid/{watchId}
     *向服务器注册的接口
     * @return
     */
    public RequestHandle getSchoolGuardPush(final String watchId, BaseResultListener baseResultListener) {
        return super.get(baseUrl, "/schoolguardpush/watchid/" + watchId, baseResultListener);
    }

    /**
     * GET /zone/recommendwifis/{watchId}
     * 获取推荐Wifi列表
     *
     * @return
     */
    public RequestHandle getRecommendWifis(final String watchId, BaseResultListener baseResultListener) {
        return super.get(baseUrl, "/zone/recommendwifis/" + watchId, baseResultListener);
    }

}
