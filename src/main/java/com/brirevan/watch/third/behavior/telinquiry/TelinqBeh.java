/*
 * Turns a numeric click code into a recorded click event for the query screen. Callers pass one of
 * the public int codes to clickEvent, which looks up the matching private event name and reports
 * it through BehaviorUtil. Every event goes under the same module string with no extra data, and
 * an unknown code is only logged.
 */
package com.brirevan.watch.third.behavior.telinquiry;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

public class TelinqBeh {

    /**
     * Codes for the three query buttons. They are distinct from the type codes (4 and 5) and the
     * content codes (6 to 8) because all eight share one switch in clickEvent.
     */
    public static final int QUERY_TRAFFIC = 1;
    public static final int QUERY_FEE = 2;
    public static final int QUERY_SEND = 3;

    public static final int TYPE_CUSTOM = 4;
    public static final int TYPE_DEFAULT = 5;

    public static final int CONTENT_EDIT = 6;
    public static final int CONTENT_DELETE = 7;
    public static final int CONTENT_SELECTED_ALL = 8;

    /**
     * This single module name is passed with every event from clickEvent, so all eight clicks land
     * in the same group.
     */
    private static final String MODULE_QUERY_DEFAULT = "query_fee";
    private static final String QUERY_DEFAULT_TRAFFIC = "query_default_traffic";
    private static final String QUERY_DEFAULT_FEE = "query_default_fee";
    private static final String QUERY_CUSTOM_SEND = "query_custom_send";
    private static final String QUERY_TYPE_CUSTOM = "query_type_custom";
    private static final String QUERY_TYPE_DEFAULT = "query_type_default";
    private static final String QUERY_CONTENT_EDIT_EDIT = "query_content_edit_edit";
    private static final String QUERY_CONTENT_EDIT_DELETE = "query_content_edit_delete";
    private static final String QUERY_CONTENT_EDIT_SELECTED_ALL = "query_content_edit_selected_all";

    /**
     * Sends one click event per call: QUERY_FEE (2), for example, reports QUERY_DEFAULT_FEE under
     * MODULE_QUERY_DEFAULT. The last argument is always null.
     */
    public static void clickEvent(Context context, int behaviorType) {
        switch (behaviorType) {
            case QUERY_TRAFFIC:
                BehaviorUtil.clickEvent(context, QUERY_DEFAULT_TRAFFIC, MODULE_QUERY_DEFAULT, null);
                break;
            case QUERY_FEE:
                BehaviorUtil.clickEvent(context, QUERY_DEFAULT_FEE, MODULE_QUERY_DEFAULT, null);
                break;
            case QUERY_SEND:
                BehaviorUtil.clickEvent(context, QUERY_CUSTOM_SEND, MODULE_QUERY_DEFAULT, null);
                break;
            case TYPE_CUSTOM:
                BehaviorUtil.clickEvent(context, QUERY_TYPE_CUSTOM, MODULE_QUERY_DEFAULT, null);
                break;
            case TYPE_DEFAULT:
                BehaviorUtil.clickEvent(context, QUERY_TYPE_DEFAULT, MODULE_QUERY_DEFAULT, null);
                break;
            case CONTENT_EDIT:
                BehaviorUtil.clickEvent(context, QUERY_CONTENT_EDIT_EDIT, MODULE_QUERY_DEFAULT, null);
                break;
            case CONTENT_DELETE:
                BehaviorUtil.clickEvent(context, QUERY_CONTENT_EDIT_DELETE, MODULE_QUERY_DEFAULT, null);
                break;
            case CONTENT_SELECTED_ALL:
                BehaviorUtil.clickEvent(context, QUERY_CONTENT_EDIT_SELECTED_ALL,
                        MODULE_QUERY_DEFAULT, null);
                break;
            // Any code outside 1 to 8 records nothing and only writes an info log line, so a new
            // code needs both a constant and a case here.
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }
}
