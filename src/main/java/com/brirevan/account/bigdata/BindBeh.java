/*
 * Maps three unbind-related action codes to analytics click events, and all of them share the
 * bind_or_unbind module. recordUnbindEvent calls BehaviorUtil.clickEvent directly on the caller's
 * thread, with a null parameter map.
 */
package com.brirevan.account.bigdata;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 记录绑定系列的大数据埋点
 */
public class BindBeh {


    private static final String BABY_UNBIND_WATCH_UNBIND = "baby_unbind_WatchUnbind";

    private static final String BABY_UNBIND = "baby_unbind";

    private static final String BABY_DISMISS_FAMILY = "baby_dismiss_family";

    public static final int WATCH_UNBIND_ACTION = 0x22;

    public static final int BABY_UNBIND_ACTION = 0x15;

    public static final int DISMISS_FAMILY_ACTION = 0x16;

    private static final String BIND_OR_UNBIND = "bind_or_unbind";

    public static void recordUnbindEvent(Context context,int action){
        // This switch runs synchronously, which is unlike LoginBeh's recorders that move to an IO
        // thread. Any code other than 0x22, 0x15 or 0x16 falls to default and records nothing.
        switch (action){
            case WATCH_UNBIND_ACTION:
                BehaviorUtil.clickEvent(context,BABY_UNBIND_WATCH_UNBIND,BIND_OR_UNBIND, null);
                break;
            case BABY_UNBIND_ACTION:
                BehaviorUtil.clickEvent(context,BABY_UNBIND,BIND_OR_UNBIND, null);
                break;

            case DISMISS_FAMILY_ACTION:
                BehaviorUtil.clickEvent(context,BABY_DISMISS_FAMILY,BIND_OR_UNBIND, null);
                break;
            default:break;
        }

    }

}
