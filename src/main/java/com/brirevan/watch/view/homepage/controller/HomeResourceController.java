/*
 * Maps an app package name to the icon, display name and page data type the home page shows for
 * that function. A single static method builds a FunctionResource. It first fills in defaults,
 * then lets an exact match on the package name override them, and copies the final values into the
 * result. Empty and unmatched names both end up with the default icon, the name "加载中" and page
 * data type 2. The only difference is that an empty name is also logged.
 */
package com.brirevan.watch.view.homepage.controller;

import com.brirevan.watch.R;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.constants.FunctionResource;

/**
 * 主页资源控制器, 用于对主页数据的获取
 */

public class HomeResourceController {
    /**
     * Tag passed to LogUtil so the empty-name debug message can be traced to this class.
     */
    private final static String TAG = "HomeResourceController";

    /**
     * Returns a new FunctionResource on every call. The package name is stored on it before any
     * check, so even an empty input is echoed back on the result.
     */
    public static FunctionResource getFunctionResource(String packName) {
        FunctionResource functionResource = new FunctionResource();
        functionResource.setPackName(packName);

        // These three values are the fallback. Each case below replaces the icon and name, and
        // some also replace the page data type. A name that matches no case keeps all three.
        int icon = R.drawable.home_more_fun_default;
        String funName = "加载中";
        // Most cases leave this at 2. Only the cases that assign it, such as the refuse-stranger,
        // dial keyboard, auto-call, class-forbidden, lost-manage, call-location, guard, timed
        // on/off and receive-message entries, change it to 1.
        int pageDataType = 2;

        // Empty names return here with the defaults and skip the switch. Switching on a null
        // String would throw, so this check has to come before it.
        if (StringUtils.isEmpty(packName)) {
            LogUtil.logDebugTagged(TAG, "The package name is null...");
            functionResource.setFunctionName("加载中");
            functionResource.setPageDataType(pageDataType);
            functionResource.setIcon(icon);
            return functionResource;
        }

        // The switch compares the names with String.equals, so the match is exact and
        // case-sensitive. A package with a trailing space or different case falls to default.
        switch (packName) {
            case "com.brirevan.call":
                icon = R.drawable.more_function_call_watch;
                funName = "拨打手表";
                break;
            case "com.brirevan.contact":
                icon = R.drawable.more_function_contact_book;
                funName = "通讯录";
                break;
            case "com.brirevan.weichat":
                icon = R.drawable.more_function_wei_chat;
                funName = "微聊";
                break;
            case "com.brirevan.qqfriend":
                icon = R.drawable.more_function_qq_friend;
                funName = "QQ密友";
                break;
            case "com.brirevan.refuse.stranger":
                icon = R.drawable.more_function_refuse_stranger;
                funName = "拒接陌生人";
                // Example: "com.brirevan.refuse.stranger" yields the refuse-stranger icon, the
                // name "拒接陌生人" and page data type 1. By contrast, "com.brirevan.call" keeps type
                // 2.
                pageDataType = 1;
                break;
            case "com.brirevan.watch.call.keyboard":
                icon = R.drawable.more_function_call_keyboard;
                funName = "拨号键盘";
                pageDataType = 1;
                break;
            case "com.brirevan.watch.motion1":
                icon = R.drawable.more_function_step_calculate;
                funName = "计步";
                break;
            case "com.brirevan.run1":
                icon = R.drawable.more_function_run;
                funName = "跑步";
                break;
            case "com.brirevan.auto.call":
                icon = R.drawable.more_function_auto_call;
                funName = "自动接通";
                pageDataType = 1;
                break;
            case "com.brirevan.yuedong":
                icon = R.drawable.more_function_yuedong_quan;
                funName = "悦动圈";
                break;
            case "com.brirevan.alipay":
                icon = R.drawable.more_function_ali_pay;
                funName = "支付宝";
                break;
            case "com.brirevan.baidumap":
                icon = R.drawable.more_function_baidu_map;
                funName = "地图";
                break;
            case "cn.ticktick.task.geniuswear":
                icon = R.drawable.more_function_dida_manifest;
                funName = "滴答清单";
                break;
            case "com.brirevan.kuwo":
                icon = R.drawable.more_function_kuwo_music;
                funName = "酷我音乐";
                break;
            case "com.youdao.dict.dictokii":
                icon = R.drawable.more_function_youdao_dictionary;
                funName = "有道词典";
                break;
            case "com.brirevan.check.fare":
                icon = R.drawable.more_function_check_fare;
                funName = "手表话费";
                break;
            case "com.brirevan.class.forbidden":
                icon = R.drawable.more_function_class_forbidden;
                funName = "上课禁用";
                pageDataType = 1;
                break;
            case "com.brirevan.lost.manage":
                icon = R.drawable.more_function_lost_manage;
                funName = "手表挂失";
                pageDataType = 1;
                break;
            case "abroad.use":
                icon = R.drawable.more_function_adsurd_use;
                funName = "出国使用";
                break;
            case "com.brirevan.location":
                icon = R.drawable.more_function_location;
                funName = "定位";
                break;
            case "com.brirevan.call.location":
                icon = R.drawable.more_function_call_location;
                funName = "通话位置";
                pageDataType = 1;
                break;
            case "com.brirevan.school.guard":
                icon = R.drawable.more_function_school_guard;
                funName = "上学守护";
                pageDataType = 1;
                break;
            case "com.brirevan.vacation.guard":
                icon = R.drawable.more_function_vacation_guard;
                funName = "假期守护";
                pageDataType = 1;
                break;
            case "com.brirevan.watch.time.on.off":
                icon = R.drawable.more_function_time_on_off;
                funName = "定时开关机";
                pageDataType = 1;
                break;
            case "com.brirevan.receive.message":
                icon = R.drawable.more_function_receive_message;
                funName = "代收短信";
                pageDataType = 1;
                break;
            case "com.youdao.ydwatch":
                icon = R.drawable.more_function_youdao_translater;
                funName = "有道翻译官";
                break;
            case "com.hujiang.iword.genius":
                icon = R.drawable.more_function_happy_dictionary;
                funName = "沪江开心词场";
                break;
            // Unknown packages leave the defaults untouched, so the caller gets the same name,
            // icon and type as for an empty name, but no log line.
            default:
                break;
        }
        // All three setters run after the switch, so each path through it, matched or not,
        // produces a fully filled result.
        functionResource.setFunctionName(funName);
        functionResource.setPageDataType(pageDataType);
        functionResource.setIcon(icon);
        return functionResource;
    }

}
