/*
 * Fetches data from other modules, the day's step data and the action square activity, and tells
 * the more page through two static listeners. The listeners receive only the watchId, not the
 * data. Both requests are bound in RxLifeManager under TAG and "on_destroy". clear() drops both
 * listeners and cancels that group, so a page that sets listeners should call clear() when it is
 * destroyed. Each listener is a single static slot, so setting a new one replaces the old one.
 */
package com.brirevan.morepage.manager;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description :  获取来自其他moudel的数据，比如步数信息
 */

public class MorePageExtraDataManager {
    private static final String TAG = "MorePageExtraDataManager";
    /**
     * These static fields hold whatever listener was set until it is cleared or replaced, and that
     * includes any page object the listener refers to.
     */
    private static ActionSquareListener actionSquareListener;
    private static StepListener stepListener;

    public static void setActionSquareListener(ActionSquareListener actionSquareListener) {
        MorePageExtraDataManager.actionSquareListener = actionSquareListener;
    }

    public static void setStepListener(StepListener stepListener) {
        MorePageExtraDataManager.stepListener = stepListener;
    }

    public static void clearActionSquareListener() {
        actionSquareListener = null;
    }

    public static void clearStepListener() {
        stepListener = null;
    }

    public static void clear() {
        clearActionSquareListener();
        clearStepListener();
        // The listeners are cleared before the subscriptions are cancelled. A callback that still
        // arrives late then finds null and does nothing.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * If the daily exercise component is missing, the exception is logged and no request is made.
     */
    public static void getDailyExerciseData(Context context, String watchId) {
        IDailyExerciseService service = null;
        try {
            service = Router.getService(IDailyExerciseService.class);
            service.refreshDailyExercise(watchId)
                    .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<CurStep>() {
                        @Override
                        public void onNext(CurStep curStep) {
                            handleDailyExercise(curStep);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                            // An error is only logged here; StepListener is not called.
                            super.onHttpError(e, wapper);
                            LogUtil.e(TAG, "DailyExerciseServiceImpl error:" + e);
                        }

                        public void handleDailyExercise(CurStep curStep) {
                            LogUtil.d(TAG,"DailyExerciseServiceImpl" + curStep);
                            // The CurStep is only logged. The listener gets just the watchId.
                            if (null != stepListener) {
                                stepListener.onStepListener(watchId);
                            }

                        }
                    });
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 获取行动广场活动信息
     *
     * @param watchId
     */
    public static void getActionSquareData(final Context context, final String watchId) {
        IntegralApi.getNewActivityFromNet(context, watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new HttpSubscriber<NewActivityBean>() {
                    @Override
                    public void onNext(NewActivityBean newActivityBean) {
                        handleActivity(newActivityBean);
                    }

                    public void handleActivity(NewActivityBean newActivityBean) {
                        // handleActivity calls the base HttpSubscriber.onNext, which the
                        // overriding onNext does not call itself.
                        super.onNext(newActivityBean);
                        LogUtil.d(TAG, "getNewActivityFromNet newActivityBean:" + newActivityBean);
                        if (null != actionSquareListener) {
                            actionSquareListener.onActionDataListener(watchId);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.e(TAG, "getNewActivityFromNet onHttpError:" + e);
                        // On failure the stored icon URL for this watch is emptied, under the key
                        // "extra_icon_url" plus the watchId, for example "extra_icon_url123". The
                        // listener is then still called, so the page can refresh with the cleared
                        // value.
                        ShareToolManger.getDefaultInstance(context).saveString("extra_icon_url"+watchId, "");
                        if (null != actionSquareListener) {
                            actionSquareListener.onActionDataListener(watchId);
                        }
                    }
                });
    }

    public interface ActionSquareListener {
        void onActionDataListener(String watchId);
    }

    public interface StepListener {
        void onStepListener(String watchId);
    }
}
