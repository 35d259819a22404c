package com.brirevan.dailyexercise.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.R;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.widget.sportview.ShadowColorProgress;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 每日运动页面的控制器, 由 DailyExerciseActivity (模式 0, 带标题栏) 和 DailyExerciseFragment
 * (模式 1, 首页内嵌) 共用: 显示当前手表今天的步数、目标与最近一周的步数, 从服务器刷新,
 * 并进入目标设置页。
 */
public class DailyExerciseController {

    private static final String TAG = "DailyExerciseController";
    static final int REQUEST_SET_GOAL = 1;

    private Activity activity;
    private View rootView;
    private ShadowColorProgress progressView;
    private TextView stepsText;
    private TextView goalText;
    private TextView updateTimeText;
    private LinearLayout weekLayout;

    private DailyExerciseService service;
    private String watchId;
    private int dayGoal;
    private int curSteps;
    private final CompositeSubscription watchSubscriptions = new CompositeSubscription();
    private Subscription refreshSubscription;

    public View createView(Activity activity, int mode) {
        this.activity = activity;
        this.service = DailyExerciseServiceImpl.getInstance(activity.getApplicationContext());
        String extraWatchId = activity.getIntent() == null ? null
                : activity.getIntent().getStringExtra(DailyExerciseActivity.EXTRA_WATCH_ID);
        watchId = TextUtils.isEmpty(extraWatchId) ? AccountInfoApi.getCurrentWatchId(activity) : extraWatchId;
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_daily_exercise, null);
        rootView.findViewById(R.id.tbv_daily_exercise).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        progressView = (ShadowColorProgress) rootView.findViewById(R.id.scp_daily_exercise_progress);
        stepsText = (TextView) rootView.findViewById(R.id.tv_daily_exercise_steps);
        goalText = (TextView) rootView.findViewById(R.id.tv_daily_exercise_goal);
        updateTimeText = (TextView) rootView.findViewById(R.id.tv_daily_exercise_update_time);
        weekLayout = (LinearLayout) rootView.findViewById(R.id.ll_daily_exercise_week);
        return rootView;
    }

    public void bindView() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyExerciseController.this.onClick(v);
            }
        };
        rootView.findViewById(R.id.iv_titleBarView_left).setOnClickListener(listener);
        rootView.findViewById(R.id.tv_daily_exercise_set_goal).setOnClickListener(listener);
        observeWatch();
    }

    /**
     * 切换手表: 重新订阅新手表的步数和目标
     */
    public void onWatchChanged(String newWatchId) {
        if (TextUtils.equals(watchId, newWatchId)) {
            return;
        }
        watchId = newWatchId;
        observeWatch();
        refreshFromServer();
    }

    public void onResume() {
        refreshFromServer();
    }

    public void onPause() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    public void onDestroy() {
        onPause();
        watchSubscriptions.clear();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            activity.finish();
        } else if (id == R.id.tv_daily_exercise_set_goal) {
            activity.startActivityForResult(new Intent(activity, MovingTargetActivity.class), REQUEST_SET_GOAL);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_SET_GOAL) {
            // 目标设置页保存后会通知目标的订阅者; 这里再读一次本地数据, 返回时即可看到
            loadLocal();
        }
    }

    private void observeWatch() {
        watchSubscriptions.clear();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "observeWatch --> no watch");
            return;
        }
        watchSubscriptions.add(service.observeCurStep(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CurStep>() {
                    @Override
                    public void call(CurStep curStep) {
                        showCurStep(curStep);
                    }
                }, logError("observeCurStep")));
        watchSubscriptions.add(service.observeDailyExercise(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DailyExerciseTarget>() {
                    @Override
                    public void call(DailyExerciseTarget target) {
                        showGoal(target);
                    }
                }, logError("observeDailyExercise")));
        loadLocal();
    }

    private void loadLocal() {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        watchSubscriptions.add(Observable.zip(service.getLocalCurStepAsync(watchId),
                service.getLocalGoalAsync(watchId), service.searchWeekDataAsync(watchId),
                new Func3<CurStep, DailyExerciseTarget, List<LastWeekData>, Object[]>() {
                    @Override
                    public Object[] call(CurStep curStep, DailyExerciseTarget target, List<LastWeekData> week) {
                        return new Object[]{curStep, target, week};
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] data) {
                        showCurStep((CurStep) data[0]);
                        showGoal((DailyExerciseTarget) data[1]);
                        showWeek((List<LastWeekData>) data[2]);
                    }
                }, logError("loadLocal")));
    }

    private void refreshFromServer() {
        if (TextUtils.isEmpty(watchId) || refreshSubscription != null) {
            return;
        }
        refreshSubscription = service.getDailyExerciseDatasByWatchIdAsync(watchId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CurStep>() {
                    @Override
                    public void onCompleted() {
                        refreshSubscription = null;
                        loadLocal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshSubscription = null;
                        LogUtil.e(TAG, "refreshFromServer fail", e);
                    }

                    @Override
                    public void onNext(CurStep curStep) {
                        showCurStep(curStep);
                    }
                });
    }

    private void showCurStep(CurStep curStep) {
        if (curStep == null || !TextUtils.equals(curStep.getWatchId(), watchId)) {
            return;
        }
        curSteps = curStep.getCurStep();
        stepsText.setText(String.valueOf(curSteps));
        updateTimeText.setText(curStep.getCreateTime() > 0
                ? DateFormatUtil.transferLongToDate(DateFormatUtil.FORMAT_5, curStep.getCreateTime()) : "");
        updateProgress();
    }

    private void showGoal(DailyExerciseTarget target) {
        if (target == null || !TextUtils.equals(target.getWatchId(), watchId)) {
            return;
        }
        dayGoal = target.getDayGoal();
        goalText.setText(activity.getString(R.string.daily_exercise_goal_format, dayGoal));
        updateProgress();
    }

    private void updateProgress() {
        progressView.setMaxValues(dayGoal > 0 ? dayGoal : 1);
        progressView.setCurrentValues(Math.min(curSteps, dayGoal > 0 ? dayGoal : curSteps));
    }

    /**
     * 最近一周每天的步数, 最早的一天在前
     */
    private void showWeek(List<LastWeekData> week) {
        weekLayout.removeAllViews();
        if (week == null) {
            return;
        }
        for (int i = 0; i < week.size(); i++) {
            TextView dayText = new TextView(activity);
            dayText.setText(activity.getString(R.string.daily_exercise_week_day_format,
                    week.size() - 1 - i, week.get(i).getCurStep()));
            weekLayout.addView(dayText);
        }
    }

    private Action1<Throwable> logError(final String what) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(TAG, what + " fail", throwable);
            }
        };
    }
}
