/*
 * Reports a click in one of the troubleshooting dialogs as a custom behaviour event. The event
 * carries which dialog was shown and which button was pressed. The package-level constants give
 * the dialog types (1 to 4) and the actions (1 to 3) that OnlineStaView passes in.
 */
package com.brirevan.common.onlinestatus.displayer;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class OnlineBehavior {

    private static final String TAG = "OnlineBehavior";
    private static final String MODEL_NAME = "online_model";
    private static final String CLICK_DIALOG_FUNCTION_NAME = "messagecenter_click_dialog";

    /**
     * 点击的弹出框的类型
     */
    private static final String DIALOG_TYPE_CONSTANT = "dialog_type";

    /**
     * 点击弹出框处理的类型
     */
    static final String DEAL_CONSTANT = "deal";

    /**
     * 流量受限弹出框
     */
    static final int DIALOG_TYPE_TRAFFIC_LIMIT = 1;

    /**
     * 关机时的显示的弹出框
     */
    static final int DIALOG_TYPE_SHUTOFF = 2;

    /**
     * 低电量状态下显示的弹出框
     */
    static final int DIALOG_TYPE_LOW_POWER = 3;

    /**
     * 断网状态下显示的弹出框
     */
    static final int DIALOG_TYPE_NOT_ONLINE = 4;

    /**
     * 取消
     */
    static final int DEAL_CANCEL = 1;

    /**
     * 拨打电话
     */
    static final int DEAL_CALL = 2;

    /**
     * 我知道了
     */
    static final int DEAL_KNOW = 3;


    /**
     * 排障对话框的点击事件
     * @param context 上下文对象
     * @param dialogType 排障对象的类型
     * @param deal 排障对象的处理类型
     */
    public static void customClickDialogEvent(Context context, Integer dialogType, Integer deal){
        // If either value is null, for example a dialog whose type was never set, no event is sent
        // and only a warning is logged.
        if(dialogType == null || deal == null){
            LogUtil.w(TAG, "data is illegal");
            return;
        }
        // Both numbers are sent as strings: dialog type 2 with action 3 becomes dialog_type "2"
        // and deal "3".
        Map<String, String> map = new HashMap<>();
        map.put(DIALOG_TYPE_CONSTANT, dialogType + "");
        map.put(DEAL_CONSTANT, deal + "");
        // Every click uses the same fixed function name and module name, so all dialog clicks are
        // grouped under one event and told apart only by the map.
        BehaviorUtil.customEvent(context, CLICK_DIALOG_FUNCTION_NAME, MODEL_NAME, null, map);
    }
}
