/*
 * Reports watch-setting analytics events through BehaviorUtil under the module key
 * "watch_setting". reportAuthorizeClick turns the cancel or confirm button of the authorization
 * dialog into a click event. reportAuthorizeSwitch sends the authorization switch as a custom
 * event that carries its status. Any other view id is only logged.
 */
package com.brirevan.accountswitch.behavior;

import android.content.Context;

import com.brirevan.babyinfo.R;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * desc   : 手表设置相关
 */
public class WatchSetBeh {
    private static final String WATCH_SETTING_MODULE = "watch_setting";

    /**
     * 亲友电话触发时弹授权通知的开关
     */
    private static final String CALL_AUTHORIZE_SWITCH_EVENT = "call_authorize_switch";


    /**
     * 授权弹窗取消按钮
     */
    private static final String CALL_AUTHORIZE_SAVE_CANCEL_EVENT = "call_authorize_save_cancel";

    /**
     * 授权弹窗确定按钮
     */
    private static final String CALL_AUTHORIZE_SAVE_SURE_EVENT = "call_authorize_save_sure";

    /**
     * Expects the id of the clicked view; an id other than the two dialog buttons sends nothing.
     */
    public static void reportAuthorizeClick(Context context, int viewId) {
        if (viewId == R.id.btn_authorize_cancel_btn) {
            BehaviorUtil.clickEvent(context,CALL_AUTHORIZE_SAVE_CANCEL_EVENT,WATCH_SETTING_MODULE,null);
        }else if (viewId == R.id.btn_authorize_ensure_btn) {
            BehaviorUtil.clickEvent(context,CALL_AUTHORIZE_SAVE_SURE_EVENT,WATCH_SETTING_MODULE,null);
        }else {
            LogUtil.i("invalid behavior type");
        }
    }

    /**
     * status is sent as its decimal string under the key "status", e.g. 1 becomes "1"; the map is
     * built even when the view id does not match and nothing is sent.
     */
    public static void reportAuthorizeSwitch(Context context, int viewId, int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        if (viewId == R.id.tv_authorize_switch_btn) {
            BehaviorUtil.customEvent(context,CALL_AUTHORIZE_SWITCH_EVENT,WATCH_SETTING_MODULE,null,map);
        }else {
            LogUtil.i("invalid behavior type");
        }
    }

}
