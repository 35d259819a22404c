/*
 * Records analytics for the voice mode screen. recordBehavior maps one of four type codes to an
 * event name and reports it through BehaviorUtil under the VOICE_MODE module. Each reported event
 * carries the current time as enterTime, and the ring mode choice can also carry the chosen type.
 */
package com.brirevan.watchsetting.behavior;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class VoiceModeBehavior {

    /**
     * Millisecond timestamp pattern. A new SimpleDateFormat is built on each call, so no formatter
     * instance is shared between threads.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String EVENT_ENTER_RING_MODE = "watchset_enter_watchringmode";
    private static final String EVENT_CLOSE_SWITCH = "watchset_close_switch";
    private static final String EVENT_OPEN_SWITCH = "watchset_open_closedswitch";
    private static final String EVENT_CHOOSE_RING_MODE_TYPE = "watchset_choose_watchringmode_type";

    /**
     * Callers pass these codes as the type argument, and each one selects one of the event name
     * constants above.
     */
    public static final int TYPE_ENTER_RING_MODE = 1;//进入铃声设置事件
    public static final int TYPE_CLOSE_SWITCH = 2;//关闭大开关事件
    public static final int TYPE_OPEN_SWITCH = 3;//打开大开关事件
    public static final int TYPE_CHOOSE_RING_MODE = 4;//选择铃声类型的事件

    public static final String MODULE_NAME = "VOICE_MODE";


    /**
     * 统计打点
     *
     * @param context
     * @param type
     */
    public static void recordBehavior(Context context, int type, @Nullable Integer ringModeType) {
        String currentFormatDate = new SimpleDateFormat(DATE_FORMAT, Locale.CHINESE).format(new Date());
        HashMap<String, String> params = new HashMap<>();
        params.put("enterTime", currentFormatDate);//进入页面的时间
        // Any other type code goes to default, which only logs a warning and reports nothing.
        switch (type) {
            case TYPE_ENTER_RING_MODE:
                BehaviorUtil.countEvent(context, EVENT_ENTER_RING_MODE, MODULE_NAME, null, params);
                break;
            case TYPE_CLOSE_SWITCH:
                BehaviorUtil.countEvent(context, EVENT_CLOSE_SWITCH, MODULE_NAME, null, params);
                break;
            case TYPE_OPEN_SWITCH:
                BehaviorUtil.countEvent(context, EVENT_OPEN_SWITCH, MODULE_NAME, null, params);
                break;
            case TYPE_CHOOSE_RING_MODE:
                // A null ringModeType still sends the event, with only enterTime. For example,
                // type 4 with value 2 adds watchRingMode_type="2".
                if (ringModeType != null) {
                    params.put("watchRingMode_type", ringModeType.toString());
                }
                BehaviorUtil.countEvent(context, EVENT_CHOOSE_RING_MODE_TYPE, MODULE_NAME, null, params);
                break;
            default:
                LogUtil.w("other type");
                break;
        }
    }
}
