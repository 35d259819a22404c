/*
 * Menu entry with no switch that shows today's step count for the current watch as extra text. The
 * constructor gets IDailyExerciseService through Router and subscribes to its step stream. Each
 * emission is handled on the main thread: it updates the extra text and posts a text item event. A
 * watch change replaces the subscription, and clicking opens the daily-exercise screen.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MotionFunctionItem extends AbstractFunctionItem {

    /**
     * Holds the live step stream so it can be cancelled before a new one is made. It is null until
     * the first successful subscribe.
     */
    private Subscription stepSubscription;
    private Context mContext;
    private final IDailyExerciseService dailyExerciseService;
    private static final int DEFAULT_STEP_COUNT = 6;


    public MotionFunctionItem(Context context) {
        super(context);
        stepSubscription = null;
        mContext = context;

        try {
            dailyExerciseService = Router.getService(IDailyExerciseService.class);
        } catch (ComponentNotFoundException e) {
            // If the daily-exercise component is missing, construction fails instead of leaving
            // the service null.
            throw new RuntimeException(e);
        }

        subscribeStepData();
    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected int getDefaultFuncType() {
        return 1;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_run_icon, R.drawable.more_run_icon, R.string.more_fun_motion);
    }

    @Override
    public void dealWatchChanged() {
        subscribeStepData();
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        ActivityStarter.startDailyExerciseActivity(mContext);
    }

    private void subscribeStepData() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        // With no current watch or no watch id, nothing is resubscribed and any earlier
        // subscription stays active.
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        }

        if (stepSubscription != null) {
            // Cancelling first means at most one step stream feeds this item.
            stepSubscription.unsubscribe();
        }
        stepSubscription = dailyExerciseService.observeCurStep(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override public void call(Object n) {
                        updateStep((CurStep) n);
                    }

                    public void updateStep(CurStep n) {
                        // A null emission is shown as 0 steps.
                        if (n != null) {
                            updateStepUI(n.getCurStep());
                        } else {
                            updateStepUI(0);
                        }
                        // Posted after setExtraText, so getExtraText carries the new text.
                        postItemTextEvent(4, getPackageName(),
                                watchId, getExtraText());
                    }
                });
    }

    private void updateStepUI(int step) {
        LogUtil.d("updateSportDataUI: " + step);
        // The plural form is chosen by count, for example 1 step versus 6 steps.
        String content = PluralUtil.getQuantityString(mContext,R.plurals.daily_exercise_step,step);
        setExtraText(content);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.motion";
    }

}
