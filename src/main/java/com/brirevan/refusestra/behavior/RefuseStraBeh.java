/*
 * Reports the switch behavior event. sendSwitchEvent puts the status into a map and sends it
 * through BehaviorUtil under a fixed category and action name.
 */
package com.brirevan.refusestra.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 行为统计
 */
public class RefuseStraBeh {

    /* 拒绝陌生电话开关类型 */
    public static final int TYPE_SWITCH = 1;

    /**
     * 拒绝陌生电话开关
     *
     * @param type 行为类型
     */
    public static void sendSwitchEvent(Context context, int type, int status) {
        String category = WATCH_SETTING_CATEGORY;
        String action = REFUSE_STRA_SWITCH_EVENT;
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        // Only TYPE_SWITCH sends the event. Any other type is just logged, so the status map built
        // above is not sent.
        switch (type) {
            case TYPE_SWITCH:
                BehaviorUtil.customEvent(context, action, category, null, map);
                break;

            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     *  分类
     */
    /* ====================== 儿童设置 ====================== */
    private static final String WATCH_SETTING_CATEGORY = "watch_setting";

    /*
     * 开关事件
     */
    private static final String REFUSE_STRA_SWITCH_EVENT = "refuse_stra_switch";
}
