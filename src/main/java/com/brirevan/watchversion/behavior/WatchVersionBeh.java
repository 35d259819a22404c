/*
 * Sends two kinds of analytics events through BehaviorUtil. Click events go under the version
 * module and custom events under the detail module. Each call passes null as the fourth argument.
 * Inputs that match no known view ID or type code are only logged through LogUtil.
 */
package com.brirevan.watchversion.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.R;

import java.util.HashMap;

/**
 *
 * 版本升级的大数据统计
 */

public class WatchVersionBeh {
    /**自动升级模块**/
    private static final String VERSION_MODULE = "watch_version";
    /**主页模块**/
    private static final String MODULE_DETAIL = "baby_info";

    /**同意升级按钮**/
    private static final String AGREE_UPGRADE_EVENT = "watch_agree_upgrade";

    /**自动升级按钮**/
    private static final String AUTOUPDATE_SWITCH_EVENT = "watch_autoupdate_switch";

    /**点击检测更新按钮**/
    private static final String CLICK_UPDATE_BUTTON_EVENT = "watch_click_update_button";


    /**
     *自动更新开关的状态类型
     */
    public final static int AUTOUPDATE_SWITCH_TYPE = 25;

    /**
     *手动点击检测更新按钮的状态类型
     */
    public final static int CLICK_UPDATE_BUTTON_TYPE = 32;



    /**
     * 同意升级按钮
     * @param context 上下文
     * @param viewId 点击事件的ID
     */
    public static void recordUpgradeAgree(Context context,int viewId){
        // Only this one view ID is recorded. A click from any other view sends nothing and writes
        // only an info log line.
        if(viewId == R.id.tv_watch_version_content_button_updata){
            BehaviorUtil.clickEvent(context,
                    AGREE_UPGRADE_EVENT,
                    VERSION_MODULE,
                    null);
        }else {
            LogUtil.i("invalid behavior type");
        }
    }

    /**自动更新开关和点击检测更新按钮的大数据统计**/

    /**
     *
     * @param context 上下文
     * @param behaviorType 行为类型
     * @param customMap 自定义参数
     */
    public static void customEvent(Context context,int behaviorType , HashMap<String , String > customMap){
        // Dispatches on the int code: 25 sends the auto-update switch event and 32 sends the
        // check-update click event. customMap is passed through unchanged and is not checked for
        // null here.
        switch (behaviorType){
            case AUTOUPDATE_SWITCH_TYPE :
                BehaviorUtil.customEvent(context,
                        AUTOUPDATE_SWITCH_EVENT,
                        MODULE_DETAIL,
                        null,
                        customMap);
                break;

            case CLICK_UPDATE_BUTTON_TYPE:
                BehaviorUtil.customEvent(context ,
                        CLICK_UPDATE_BUTTON_EVENT,
                        MODULE_DETAIL ,
                        null ,
                        customMap);
                break;

            // An unknown code, for example 0, lands here and is only logged. Supporting a new type
            // needs both a new constant and a new case.
            default:
                LogUtil.i("invalid behavior type");
                break;

        }
    }

}
