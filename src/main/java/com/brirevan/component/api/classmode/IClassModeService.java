/*
 * Contract that the class-time do-not-disturb component implements. ClassModeApi is the
 * caller-facing wrapper that obtains it through Router. Overloads without a WatchAccount leave the
 * choice of account to the implementation.
 */
package com.brirevan.component.api.classmode;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 上课请勿打扰组件服务接口
 */
public interface IClassModeService {
    boolean checkIsRun(Context context, WatchAccount watchAccount);

    boolean checkIsRun(Context context);

    void startSchoolForbidden(Context context, String watchAccount);

    boolean isInSchoolForbidden(Context context, WatchAccount watchAccount);

    boolean isInSchoolForbidden(Context context);

    /**
     * Returns activity classes rather than Intents, so callers build the Intent themselves.
     */
    Class getClassModeActivityClass();

    Class getWatchSetClassDisableTimeActivity();

    boolean deleteAllClassMode(Context context, String watchId);

    void dealPush(Context context, ImMessage imMessage);

    boolean isOpenClassMode(Context context, WatchAccount watchAccount);

    void initClassmodeData(Context context, String watchId);
}
