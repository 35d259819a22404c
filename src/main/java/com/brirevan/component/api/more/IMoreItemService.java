/*
 * Service contract that returns an integer switch status for a given context and watch account.
 */
package com.brirevan.component.api.more;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;

public interface IMoreItemService {

    /**
     * 更多接口专用上学守护开关状态接口
     */
    int getSchoolGuardSwitchStatus(Context context, WatchAccount watchAccount);
}
