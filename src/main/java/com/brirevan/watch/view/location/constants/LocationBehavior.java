/*
 * Defines the action names used for location analytics events and sends those events through
 * BehaviorUtil.countEvent under the "location" module. reportClickBehavior maps a clicked view id
 * to one action, and reportBehavior sends whatever action it is given. reportLocationStatus also
 * attaches a map of connection and request details. The first two methods stamp each event with a
 * string built from SystemDateUtil.b() through TimeFormatUtil.a. The status method instead uses
 * the caller's request time and reads static fields of LocationHelper, PushStatus and
 * HomePageHelper, so those fields must be set before it is called.
 */
package com.brirevan.watch.view.location.constants;

import android.content.Context;

import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.BehaviorUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.location.helper.LocationHelper;

import java.util.Date;
import java.util.HashMap;

/**
 * 位置信息行为埋点类
 */
public class LocationBehavior {

    private static final String STATE_DATA = "state_data";

    //位置信息使用的module
    public static final String MODULE_LOCATION = "location";

    //更新位置
    public static final String ACTION_LOCATION_UPDATE = "location_update";
    //放大地图
    public static final String ACTION_MAP_ZOOM_OUT = "map_zoom_out";
    //缩小地图
    public static final String ACTION_MAP_ZOOM_IN = "map_zoom_in";
    //切换地图类型
    public static final String ACTION_LOCATION_CHANGE_TYPE = "location_change_type";
    //查看失败详情
    public static final String ACTION_LOCATION_FAIL_DETAIL = "location_fail_detail";
    //查看动态图
    public static final String ACTION_LOCATION_TAP_MOTION = "location_tap_motion";
    //定位孩子
    public static final String ACTION_LOCATION_FIND_CHILD = "location_find_child";
    //查看定位信息
    public static final String ACTION_LOCATION_TAP_INFORMATION = "location_tap_information";

    /**
     * 定位信息详情埋点
     */
    public static final String ACTION_LOCATION_STATUS_DETAIL = "location_status_detail";

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    public static final String ACTION_NETWORK_APP = "network_app";
    //等待手表超时
    public static final String ACTION_OVERTIME_WATCH = "overtime_watch";
    //等待服务器超时，查询到有更新的位置
    public static final String ACTION_OVERTIME_SERVER_HAS_NEW = "overtime_server_has_new";
    //等待服务器超时，查询到没有更新的位置
    public static final String ACTION_OVERTIME_SERVER_NO_NEW = "overtime_server_no_new";
    //等待服务器超时，查询位置失败
    public static final String ACTION_OVERTIME_SERVER_FAIL = "overtime_server_fail";
    //推送成功
    public static final String ACTION_SUCCESS_PUSH = "success_push";
    /**
     * Neither switch-close action appears in reportClickBehavior, so from this class they can only
     * be sent by passing them as the action to reportBehavior.
     */
    public static final String ACTION_SWITCH_CLOSE_PUSH_LOCATION_VIEW = "location_switch_close_push_location_view";
    public static final String ACTION_SWITCH_CLOSE_ALERT_VIEW = "location_switch_close_alert_view";
    //关闭定位开关后的查看详情
    public static final String ACTION_SWITCH_CLOSE_DETAIL = "location_switch_close_detail";

    private static final String KEY_TYPE = "type";
    private static final String KEY_CODE = "code";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIME = "time";


