/*
 * Maps an int behavior type to one click-tracking event name and reports it through
 * BehaviorUtil.clickEvent. Every event is sent under the same query_fee group with null extra
 * data. Callers pass one of the public TYPE_ constants, and each of the eight constants has its
 * own event name.
 */
package com.brirevan.telinq.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

/**
 * 话费通知相关打点
 */
public class TelinqBeh {
    /**
     * Codes 1 to 8 that callers pass to trackBehavior; they serve only as switch keys, so a new
     * code must take an unused value or the switch will not compile.
     */
    public static final int TYPE_DEFAULT_TRAFFIC = 1;
    public static final int TYPE_DEFAULT_FEE = 2;
    public static final int TYPE_CUSTOM_SEND = 3;
    public static final int TYPE_CUSTOM = 4;
    public static final int TYPE_DEFAULT = 5;
    public static final int TYPE_CONTENT_EDIT = 6;
    public static final int TYPE_CONTENT_DELETE = 7;
    public static final int TYPE_CONTENT_SELECT_ALL = 8;

    private static final String TYPE_CUSTOM_EVENT = "query_type_custom";
    private static final String TYPE_DEFAULT_EVENT = "query_type_default";
    private static final String DEFAULT_TRAFFIC_EVENT = "query_default_traffic";
    private static final String DEFAULT_FEE_EVENT = "query_default_fee";
    private static final String CUSTOM_SEND_EVENT = "query_custom_send";

    /**
     * Group name passed as the second argument of every clickEvent call, so all eight events
     * report under it.
     */
    private static final String FEE_EVENT = "query_fee";

    //短信内容编辑模式
    private static final String CONTENT_EDIT_EVENT = "query_content_edit_edit";
    //删除条目模式
    private static final String CONTENT_DELETE_EVENT = "query_content_edit_delete";
    //全选操作
    private static final String CONTENT_SELECT_ALL_EVENT = "query_content_edit_selected_all";

    /**
     * Picks the event name for the type and reports it. For example, type 6 (TYPE_CONTENT_EDIT)
     * sends query_content_edit_edit under query_fee. Any type outside 1 to 8 reports nothing and
     * only writes a log line.
     */
    public static void trackBehavior(Context context, int type) {
        switch (type) {
            case TYPE_CONTENT_EDIT:
                BehaviorUtil.clickEvent(context, CONTENT_EDIT_EVENT, FEE_EVENT, null);
                break;
            case TYPE_CONTENT_DELETE:
                BehaviorUtil.clickEvent(context, CONTENT_DELETE_EVENT, FEE_EVENT, null);
                break;
            case TYPE_CONTENT_SELECT_ALL:
                BehaviorUtil.clickEvent(context, CONTENT_SELECT_ALL_EVENT, FEE_EVENT, null);
                break;
            case TYPE_CUSTOM:
                BehaviorUtil.clickEvent(context, TYPE_CUSTOM_EVENT, FEE_EVENT, null);
                break;
            case TYPE_DEFAULT:
                BehaviorUtil.clickEvent(context, TYPE_DEFAULT_EVENT, FEE_EVENT, null);

                break;
            case TYPE_DEFAULT_TRAFFIC:
                BehaviorUtil.clickEvent(context, DEFAULT_TRAFFIC_EVENT, FEE_EVENT, null);
                break;
            case TYPE_DEFAULT_FEE:
                BehaviorUtil.clickEvent(context, DEFAULT_FEE_EVENT, FEE_EVENT, null);
                break;
            case TYPE_CUSTOM_SEND:
                BehaviorUtil.clickEvent(context, CUSTOM_SEND_EVENT, FEE_EVENT, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }
}
