/*
 * Builds and sends analytics events for the location screens, and every report goes through
 * BehaviorUtil.countEvent under one shared category. Most methods are stateless one-shot
 * reporters. The location result reports instead read static maps that persist across calls:
 * request times keyed by uid, push flags keyed by location createTime, extra parameters and
 * recorded time fields keyed by uid, and the set of uids that already sent a result. A caller is
 * expected to record the request time and time fields and mark push-delivered locations first.
 * Only after that should it call the success or failure reporter, which sends at most one result
 * per uid.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.core.Router;
import com.brirevan.location.R;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.watch.util.UUIDUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The instance exists only to receive the clear-all-data callback. Every other member is static,
 * so the recorded request state lives for the whole process, not for one screen.
 */
public class LocationBehaviorController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationBehaviorController";
    /**
     * Passed as the category argument of every countEvent call in this class, so all of these
     * events are grouped under one category.
     */
    private static final String locationCategory = "定位";

    /**
     * Both countSuccessResultBigData and countFailedResultBigData send under this one event code.
     * The two outcomes are told apart only by the map fields, such as code and locationResult.
     */
    public static final String LOCATION_RESULT = "location_result";

    /** 定位失败|数据出错-高德接口 */
    static final String failDataGaodeEvent = "fail_data_gaode";

    /** 定位成功-服务器返回是最新的定位 */
    private static final String successServerNewLocationEvent = "success_server_has_newLocation";

    /** 定位成功-定位push */
    private static final String successLocationPushEvent = "success_location_push";

    public static final String tapMotionEvent = "location_tap_motion";

    /** 最近一次状态失败-正在定位 */
    public static final String motionStateFailTriggeringEvent = "MotionStateFail_Triggering";

    /** 定位失败-定位服务超时 */
    private static final String overtimeServerLocationFailEvent = "overtime_server_location_fail";

    /** 定位失败-手表状态超时 */
    private static final String overtimeWatchEvent = "overtime_watch";

    /** 轨迹回放当前日期 */
    public static final String trackChangeDateEvent = "location_track_change_date";

    /** 轨迹回放停留时间 */
    public static final String trackHoldTimeEvent = "location_track_hold_time";

    /** 轨迹回放选择地图类型 */
    public static final String selectMapEvent = "selectMap";

    /** 主手表小地图变大事件 */
    private static final String mainWatchSmallToBigEvent = "mainWatch_small_big";

    /** 主手表大地图变小事件 */
    private static final String mainWatchBigToSmallEvent = "mainWatch_big_small";

    /** 次手表小地图变大事件 */
    private static final String otherWatchSmallToBigEvent = "otherWatch_small_big";

    /** 次手表大地图变小事件 */
    private static final String otherWatchBigToSmallEvent = "otherWatch_big_small";

    /** 点击开关 */
    private static final String indoorSwitchEvent = "Location_Indoor_Switch";

    /** 一键体验弹窗显示 */
    public static final String indoorTrialPopupEvent = "Location_Indoor_TrialPopup";
    /** 一键体验稍后再说(室内定位) */
    public static final String indoorTrialDelayEvent = "Location_Indoor_TrialDelay";
    /** 一键体验暂不需要(室内定位) */
    public static final String indoorTrialRejectEvent = "Location_Indoor_TrialReject";
    /** 一键体验立即开启(室内定位) */
    public static final String indoorTrialNowEvent = "Location_Indoor_TrialNow";
    /** 室内定位操作不精准提示框显示 */
    public static final String indoorInexactPopupEvent = "Location_Indoor_InexactPopup";
    /** 提示框-暂时不需要(室内定位) */
    public static final String indoorInexactRejectEvent = "Location_Indoor_InexactReject";
    /** 提示框-关闭弹窗(室内定位) */
    public static final String indoorInexactCloseEvent = "Location_Indoor_InexactClose";
    /** 跳转至室内定位页面 */
    public static final String indoorSwitchPageEvent = "Location_Indoor_SwitchPage";

    /** 定位成功-服务器返回是最新的动态 */
    public static final String successServerMotionEvent = "success_server_has_motion";

    /** 定位成功-动态push */
    public static final String successMotionPushEvent = "success_motion_push";

    /** 动态失败-动态服务超时 */
    private static final String overtimeServerMotionFailEvent = "overtime_server_motion_fail";

    /** 定位push超时 */
    public static final String overtimeLocationPushEvent = "overtime_location_push";

    /** 定位失败详情 */
    public static final String locationFailDetailEvent = "location_fail_detail";

    /** “定位失败”查看说明 */
    public static final String locationFailSeeEvent = "LocationFail_See";

    /** 导航错误警告显示 */
    public static final String navigationErrorAlertEvent = "location_navigation_error_alert";

    /** 导航状态改变 */
    public static final String navigationStateEvent = "location_navigation_state";

    /** 不准符号点击 */
    public static final String currectSymbolClickEvent = "location_currectsymbol_click";

    /** 不准符号前往记录 */
    public static final String currectSymbolGoRecordEvent = "location_currectsymbol_gorecord";

    /** 定位请求 */
    public static final String locationSendEvent = "location_send";

    /** 开始请求定位 */
    public static final String locationSendBeginEvent = "location_send_begin";

    /** 拖动watch头像进入动态入口 */
    private static final String moreWatchOutborderTapEvent = "location_tap_moreWatchOutborderTap";

    /** 点击放大按钮 */
    private static final String mapZoomInEvent = "map_zoom_in";

    /** 点击缩小按钮 */
    private static final String mapZoomOutEvent = "map_zoom_out";

    /** 定位页走马灯|手动刷新 */
    private static final String locationUpdateEvent = "location_update";

    /** 手动刷新tab显示 */
    public static final String locationUpdateTabEvent = "location_update_tab";

    /** 点击定位类型单选 */
    private static final String locationChangeTypeEvent = "location_change_type";

    /** 点击底部信息栏 */
    public static final String locationTapInformationEvent = "location_tap_information";

    /** 点击找孩子 */
    private static final String locationFindChildEvent = "location_find_child";

    /** 入口（短信对话框） */
    public static final String smsPositionEntranceEvent = "SmsPosition_Entrance";

    /** 点击常用地址 */
    public static final String usualAddressClickEvent = "Location_ClickUsualAddress";
    public static final String usualAddressNavigationAddEvent = "UsualAddress_ClickNavigationAdd";
    /** 常用地址弹窗-选择home */
    public static final String usualAddressSelectHomeEvent = "UsualAddress_SelectHome";
    /** 常用地址弹窗-选择school */
    public static final String usualAddressSelectSchoolEvent = "UsualAddress_SelectSchool";

    /** 云端短信下发成功 */
    public static final String smsPositionSendEvent = "SmsPosition_Send";

    /** 位置纠正入口 */
    public static final String positionRectificationEntranceEvent = "PositionRectification_Entrance";

    /** 点击“立即定位”操作 */
    public static final String positionRectificationNowEvent = "PositionRectification_Now";

    /** 切换手表显示 */
    private static final String switchWatchShowEvent = "location_tap_switchwatch_show";
    /** 切换手表成功 */
    public static final String switchWatchSuccessEvent = "location_switchwatch_success";

    /** IM发送“其他人添加了”消息成功的次数 */
    public static final String usualAddressAddRecommendSuccessEvent = "location_UsualAddress_AddRecommendSuccess";
    /** 点击推荐地址时上报 */
    public static final String usualAddressClickRecommendEvent = "location_UsualAddress_ClickRecommend";
    /** IM消息接受成功的次数 */
    public static final String usualAddressReceiveRecommendPushEvent = "location_UsualAddress_ReceiveRecommendPush";

    /** 各手表轨迹回放的入口点击 */
    public static final String trackEntranceEvent = "location_track_entrance";
    /** 开启个人轨迹 */
    public static final String trackSwitchOpenEvent = "location_track_switch_open";
    /** 关闭个人轨迹次数 */
    public static final String trackSwitchCloseEvent = "location_track_switch_close";

    /** 常去地点弹框设置 */
    public static final String dailyguardFrequentArrivalAreaSetEvent = "dailyguard_frequent_arrival_area_set";
    /** 常去地点点击 */
    public static final String dailyguardFrequentArrivalAreaClickEvent = "dailyguard_frequent_arrival_area_click";
    /** 宝贝轨迹点击 */
    public static final String dailyguardHistoryTrackClickEvent = "dailyguard_historytrack_click";
    /** 守护设置点击 */
    public static final String dailyguardSettingClickEvent = "dailyguard_setting_click";
    /** 下拉 */
    public static final String dailyguardPullTopEvent = "dailyguard_pulltop";
    /** 切换手表 */
    public static final String dailyguardSwitchWatchEvent = "dailyguard_switchwatch";
    /** 点击每日行动轨迹 */
    public static final String dailyguardDailyTrackClickEvent = "dailyguard_dailytrack_click";
    /** 定位超时延迟成功 */
    public static final String locationDelaySuccessEvent = "location_delay_success";

    /** 卫星地图图钉点击 */
    public static final String collectionPicClickEvent = "location_collection_pic_click";

    /**
     * Values written to the locationStatus field: statusOn when the boolean passed in is true,
     * statusOff otherwise.
     */
    private static final String statusOff = "0";// 关闭
    private static final String statusOn = "1";// 开启


    public static final int stateOne = 1;
    public static final int modeTwo = 2;
    public static final int modeZero = 0;
    public static final int typeOne = 1;

    /** key-定位的createTime value-是否来自定位push */
    private static HashMap<Long, Boolean> pushFlagByCreateTime = new HashMap<>();
    /** key-定位状态的createTime value-状态标记 */
    private static HashMap<Long, Boolean> stateFlagByCreateTime = new HashMap<>();
    /** key-uid value-最近一次请求定位的时间 */
    private static HashMap<String, Long> requestTimeMap = new HashMap<>();
    /** 额外的定位参数 */
    private static HashMap<String, HashMap<String, String>> extraParamsMap = new HashMap<>();

    /** 按uid记录的打点时间，如requestTime、showDataTime */
    private static Map<String, Map<String, String>> requestDataMap = new HashMap<>();
    /** 缓存已经上报过的uuid */
    private static HashMap<String, Boolean> uploadedMap = new HashMap<>();

    /**
     * Records whether the location with this createTime arrived by push. A null createTime is
     * ignored, because the map uses the creation time as the only identity of a location.
     */
    private static void setPushFlag(Long createTime, boolean pushFlag) {
        if (createTime == null || pushFlagByCreateTime == null) {
            return;
        }
        // The first flag stored for a createTime wins. If a location was first marked as coming
        // from a push, a later non-push sighting of the same location cannot overwrite it.
        if (pushFlagByCreateTime.get(createTime) != null) {
            return;
        }

        pushFlagByCreateTime.put(createTime, pushFlag);
    }

    /**
     * Same first-write-wins rule as setPushFlag, applied to the location state flags keyed by the
     * state's createTime.
     */
    private static void setStateFlag(Long createTime, boolean stateFlag) {
        if (createTime == null || stateFlagByCreateTime == null) {
            return;
        }

        if (stateFlagByCreateTime.get(createTime) != null) {
            return;
        }

        stateFlagByCreateTime.put(createTime, stateFlag);
    }

    /**
     * Keys the flag by the NetLocation createTime. resolveSuccessEventType looks it up with the
     * DBLocation createTime, so both objects must carry the same creation time for a push to be
     * recognised.
     */
    static void setNetLocationPushFlag(NetLocation netLocation, boolean pushFlag) {
        if (netLocation == null) {
            return;
        }

        setPushFlag(netLocation.getCreateTime(), pushFlag);
    }

    /**
     * A null state object is skipped silently. Otherwise the flag is stored under its createTime
     * with the first-write-wins rule.
     */
    static void setDbLocationStateFlag(DBLocationState dbLocationState, boolean stateFlag) {
        if (dbLocationState != null) {
            setStateFlag(dbLocationState.getCreateTime(), stateFlag);
        }
    }

    /**
     * Returns null when no flag was ever stored for this createTime, and the caller treats null
     * the same as a non-push location.
     */
    private static Boolean getPushFlag(Long createTime) {
        if (pushFlagByCreateTime == null) {
            return null;
        }

        return pushFlagByCreateTime.get(createTime);
    }

    private static Boolean getStateFlag(Long createTime) {
        if (stateFlagByCreateTime == null) {
            return null;
        }

        return stateFlagByCreateTime.get(createTime);
    }

    /**
     * True reports the small-to-big event and false the big-to-small one. No extra fields are
     * attached.
     */
    public static void countMainWatchSwitchBigData(Context context, boolean isNowBig) {
        String eventCode = isNowBig ? mainWatchSmallToBigEvent : mainWatchBigToSmallEvent;
        countClickBigDataNoId(context, eventCode);
    }

    /**
     * Same mapping as the main-watch variant, but using the event codes for the other watches.
     */
    public static void countOtherWatchSwitchBigData(Context context, boolean isNowBig) {
        String eventCode = isNowBig ? otherWatchSmallToBigEvent : otherWatchBigToSmallEvent;
        countClickBigDataNoId(context, eventCode);
    }

    /**
     * Epoch millisecond timestamps that this class only reads; both start at 0. The elapsed
     * location time is measured from locationRequestStartTime. When a push started after the
     * request, the real location time is measured from lastPushStartTime instead.
     */
    public static long lastPushStartTime;
    public static long locationRequestStartTime;

    /**
     * 定位成功结果上报大数据
     */
    public static void countSuccessResultBigData(Context context, String currentUid,
                                                 ABSLocationFunction absLocationFunction, DBLocation dbLocation,
                                                 DBLocationState dbLocationState) {
        // Nothing is reported without a context, a location function, a current uid and a
        // location. This early return happens before the uid is marked as uploaded, so a later
        // valid call can still report.
        if (context == null || absLocationFunction == null
                || TextUtils.isEmpty(currentUid) || dbLocation == null) {
            LogUtil.d(TAG, "countSuccessResultBigData: null value");
            return;
        }

        // The report also needs the current watch account with a non-empty watch id, because
        // bindNumber, firmware and model are read from it.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            LogUtil.d(TAG, "countSuccessResultBigData: watchAccount error");
            return;
        }

        // linkType is a fixed resource string marking this event as the result step of the
        // location chain.
        String linkType = context.getString(R.string.lcoation_buried_point_result);
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        String ruid = dbLocation.getUid();
        Long createTime = dbLocation.getCreateTime();
        Integer locateWay = dbLocation.getLocateWay();
        Integer indoor = dbLocation.getIndoor();
        /** 逆地理解析耗时 */
        String reGeocodeExpenseTime = String.valueOf(dbLocation.getReGeocodeExpenseTime());
        /** 逆地理解析结果类型 */
        String reGeocodeResultType = String.valueOf(dbLocation.getReGeocodeResultType());
        /** 定位服务源类型 */
        String locationSourceType = String.valueOf(dbLocation.getLocationSourceType());
        String bindNumber = watchAccount.getBindNumber();
        String firmware = watchAccount.getFirmware();
        String model = watchAccount.getInnerModel();

        // One timestamp taken here is used for both locationTime and realLocationTime, so the two
        // durations are measured against the same instant.
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        /** 定位时长 */
        Double locationTime = (currentTime - locationRequestStartTime) / 1000.0;
        /** 用于实际定位耗时打点*/
        String realLocationTime = String.valueOf(locationTime);
        /** 如果是被push唤醒的 则真实定位时长是服务器返回给我们的实时定位数据时长*/
        if (lastPushStartTime > locationRequestStartTime) {
            // Worked example: request started at 10000, push started at 25000, now is 31000. Then
            // locationTime is 21.0 seconds while realLocationTime is 6.0 seconds. If the push time
            // is not later than the request time, both values are equal.
            realLocationTime = String.valueOf((currentTime - lastPushStartTime) / 1000.0);
        }
        /** 动态时长 */
        Long requestTimeMillis = requestTimeMap.get(ruid);
        // motionTime is in milliseconds and looked up by the location's uid (ruid), not by
        // currentUid. It is -1 when recordRequestTime was never called for that uid.
        long motionTime = requestTimeMillis == null ? -1 : currentTime - requestTimeMillis;

        // Missing location way and indoor values are reported as 0 and -1 rather than the text
        // null.
        locateWay = locateWay == null ? 0 : locateWay; // 默认为 0
        indoor = indoor == null ? -1 : indoor; // 默认为 -1
        // Chooses between the overtime, push-success and server-success result codes. The elapsed
        // time since recordRequestTime for ruid and the push flag for this createTime drive the
        // choice.
        String locationResult = resolveSuccessEventType(ruid, createTime);

        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUid);
        // A success is always reported with code 1000, the same value the failure reporter treats
        // as the interface success code.
        map.put("code", String.valueOf(1000));
        map.put("ruid", ruid);
        map.put("locationType", String.valueOf(locateWay));
        map.put("bindNumber", bindNumber);
        map.put("firmware", firmware);
        map.put("LocationIndoor", String.valueOf(indoor));
        map.put("locationTime", String.valueOf(locationTime));
        map.put("locationResult", locationResult);
        map.put("motionTime", String.valueOf(motionTime));
        // watchStatus and imStatus copy the two display flags of the location function as they
        // stand at the moment of reporting.
        map.put("watchStatus", String.valueOf(absLocationFunction.isHomeShown));
        map.put("imStatus", String.valueOf(absLocationFunction.isRecommendShown));
        map.put("linkType", linkType);
        map.put("model", model);

        /** 用于实际定位耗时打点*/
        map.put("realLocationTime", realLocationTime);
        // The reverse geocode and source fields are converted with String.valueOf, so a missing
        // value is sent as the text null rather than being left out.
        map.put("locationServerSourceType", locationSourceType);
        map.put("reGeocodeResultType", reGeocodeResultType);
        map.put("reGeocodeExpenseTime", reGeocodeExpenseTime);

        // Adds the timestamps saved by recordTimeField under the keys requestTime and
        // showDataTime. The map is used only when something was recorded for currentUid, and a key
        // that was never recorded is put with a null value.
        Map<String, String> originalData = requestDataMap.get(currentUid);
        if (originalData != null){
            String requestTime = originalData.get("requestTime");
            String showDataTime = originalData.get("showDataTime");
            map.put("requestTime", requestTime);
            map.put("showDataTime", showDataTime);
        }

        map.put("messageId", dbLocation.getMessageId());
        map.put("receiveTime", dbLocation.getReceiveTime());


        /** 添加额外的参数 */
        HashMap<String, String> extraParam = extraParamsMap.get(ruid);
        // Extra parameters are looked up by ruid and added after all fixed fields. An extra key
        // with the same name as a fixed field therefore replaces the fixed value.
        if (extraParam != null && !extraParam.isEmpty()){
            map.putAll(extraParam);
        }

        // The duplicate check runs only after the map is built. uploadedMap is shared with the
        // failure reporter, so once either outcome has been sent for this uid, every later success
        // or failure report for it is dropped.
        Boolean uploadAble = uploadedMap.get(currentUid);
        if (uploadAble != null && uploadAble) {
            LogUtil.d(TAG, "countFailedResultBigData:this currentUid have been upload:" + currentUid);
            return;
        }
        // The uid is marked before countEvent is called, so even a report that fails inside
        // BehaviorUtil is not retried by a later call.
        uploadedMap.put(currentUid, true);

        LogUtil.i(TAG, "定位链路埋点：定位成功！开始上报大数据！Data -->> " + map.toString());
        BehaviorUtil.countEvent(context, LOCATION_RESULT, locationCategory, time, map);
    }

    @NonNull
    private static String resolveSuccessEventType(String uid, Long createTime) {
        String locationResult;
        boolean isDataOut40Second = isDataOut40Second(uid);

        LogUtil.d(TAG, "countSuccessResultBigData: isDataOut40Second: " + isDataOut40Second);

        if (isDataOut40Second) {// 超出40s
            locationResult = overtimeWatchEvent;
        } else {// 未超出40s
            // Stays false when createTime is null, which leads to the server-new-location code. A
            // non-null createTime replaces it with the stored flag, which may be null.
            Boolean isFromPush = false;
            if (createTime != null) {
                isFromPush = getPushFlag(createTime);
            }
            if (isFromPush != null) {
                if (isFromPush) {
                    locationResult = successLocationPushEvent;
                } else {
                    locationResult = successServerNewLocationEvent;
                }
            } else {
                LogUtil.d(TAG, "countSuccessResultBigData: isFromPush is null");
                locationResult = successServerNewLocationEvent;
            }
        }
        return locationResult;
    }

    /**
     * 定位失败结果上报大数据，
     * 上报三类错误信息：定位接口返回错误、定位超时、动态接口返回错误
     */
    public static void countFailedResultBigData(Context context, String currentUid, int locateResult, int motionResult,
                                                ABSLocationFunction absLocationFunction) {
        // Same preconditions as the success reporter, except that no location is needed, because a
        // failure may have none.
        if (context == null || absLocationFunction == null
                || TextUtils.isEmpty(currentUid)) {
            return;
        }

        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }

        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        String bindNumber = watchAccount.getBindNumber();
        String firmware = watchAccount.getFirmware();
        String model = watchAccount.getInnerModel();

        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        // Measured from locationRequestStartTime in seconds, the same way as on success. No
        // real-location time is computed here.
        Double locationTime = (currentTime - locationRequestStartTime) / 1000.0;
        // Unlike the success reporter, the motion time is looked up by currentUid, because there
        // is no location uid to use.
        Long requestTimeMillis = requestTimeMap.get(currentUid);
        long motionTime = requestTimeMillis == null ? -1 : currentTime - requestTimeMillis;
        // 1000 为接口成功码
        String locationResultKey = locateResult == 1000 ? overtimeWatchEvent : overtimeServerLocationFailEvent;
        String motionResultKey = motionResult != 1000 ? overtimeServerMotionFailEvent : null;

        Map<String, String> map = new HashMap<>();
        map.put("uid", currentUid);
        // Fields with no value are still put into the map with null, so the key is present in the
        // payload.
        map.put("type", null);
        map.put("code", String.valueOf(locateResult));
        // With no location at hand, ruid is filled with the requesting uid.
        map.put("ruid", currentUid);
        map.put("locationType", null);
        map.put("bindNumber", bindNumber);
        map.put("firmware", firmware);
        map.put("LocationIndoor", null);
        map.put("locationTime", String.valueOf(locationTime));
        map.put("locationResult", locationResultKey);
        map.put("motionResult", motionResultKey);
        map.put("motionTime", String.valueOf(motionTime));
        map.put("watchStatus", String.valueOf(absLocationFunction.isHomeShown));
        map.put("imStatus", String.valueOf(absLocationFunction.isRecommendShown));
        map.put("model", model);

        /** 添加额外的参数 */
        HashMap<String, String> stringHashMap = extraParamsMap.get(currentUid);
        // Extra parameters are looked up by currentUid and can override the fixed fields above,
        // just as on success.
        if (stringHashMap != null && !stringHashMap.isEmpty()){
            map.putAll(stringHashMap);
        }

        // Shares the once-per-uid rule with the success reporter. A failure after a success for
        // the same uid, or a second failure, is logged and dropped.
        Boolean uploadAble = uploadedMap.get(currentUid);
        if (uploadAble != null && uploadAble) {
            LogUtil.d(TAG, "countFailedResultBigData:this uuid have been upload:" + currentUid);
            return;
        }
        uploadedMap.put(currentUid, true);

        LogUtil.i(TAG, "定位链路埋点：定位失败！开始上报大数据！Data -->> " + map.toString());
        BehaviorUtil.countEvent(context, LOCATION_RESULT, locationCategory, time, map);
    }

    /**
     * Accumulates key/value pairs per uid for the next result report. Empty uid, key or value is
     * ignored. Setting an existing key again replaces its value, and entries remain until clear()
     * runs.
     */
    public static void addExtraParam(String currentUid, String key, String value){
        if (TextUtils.isEmpty(currentUid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        // The map is recreated if it is null, so adding a parameter still works even if the static
        // field was nulled.
        if (extraParamsMap == null){
            extraParamsMap = new HashMap<>();
        }
        HashMap<String, String> param = extraParamsMap.get(currentUid);
        if (param == null){
            param = new HashMap<>();
        }
        param.put(key, value);
        // The put is needed for a newly created inner map. For an existing one it just stores the
        // same instance again.
        extraParamsMap.put(currentUid, param);
    }

    /**
     * 请求服务器结果上报大数据
     */
    public static void countRequestBigData(Context context, String eventId, String uid, int code,
                                           String bindNumber) {
        // Both uid and bindNumber must be non-empty, because the bindNumber is used to find the
        // watch account.
        if (context == null || TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(bindNumber)) {
            return;
        }

        // The bindNumber is passed as the watch id for the lookup. The event is sent only if a
        // matching account exists, although no account field is used afterwards.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, bindNumber);
        if (watchAccount == null) {
            return;
        }

        // linkType is set only for the request-result and request-begin event codes. Any other
        // event id is still reported, with a null linkType.
        String linkType = null;
        if (LocationBehaviorController.locationSendEvent.equals(eventId)) {
            linkType = context.getString(R.string.location_buried_point_request_result);
        } else if (LocationBehaviorController.locationSendBeginEvent.equals(eventId)) {
            linkType = context.getString(R.string.location_buried_point_request_begin);
        }
        long currentTime = SystemDateUtil.getCurrentDate().getTime();

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // requestTime is raw epoch milliseconds. The same raw value is passed as the event time
        // instead of the formatted time the other reporters use.
        map.put("requestTime", String.valueOf(currentTime));
        map.put("code", String.valueOf(code));
        map.put("linkType", linkType);

        LogUtil.i(TAG, "定位链路埋点：发送定位请求，开始上报大数据！Data -->> " + map.toString());
        BehaviorUtil.countEvent(context, eventId, locationCategory, String.valueOf(currentTime), map);
    }

    /**
     * 点击上报大数据 包含annoyMode
     */
    public static void countClickBigData(Context context, int id, int mapType, boolean isAnnoyMode) {
        // Maps the clicked view id to an event code and attaches locationStatus from isAnnoyMode.
        // Only the map-type switch also records the type field from mapType.
        if (context == null) {
            return;
        }

        String eventCode = null;

        Map<String, String> map = new HashMap<>();
        map.put("locationStatus", isAnnoyMode ? statusOn : statusOff);

        if (id == R.id.bt_guard_line_zoom_in) {
            eventCode = mapZoomInEvent;
        } else if (id == R.id.bt_guard_line_zoom_out) {
            eventCode = mapZoomOutEvent;
        } else if (id == R.id.ll_location_main_map_type) {
            eventCode = locationChangeTypeEvent;
            map.put("type", String.valueOf(mapType));
        } else if (id == R.id.rl_location_type) {
            eventCode = locationTapInformationEvent;
        } else if (id == R.id.ll_find_child) {
            eventCode = locationFindChildEvent;
        } else if (id == R.id.watch_head_view) {
            eventCode = moreWatchOutborderTapEvent;
            LogUtil.v(TAG, "Unknown click type...");
        } else {
            LogUtil.v(TAG, "Unknown click type...");
        }

        // A view id that matches none of the known controls leaves eventCode null, and nothing is
        // sent.
        if (eventCode == null) {
            return;
        }

        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.i(eventCode, "map = " + map.toString());
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, map);
    }

    /**
     * Reports the given event with only the locationStatus field, set to statusOn or statusOff.
     */
    public static void countLocationStatusBigData(Context context, String eventCode, boolean locationStatus) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("locationStatus", locationStatus ? statusOn : statusOff);

        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        LogUtil.i(eventCode, "map = " + map.toString());
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, map);
    }

    /**
     * Sends the event with a null parameter map, so only the event code, category and time are
     * recorded.
     */
    public static void countClickBigDataNoId(Context context, String eventCode) {
        if (context == null || TextUtils.isEmpty(eventCode)) {
            return;
        }

        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, null);
    }

    /**
     * 带状态值上报大数据
     *
     * @param context context
     * @param state   状态值
     */
    public static void countStateBigData(Context context, String eventCode, int state) {
        // The state integer is sent as text under the key State.
        if (context == null || TextUtils.isEmpty(eventCode)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("State", String.valueOf(state));
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, map);
    }

    /**
     * 上报定位点与给定坐标之间的距离
     *
     * @param context    context
     * @param eventCode  eventCode
     */
    public static void countDistanceBigData(Context context, String eventCode, String currentMap,
                                            DBLocation dbLocation, BaseMapLatLng baseMapLatLng, GlobalMapManager manager) {
        // The event is skipped without a context, event code, current map name or location. A
        // missing target coordinate does not stop the report.
        if (context == null || TextUtils.isEmpty(eventCode) || TextUtils.isEmpty(currentMap) || dbLocation == null) {
            return;
        }

        String distance;
        // Without a target coordinate, a fixed placeholder string is sent in place of a distance,
        // so the event is still recorded.
        if (baseMapLatLng == null) {
            distance = "unkonw";
        } else {
            Integer mapType = dbLocation.getMapType();
            // mapTypeInt is used only in the log line: the stored map type plus one, or 1 when it
            // is missing. For example, a stored 0 logs 1.
            int mapTypeInt = mapType != null ? mapType + 1 : 1;
            LogUtil.i("mapType = " + mapTypeInt + " ,dbLocation type = " + mapType);
            // The location is converted with LocationFunctionHelper, and the distance comes from
            // the manager's map utility. Its numeric result is sent as text.
            BaseMapLatLng latLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
            distance = String.valueOf(manager.getMapUtil().calculateDistance(latLng, baseMapLatLng));
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("currentMap", currentMap);
        map.put("distance", distance);
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, map);
    }

    /**
     * 室内定位按钮上报大数据点击上报大数据
     */
    public static void countIndoorSwitchBigData(Context context, boolean isOpen) {
        // The bindNumber comes from the current watch: its id is looked up first, then the account
        // for that id.
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        WatchAccount watchByWatchId = AccountInfoApi.getWatchByWatchId(context, currentWatchId);
        String bindNumber = watchByWatchId.getBindNumber();

        HashMap<String, String> map = new HashMap<>();
        map.put("bindNumber", bindNumber);
        map.put("Switch", isOpen ? "open" : "close");

        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, indoorSwitchEvent, locationCategory, time, map);
    }

    /**
     * 记录定位请求的时间
     */
    public static void recordRequestTime(String uid){
        // Overwrites any earlier time for this uid, so the 40 s check and motionTime always
        // measure from the most recent request.
        if (TextUtils.isEmpty(uid)){
            return;
        }
        requestTimeMap.put(uid, SystemDateUtil.getCurrentDate().getTime());
    }

    /**
     * 判断当前的uid请求定位是否超出40s
     */
    public static boolean isDataOut40Second(String uid){
        // Returns false when the uid is empty or no request time was recorded. An untracked
        // request is never reported as overtime.
        if (TextUtils.isEmpty(uid)){
            return false;
        }

        Long requestTime = requestTimeMap.get(uid);
        if (requestTime == null){
            return false;
        }
        long currentTime = SystemDateUtil.getCurrentDate().getTime();

        // The check is strictly greater than 40000 ms. A gap of exactly 40000 ms still counts as
        // in time.
        return (currentTime - requestTime) > 40000L;
    }

    /**
     * 带绑定号码上报大数据
     */
    public static void countBindNumberBigData(Context context, String eventCode, String bindNumber) {
        // The event carries only the bindNumber and is skipped when the context, code or number is
        // missing.
        if (context == null || TextUtils.isEmpty(eventCode) || TextUtils.isEmpty(bindNumber)) {
            return;
        }
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());

        HashMap<String, String> map = new HashMap<>();
        map.put("bindNumber", bindNumber);
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, map);
    }

    /**
     * 带绑定号码和模式上报大数据
     */
    public static void countModeBigData(Context context, String eventCode, String bindNumber, int mode) {
        // Sends bindNumber and the mode as text under the key Mode. Only the event code and
        // bindNumber are checked before sending.
        if (TextUtils.isEmpty(eventCode) || TextUtils.isEmpty(bindNumber)) {
            return;
        }
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());

        HashMap<String, String> map = new HashMap<>();
        map.put("bindNumber", bindNumber);
        map.put("Mode", String.valueOf(mode));
        BehaviorUtil.countEvent(context, eventCode, locationCategory, time, map);
    }

    /**
     * 轨迹回放当前回放的日期大数据
     * @param context context
     * @param trackType 轨迹类型
     */
    public static void countTrackChangeBigData(Context context, String trackType, String date) {
        // Sends the track type and date under the fixed track-date event. A null type or date is
        // put into the map as is.
        if(context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(2);
        map.put("type", trackType);
        map.put("date", date);

        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, trackChangeDateEvent, locationCategory, time, map);
    }

    /**
     * 轨迹回放点的停留事件的大数据
     * @param context context
     * @param holdTime 停留时间
     */
    public static void countTrackHoldTimeBigData(Context context, String holdTime) {
        // Sends the hold time string as given under the fixed track-hold event.
        if(context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(2);
        map.put("holdTime", holdTime);
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, trackHoldTimeEvent, locationCategory, time, map);
    }

    /**
     * 生成UUID
     * @param type 手表类型
     */
    public static String generateLocationUuid(int type, String bindNumber) {
        // Fills the resource pattern with the arguments in the order type, current milliseconds,
        // bindNumber. If formatting yields an empty string, it falls back to UUIDUtil's generated
        // id.
        long time = SystemDateUtil.getCurrentDate().getTime();
        Context applicationContext = Router.getApplicationContext();
        String rules = applicationContext.getString(R.string.location_buried_point_uuid);
        String uuid = String.format(rules, type, time, bindNumber);
        return TextUtils.isEmpty(uuid) ? UUIDUtil.getUUID() : uuid;
    }

    /**
     * 导航状态改变时打点
     * @param state 1，打开，其他，关闭
     */
    public static void countNavigationStateBigData(Context context, int state) {
        HashMap<String, String> map = new HashMap<>(2);
        // Any state other than 1 is sent as "0", so the field only ever carries "0" or "1".
        if (state == 1) {
            map.put("state", "1");
        } else {
            map.put("state", "0");
        }
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, navigationStateEvent, locationCategory, time, map);
    }

    /**
     * 定位超时延迟成功 上报大数据
     */
    public static void countLocationDelaySuccessBigData(Context context, String uid, DBLocation dbLocation) {
        // Only a null location stops this report. It does not check or update uploadedMap, so it
        // can be sent even after a result was already reported for the uid.
        if (dbLocation == null) {
            LogUtil.d(TAG, "countLocationDelaySuccess: location is null ");
            return;
        }
        HashMap<String, String> map = new HashMap<>(4);
        // The durations are computed the same way as in countSuccessResultBigData.
        // realLocationTime switches to the push start when the push began after the request.
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        /**耗时*/
        Double time = (currentTime - locationRequestStartTime) / 1000.0;
        /**用于实际定位耗时打点*/
        String realLocationTime = String.valueOf(time);
        /**如果是被push唤醒的 则真实定位时长是服务器返回给我们的实时定位数据时长*/
        if (lastPushStartTime > locationRequestStartTime) {
            realLocationTime = String.valueOf((currentTime - lastPushStartTime) / 1000.0);
        }
        map.put("uid", uid);
        map.put("ruid", dbLocation.getUid());
        map.put("locationTime", String.valueOf(time));
        map.put("realLocationTime", realLocationTime);
        LogUtil.d(TAG, "countLocationDelaySuccess: 定位超时后成功埋点： "+ map);
        String timeStr = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, locationDelaySuccessEvent, locationCategory, timeStr, map);
    }

    /**
     * 轨迹页面停留时长上报大数据
     * @param duration 页面停留时长(毫秒)
     */
    public static void countPageDurationBigData(Context context, String duration) {
        // The page duration, in milliseconds as passed in, is sent under the track-entrance event
        // code.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("duration", duration);
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, trackEntranceEvent, locationCategory, time, map);
    }

    public static void countDailyTrackClickBigData(Context context, int newStatus) {
        // Sends the new status value as text under the key status with the daily-track click
        // event.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("status", String.valueOf(newStatus));
        String time = TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime());
        BehaviorUtil.countEvent(context, dailyguardDailyTrackClickEvent, locationCategory, time, map);
    }

    /**
     * 在内存中记录当前时间到指定uid的key下
     */
    public static void recordTimeField(String currentUid, String key){
        // Creates the inner map on first use for a uid. Recording the same key again replaces the
        // earlier timestamp, so the result report sees only the latest value.
        Map<String, String> map = LocationBehaviorController.requestDataMap.get(currentUid);
        if (map == null){
            map = new HashMap<>();
        }

        map.put(key, String.valueOf(SystemDateUtil.getCurrentDate().getTime()));
        // The put is needed so that a newly created inner map is attached to the uid. For an
        // existing map it is a no-op.
        LocationBehaviorController.requestDataMap.put(currentUid, map);
    }

    @Override
    public void clear() {
        // Only the extra parameters are dropped. Request times, push and state flags, recorded
        // time fields and the uploaded-uid marks keep their entries.
        if (extraParamsMap != null){
            extraParamsMap.clear();
        }
    }

}
