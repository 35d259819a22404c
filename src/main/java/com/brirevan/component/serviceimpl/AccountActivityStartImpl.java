/*
 * Starts the account-related screens. Each start method builds an explicit Intent for one activity
 * class and launches it from the caller's Context. The get...Name methods return the class
 * instead, so callers can build their own Intent or compare against it. Some launches add
 * FLAG_ACTIVITY_NEW_TASK or a boolean or id extra, and others send a plain Intent. The private
 * startToActivity helper covers the case with the new-task flag and no extras.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.activity.password.ModifyPassActivity;
import com.brirevan.account.activity.password.VerifyErrorActivity;
import com.brirevan.account.activity.register.RegisterNumberActivity;
import com.brirevan.account.activity.talent.TalentAccountAvailableListActivity;
import com.brirevan.account.activity.talent.UnbindActivity;
import com.brirevan.account.activity.talent.UnbindConfirmActivity;
import com.brirevan.account.bigdata.TalentAccountChangeWatchBehavior;
import com.brirevan.component.api.account.IAccountActivityStart;

public class AccountActivityStartImpl implements IAccountActivityStart {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, so Android expects the caller's context to be an
     * Activity; a service or application context would fail to launch.
     */
    @Override
    public void startCaptureActivity(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<?> getCaptureActivityName() {
        return CaptureActivity.class;
    }

    @Override
    public void startRegisterNumberActivity(Context context) {
        startToActivity(context, RegisterNumberActivity.class);
    }

    /**
     * Like startCaptureActivity, this launches without FLAG_ACTIVITY_NEW_TASK, so the context
     * passed in should be an Activity.
     */
    @Override
    public void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<?> getLoginActivityName() {
        return LoginActivity.class;
    }

    /**
     * The flag value travels under the "login.should.check" key, and NEW_TASK lets this screen be
     * started from a non-Activity context.
     */
    @Override
    public void startBindActivity(Context context, boolean isShowOfflineDialog) {
        Intent intent = new Intent(context, NeedBindActivity.class);
        intent.putExtra("login.should.check", isShowOfflineDialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Class<? extends Activity> getNeedBindActivityName() {
        return NeedBindActivity.class;
    }

    /**
     * The extra is put only when the flag is true, so for false the receiving activity finds no
     * key and uses its own default.
     */
    @Override
    public void startVerifyErrorActivity(Context context,
            boolean isApplyNumberUnbinding) {
        Intent intent = new Intent(context, VerifyErrorActivity.class);
        if (isApplyNumberUnbinding) {
            intent.putExtra("apply_number_unbinding", true);
        }
        context.startActivity(intent);
    }

    @Override
    public void startModifyPassword(Context context) {
        startToActivity(context, ModifyPassActivity.class);
    }

    /**
     * No NEW_TASK flag is set here; the watch id goes under "action_key_intent_param_watch_id" for
     * UnbindConfirmActivity to read.
     */
    @Override
    public void skipToUnbindConfirmActivity(Context context, String watchId) {
        Intent intent = new Intent();
        intent.setClass(context, UnbindConfirmActivity.class);
        intent.putExtra("action_key_intent_param_watch_id", watchId);
        context.startActivity(intent);
    }

    /**
     * The click is counted before the launch, so the statistic is already recorded if
     * startActivity then throws.
     */
    @Override
    public void startTalentAccountAvailableListActivity(Context context) {
        TalentAccountChangeWatchBehavior.countClickBehavior(context, "More_ChangeAssistant");
        startToActivity(context, TalentAccountAvailableListActivity.class);
    }

    @Override
    public Class<?> getUnbindActivityName() {
        return UnbindActivity.class;
    }

    @Override
    public void startUnbindActivity(Context context, boolean showButton) {
        Intent intent = new Intent(context, UnbindActivity.class);
        intent.putExtra("isNeedUnbindButton", showButton);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shared by the register, modify-password and talent-list launches; it always adds
     * FLAG_ACTIVITY_NEW_TASK and never adds extras.
     */
    private void startToActivity(Context context, Class<?> classPath) {
        Intent intentAct = new Intent(context, classPath);
        intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentAct);
    }
}
