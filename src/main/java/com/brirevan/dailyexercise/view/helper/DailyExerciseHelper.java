package com.brirevan.dailyexercise.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.R;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.log.LogUtil;

import rx.Subscriber;

/**
 * 每日运动的日期、同步与分享文字
 */
public class DailyExerciseHelper {

    private static final String TAG = "DailyExerciseHelper";

    private final Context context;

    public DailyExerciseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 今天, yyyyMMdd 形式的整数, 如 20240305
     */
    public static int getCurrentDay() {
        return Integer.parseInt(DateFormatUtil.transferLongToDate(DateFormatUtil.FORMAT_2,
                SystemDateUtil.getCurrentDate().getTime()));
    }

    /**
     * 从服务器同步当前手表的每日运动数据 (步数、目标、最近一周) 到本地
     */
    public static void syncSwitch(Context context) {
        final String watchId = AccountInfoApi.getCurrentWatchId(context);
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "syncSwitch --> no current watch");
            return;
        }
        DailyExerciseServiceImpl.getInstance(context).getDailyExerciseDatasByWatchIdAsync(watchId)
                .subscribe(new Subscriber<CurStep>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "syncSwitch --> fail, watchId : " + watchId, e);
                    }

                    @Override
                    public void onNext(CurStep curStep) {
                        LogUtil.d(TAG, "syncSwitch --> curStep : " + curStep);
                    }
                });
    }

    /**
     * 分享图底部的文字: 应用名与今天的日期
     */
    public String getShareBottomText() {
        return context.getString(R.string.app_name) + " "
                + DateFormatUtil.transferLongToDate(DateFormatUtil.FORMAT_6, SystemDateUtil.getCurrentDate().getTime());
    }
}
