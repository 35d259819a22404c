/*
 * Backs the "more" menu: reports a watch account's school guard state as 0 or 1 and starts
 * activities from a given context.
 */
package com.brirevan.component.serviceimpl.more;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.log.LogUtil;

public class MoreItemServiceImpl implements IMoreItemService{

    @Override
    public int getSchoolGuardSwitchStatus(Context context, WatchAccount account) {
        // The default is 0, returned for a null account, an empty account id, or when school guard
        // is not open.
        int schoolGuardSwitchStatus = 0;
        if (account != null) {
            if (!StringUtils.isEmptyOrNull(account.getWatchAccountId())) {
                // The empty check uses the watch account id, but the school guard lookup is keyed
                // by the watch id.
                if (SchoolGuardApi.isOpenSchoolGuard(context, account.getWatchId())) {
                    schoolGuardSwitchStatus = 1;
                }
            }
        }

        return schoolGuardSwitchStatus;
    }

    public void startActivity(Context context, Class<?> clazz) {
        // A null context is logged and nothing is started.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public void startActivity(Context context, Class<?> clazz, boolean addNewTask) {
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (addNewTask) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