    /**
     * 定位用户行为/状态埋点
     *
     * @param context 上下文
     * @param id      id
     */
    public static void reportClickBehavior(Context context, int id) {
        // The Date from SystemDateUtil.b() is turned into the event's time string by passing its
        // getTime() milliseconds to TimeFormatUtil.a; every branch below sends that same string.
        Date date = SystemDateUtil.b();
        String timeStr = TimeFormatUtil.a(date.getTime());
        // A view id not listed here matches no case, so the switch ends without sending any event.
        switch (id) {
            case R.id.location_type_imgbtn://查看定位信息
                BehaviorUtil.countEvent(context, ACTION_LOCATION_TAP_INFORMATION, MODULE_LOCATION, timeStr, null);
                break;
            // Both ids share one case, so tapping the switch-closed text and tapping the info
            // header record the same fail-detail action.
            case R.id.tv_watch_location_switch_is_close://关闭定位开关 查看失败详情
            case R.id.location_info_top_tv://查看失败详情
                BehaviorUtil
                        .countEvent(context, ACTION_LOCATION_FAIL_DETAIL, MODULE_LOCATION, timeStr, null);
                break;
            case R.id.location_info_motion_state://查看动态图
                BehaviorUtil.countEvent(context, ACTION_LOCATION_TAP_MOTION, MODULE_LOCATION, timeStr, null);
                break;
            case R.id.location_map_type_btn://切换地图类型
                BehaviorUtil.countEvent(context, ACTION_LOCATION_CHANGE_TYPE, MODULE_LOCATION, timeStr, null);
                break;
            case R.id.locate_navi_child://我的位置
                BehaviorUtil.countEvent(context, ACTION_LOCATION_FIND_CHILD, MODULE_LOCATION, timeStr, null);
                break;
            case R.id.location_btn://更新位置
                BehaviorUtil.countEvent(context, ACTION_LOCATION_UPDATE, MODULE_LOCATION, timeStr, null);
                break;
            // Each zoom button is paired with the constant whose own comment matches it (enlarge
            // or shrink), so the button and constant names do not line up; the strings sent here
            // are what analytics reports see.
            case R.id.location_zoom_in_btn://放大地图
                BehaviorUtil.countEvent(context, ACTION_MAP_ZOOM_OUT, MODULE_LOCATION, timeStr, null);
                break;
            case R.id.location_zoom_out_btn://缩小地图
                BehaviorUtil.countEvent(context, ACTION_MAP_ZOOM_IN, MODULE_LOCATION, timeStr, null);
                break;
        }
    }

    /**
     * 定位信息详情埋点
     * ImStatus：IM的状态码
     * IsNetConnected：网络是否连接
     * NetworkType：网络类型
     * Hostname：IM地址
     * Port：IM端口号
     * Type：定位类型
     * Code：返回码
     * Result：返回结果
     * StartTime：请求开始时间
     * Time：返回结果时间
     * Uid：用户id（如“a[xxx]”）
     * WatchStatus：手表状态
     */
    public static void reportLocationStatus(Context context, int code, String result, long requestTime) {
        // Every value is stored as a string, and the numeric fields are converted by concatenating
        // them with "".
        HashMap<String, String> map = new HashMap<>();
        map.put("ImStatus", PushStatus.statusCode + "");
        map.put("IsNetConnected", NetUtil.getNetworkTag(context));
        map.put("NetworkType", NetUtil.getNetworkType(context));
        map.put("Hostname", SyncPushClient.g().y());
        map.put("Port", SyncPushClient.g().z() + "");
        // Type and StartTime come from LocationHelper's static fields rather than from parameters,
        // so they hold whatever the last request stored there.
        map.put("Type", LocationHelper.locationType + "");
        map.put("Code", code + "");
        map.put("Result", result);
        map.put("StartTime", TimeFormatUtil.a(LocationHelper.startTime));
        // requestTime is used both for the Time entry and as the event's time string, whereas the
        // other two methods build their time string from SystemDateUtil.b().
        map.put("Time", TimeFormatUtil.a(requestTime));
        // The id is wrapped in brackets with an "a" prefix; for example, an id X is sent as
        // "a[X]".
        map.put("Uid", "a[" + UUIDUtil.getUUID() + "]");
        map.put("WatchStatus", HomePageHelper.d + "");
        BehaviorUtil.countEvent(context, ACTION_LOCATION_STATUS_DETAIL, MODULE_LOCATION,
                TimeFormatUtil.a(requestTime), map);
    }

    /**
     * 上报相关Action事件
     *
     * @param context 上下文
     * @param action  上报事件
     */
    public static void reportBehavior(Context context, String action) {
        // Builds the time string the same way as reportClickBehavior; the action is passed through
        // unchecked, so strings not declared in this class are sent as given.
        Date date = SystemDateUtil.b();
        String timeStr = TimeFormatUtil.a(date.getTime());
        BehaviorUtil.countEvent(context, action, MODULE_LOCATION, timeStr, null);
    }
}
