/*
 * Reports analytics click events for the flow screens. The caller passes one of the ACTION_ codes
 * plus an optional type and value. sendBehavior moves the work onto RxJava's io scheduler, maps
 * the action to one event name and sends it through BehaviorUtil.clickEvent under the "flow"
 * category. Only ACTION_MORE_FN_FLOW_MONITOR attaches type, under "Type". ACTION_QUOTA_SETTING and
 * ACTION_SETTING_CUSTOM attach value, under "Value". Every other known action sends null
 * parameters, and an unknown code is logged but sends nothing.
 */
package com.brirevan.flowhelp.beahvior;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FlowHelpBehavior {
    /**
     * Parameter keys placed in the map passed to BehaviorUtil.clickEvent.
     */
    private static final String TYPE = "Type";
    private static final String VALUE = "Value";

    /**
     * Public event name, sent by sendBehavior for ACTION_LIMITLESS.
     */
    public static final String LIMITLESS_EVENT = "Flow_Limitless";
    /**
     * Category passed with every event this class sends.
     */
    private static final String FLOW_CATEGORY = "flow";


    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";

    //更多功能_流量监控
    public static final String MORE_FN_FLOW_MONITOR_EVENT = "MoreFn_FlowMonitor";

    //流量刷新
    public static final String REFRESH_EVENT = "Flow_Refresh";

    //查看流量配额页面入口
    public static final String QUOTA_ENTRANCE_EVENT = "Flow_QuotaEntrance";

    //查看流量详情页面入口
    public static final String DETAILS_ENTRANCE_EVENT = "Flow_DetailsEntrance";

    //按月使用情况入口
    public static final String MONTH_ENTRANCE_EVENT = "Flow_MonthEntrance";


    //联网开关固定入口
    public static final String NETWORK_OPEN_FIXED_EVENT = "Flow_NetworkOpen_Fixed";

    //自发提醒联网开关入口
    public static final String NETWORK_OPEN_TOAST_EVENT = "Flow_NetworkOpen_Toast";


    //流量配额设置
    public static final String QUOTA_SETTING_EVENT = "Flow_QuotaSetting";

    //查看流量配额页面_自定义按钮
    public static final String CUSTOM_BUTTON_EVENT = "Flow_CustomButton";

    //进入自定义页面_设置自定义流量配额
    public static final String SETTING_CUSTOM_EVENT = "Flow_SettingCustom";

    //进入自定义页面_取消设置自定义流量配额
    public static final String SETTING_CUSTOM_CANCEL_EVENT = "Flow_SettingCustom_Cancel";

    //流量超额、手表/cove配额提醒入口
    public static final String WARNING_NOTICE_EVENT = "Flow_WarningNotice";

    //流量配额快到时提醒入口
    public static final String THRESHOLD_NOTICE_EVENT = "Flow_ThresholdNotice";

    //流量超额提醒入口
    public static final String EXCESS_THRESHOLD_NOTICE_EVENT = "Flow_ExcessThresholdNotice";


    //选择不再提醒提醒
    public static final String WARNING_NO_EVENT = "Flow_Warning_No";

    //设置按钮
    public static final String WARNING_SETTING_EVENT = "Flow_Warning_Setting";

    //取消按钮
    public static final String THRESHOLD_CANCEL_EVENT = "Flow_Threshold_Cancel";

    //直达快到门限提醒弹框详情
    public static final String THRESHOLD_DETAIL_EVENT = "Flow_Threshold_Detail";


    /**
     * These codes are only keys for the switch in sendBehavior, so they must stay distinct. A new
     * action needs both a constant and a case, or it falls to the default and is dropped.
     */
    public static final int ACTION_MORE_FN_FLOW_MONITOR = 1;
    public static final int ACTION_REFRESH = 2;
    public static final int ACTION_QUOTA_ENTRANCE = 3;
    public static final int ACTION_DETAILS_ENTRANCE = 4;
    public static final int ACTION_MONTH_ENTRANCE = 5;
    public static final int ACTION_NETWORK_OPEN_FIXED = 6;

    public static final int ACTION_NETWORK_OPEN_TOAST = 7;
    public static final int ACTION_QUOTA_SETTING = 8;
    public static final int ACTION_CUSTOM_BUTTON = 9;
    public static final int ACTION_SETTING_CUSTOM = 10;
    public static final int ACTION_SETTING_CUSTOM_CANCEL = 11;

    public static final int ACTION_WARNING_NOTICE = 12;
    public static final int ACTION_THRESHOLD_NOTICE = 13;
    public static final int ACTION_EXCESS_THRESHOLD_NOTICE = 14;
    public static final int ACTION_WARNING_NO = 15;
    public static final int ACTION_WARNING_SETTING = 16;

    public static final int ACTION_THRESHOLD_CANCEL = 17;
    public static final int ACTION_THRESHOLD_DETAIL = 18;

    public static final int ACTION_LIMITLESS = 19;

    /**
     * type and value are captured by the anonymous subscriber below, so they must stay effectively
     * final. context is held until the io task runs.
     */
    public static void sendBehavior(final Context context, int action, @Nullable String type, @Nullable String value) {
        // just emits the action once, and observeOn moves onNext onto an io thread. The call
        // returns at once, and the subscription is not kept, so it cannot be cancelled.
        Observable.just(action).observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer action) {
                        super.onNext(action);
                        // Logs every call, including unknown action codes that send nothing.
                        LogUtil.d("action:" + action + " type:" + type + " value:" + value);
                        // A fresh map is made for each event. Actions that add no key pass null
                        // rather than this empty map.
                        HashMap<String, String> params = new HashMap<>();
                        switch (action) {
                            case ACTION_MORE_FN_FLOW_MONITOR:
                                // If type is null, HashMap accepts it, so the map sent holds
                                // "Type" mapped to null.
                                params.put(TYPE, type);
                                BehaviorUtil.clickEvent(context, MORE_FN_FLOW_MONITOR_EVENT, FLOW_CATEGORY, params);
                                break;
                            case ACTION_REFRESH:
                                BehaviorUtil.clickEvent(context, REFRESH_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_QUOTA_ENTRANCE:
                                BehaviorUtil.clickEvent(context, QUOTA_ENTRANCE_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_DETAILS_ENTRANCE:
                                BehaviorUtil.clickEvent(context, DETAILS_ENTRANCE_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_MONTH_ENTRANCE:
                                BehaviorUtil.clickEvent(context, MONTH_ENTRANCE_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_NETWORK_OPEN_FIXED:
                                BehaviorUtil.clickEvent(context, NETWORK_OPEN_FIXED_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_NETWORK_OPEN_TOAST:
                                BehaviorUtil.clickEvent(context, NETWORK_OPEN_TOAST_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_QUOTA_SETTING:
                                // Quota setting is one of only two actions that report the value
                                // parameter.
                                params.put(VALUE, value);
                                BehaviorUtil.clickEvent(context, QUOTA_SETTING_EVENT, FLOW_CATEGORY, params);
                                break;
                            case ACTION_CUSTOM_BUTTON:
                                BehaviorUtil.clickEvent(context, CUSTOM_BUTTON_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_SETTING_CUSTOM:
                                // The custom quota value is reported under the same "Value" key as
                                // the quota setting.
                                params.put(VALUE, value);
                                BehaviorUtil.clickEvent(context, SETTING_CUSTOM_EVENT, FLOW_CATEGORY, params);
                                break;
                            case ACTION_SETTING_CUSTOM_CANCEL:
                                BehaviorUtil.clickEvent(context, SETTING_CUSTOM_CANCEL_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_WARNING_NOTICE:
                                BehaviorUtil.clickEvent(context, WARNING_NOTICE_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_THRESHOLD_NOTICE:
                                BehaviorUtil.clickEvent(context, THRESHOLD_NOTICE_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_EXCESS_THRESHOLD_NOTICE:
                                BehaviorUtil.clickEvent(context, EXCESS_THRESHOLD_NOTICE_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_WARNING_NO:
                                BehaviorUtil.clickEvent(context, WARNING_NO_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_WARNING_SETTING:
                                BehaviorUtil.clickEvent(context, WARNING_SETTING_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_THRESHOLD_CANCEL:
                                BehaviorUtil.clickEvent(context, THRESHOLD_CANCEL_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_THRESHOLD_DETAIL:
                                BehaviorUtil.clickEvent(context, THRESHOLD_DETAIL_EVENT, FLOW_CATEGORY, null);
                                break;
                            case ACTION_LIMITLESS:
                                BehaviorUtil.clickEvent(context, LIMITLESS_EVENT, FLOW_CATEGORY, null);
                                break;
                            // An unrecognised action code sends no event.
                            default:
                                break;
                        }
                    }

                    // RxJava routes an exception thrown in onNext, such as one from
                    // BehaviorUtil.clickEvent, to this handler, which only logs it.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("flowHelpBeh error:" + e);
                    }
                });

    }
}
