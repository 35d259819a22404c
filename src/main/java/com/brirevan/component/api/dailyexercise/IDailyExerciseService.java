/*
 * Contract for the daily-exercise feature: it builds the screen's launch intent, supplies a
 * watch's current step count as an RxJava Observable or as a direct value, and accepts pushed IM
 * messages.
 */
package com.brirevan.component.api.dailyexercise;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.dailyexercise.bean.CurStep;

import rx.Observable;

public interface IDailyExerciseService {

    Intent getDailyExerciseActivityIntent(@NonNull Context context, boolean isFromNotification);

    Observable<CurStep> refreshDailyExercise(@NonNull String watchId);

    Observable<CurStep> observeCurStep(@NonNull String watchId);

    /**
     * Synchronous counterpart to the two Observable methods above.
     */
    CurStep getCurStep(@NonNull String watchId);

    void onReceiveImMessage(@NonNull ImMessageData messageData);

    void syncSwitch();
}
