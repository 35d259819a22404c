/*
 * Declares how account screens are opened from a Context. It also exposes the Activity classes of
 * the login, unbind, need-bind and capture screens so callers can refer to them by type.
 */
package com.brirevan.component.api.account;

import android.app.Activity;
import android.content.Context;

public interface IAccountActivityStart {
    /**
     * isLoginFromCall is passed through to the screen; this method and the verify-error screen
     * both take it.
     */
    void startBindActivity(Context context, boolean isLoginFromCall);

    void startUnbindActivity(Context context,boolean needFinishActivity);

    void startVerifyErrorActivity(Context context,boolean isLoginFromCall);

    void startRegisterNumberActivity(Context context);

    void startLoginActivity(Context context);

    /**
     * 修改密码界面
     * @param context
     */
    void startModifyPassword(Context context);

    Class<?> getLoginActivityName();

    Class<?> getUnbindActivityName();

    /**
     * Only this getter is bounded to Activity subclasses; the other class getters return Class<?>.
     */
    Class<? extends Activity> getNeedBindActivityName();

    Class<?> getCaptureActivityName();

    /**
     * 跳转到mibi列表界面
     * @param context
     */
    void startTalentAccountAvailableListActivity(Context context);

    /**
     * 判断升级后是不是管理员的界面
     * @param context
     * @param betweenTime
     */
    void  skipToUnbindConfirmActivity(Context context,String betweenTime);

    /**
     *启动查找二维码界面
     * @param context
     */
    void startCaptureActivity(Context context);
}
