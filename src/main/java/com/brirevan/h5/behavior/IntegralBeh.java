/*
 * Maps integer integral-module behavior types to event ids and records them through
 * BehaviorUtil.customEvent, always under the module name integral, with the caller's map passed
 * through.
 */
package com.brirevan.h5.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * @desc : IntegralBeh
 */
public class IntegralBeh {
    // 以下为不同事件类型
    /**
     * 积分模块名
     */
    public static final String MODULE_DETAIL = "integral";
    /**
     * 积分分享埋点id
     */
    public static final String INTEGRAL_SHARE_EVENT = "integral_share";
    /**
     * 进入积分广场埋点id
     */
    public static final String ENTER_SQUARE_EVENT = "enter_activity_square";
    /**
     * 进入积分主页埋点id
     */
    public static final String ENTER_HOME_EVENT = "enter_integral_home";
    /**
     * 分享平台选择埋点id
     */
    public static final String SHARE_PLATFORM_EVENT = "share_platfrom";
    /**
     * 积分分享
     */
    public static final int TYPE_INTEGRAL_SHARE = 2;
    /**
     * 进入积分广场页
     */
    public static final int TYPE_ENTER_SQUARE = 4;
    /**
     * 用户进入积分商城首页
     */
    public static final int TYPE_ENTER_HOME = 5;
    /**
     * 弹出分享平台选择
     */
    public static final int TYPE_SHARE_PLATFORM = 6;

    /**
     * Types 2, 4, 5 and 6 select INTEGRAL_SHARE_EVENT, ENTER_SQUARE_EVENT, ENTER_HOME_EVENT and
     * SHARE_PLATFORM_EVENT, so type 5 records enter_integral_home. The fourth argument is always
     * null, and the map is passed as given, possibly null.
     */
    public static void customEvent(Context context, int type, HashMap<String, String> map) {
        switch (type) {

            case TYPE_INTEGRAL_SHARE:
                BehaviorUtil.customEvent(context, INTEGRAL_SHARE_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_ENTER_SQUARE:
                BehaviorUtil.customEvent(context, ENTER_SQUARE_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_ENTER_HOME:
                BehaviorUtil.customEvent(context, ENTER_HOME_EVENT, MODULE_DETAIL, null, map);
                break;
            case TYPE_SHARE_PLATFORM:
                BehaviorUtil.customEvent(context, SHARE_PLATFORM_EVENT, MODULE_DETAIL, null, map);
                break;
            // Any other value, such as 1 or 3, records nothing and only writes an info log.
            default:
                LogUtil.i("invalid behavior type");
        }
    }

}
