/*
 * Maps the router-facing daily exercise interface onto the daily exercise module's own classes and
 * keeps no state except the context given at construction. Step reads, step observation and
 * refresh go to the module's singleton service, which is obtained with that stored context on
 * every call. Switch sync goes to DailyExerciseHelper. Incoming IM messages are dispatched by type
 * to DailyExerciseHandle using the application context from Router. The module's service must be
 * named in full because its simple name is the same as this class's.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.core.Router;
import com.brirevan.dailyexercise.view.activity.DailyExerciseActivity;
import com.brirevan.dailyexercise.view.helper.DailyExerciseHandle;
import com.brirevan.dailyexercise.view.helper.DailyExerciseHelper;
import com.brirevan.im.core.common.utils.JSONUtil;
import com.brirevan.log.LogUtil;

import rx.Observable;

public class DailyExerciseServiceImpl implements IDailyExerciseService {
    private static final String TAG = "DailyExerciseServiceImpl";
    /**
     * Every delegating call passes this context to the module singleton's getInstance, so all
     * calls made through one instance use the same context.
     */
    private final Context mContext;

    public DailyExerciseServiceImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public CurStep getCurStep(@NonNull String watchId) {
        // The package is written out because DailyExerciseServiceImpl here would resolve to this
        // class and recurse instead of reaching the module service.
        return com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl.getInstance(mContext).getLocalCurStep(watchId);
    }

    @Override
    public Observable<CurStep> observeCurStep(@NonNull String watchId) {
        return com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl.getInstance(mContext).observeCurStep(watchId);
    }

    @Override
    public Observable<CurStep> refreshDailyExercise(@NonNull String watchId) {
        // The refresh is handed to the module's async fetch for this watch id, and that Observable
        // is returned unchanged for the caller to subscribe to.
        return com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl.getInstance(mContext).getDailyExerciseDatasByWatchIdAsync(watchId);
    }

    @Override
    public void syncSwitch() {
        DailyExerciseHelper.syncSwitch(mContext);
    }

    @Override
    public Intent getDailyExerciseActivityIntent(@NonNull final Context context, boolean startModeForStep) {
        final Intent intent = new Intent(context, DailyExerciseActivity.class);
        // 0: step mode, 1: fitness mode
        intent.putExtra("key_start_mode_for_step", startModeForStep ? 0 : 1);
        return intent;
    }

    @Override
    public void onReceiveImMessage(@NonNull ImMessageData imMessageData){
        final ImMessage imMessage = imMessageData.getMessage();
        // Only types 111, 112 and 113 are handled; there is no default branch, so any other type
        // is ignored without a log.
        switch (imMessage.getType()) {
            case 111:
                LogUtil.d(TAG, "每日运动有新数据了" + "  imMessage = " + JSONUtil.toJSON(imMessage));
                // The handlers receive Router's application context, not mContext.
                DailyExerciseHandle.handleLatestExerciseData(Router.getApplicationContext(), imMessage);
                break;
            case 112:
                LogUtil.d(TAG, "每日运动有设置变更了"  + "  imMessage = " + JSONUtil.toJSON(imMessage));
                // The settings-change handler gets the full ImMessageData as well as the inner
                // message.
                DailyExerciseHandle.handleTargetMessage(Router.getApplicationContext(), imMessage, imMessageData);
                break;
            case 113:
                // Unlike the other two cases, this log does not include the message body.
                LogUtil.d(TAG, "每日运动--完成了每日运动目标");
                DailyExerciseHandle.showTargetCompleteNotification(Router.getApplicationContext(), imMessageData);
                break;
        }
    }
}
