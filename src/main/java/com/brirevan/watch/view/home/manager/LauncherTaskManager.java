/*
 * Runs the home screen's launch work in two phases and syncs data for the current watch.
 * runStartupTasks runs the realtime tasks one after another on an IO thread, waits two seconds
 * after the last one, then syncs the current watch's component data and starts the delayed tasks,
 * which run in list order with a 300 ms pause after each and log completion on the main thread.
 * checkAndSyncComponentData is also reached through runWatchChangedTasks. A static map shared by
 * every instance records when each phone-watch pair last had a full sync, so a repeat within one
 * minute only refreshes UI data.
 */
package com.brirevan.watch.view.home.manager;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.morepage.MorePageApi;
import com.brirevan.component.api.realtimeforbidden.RealtimeForbiddenApi;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.home.task.delaytask.CheckHolidayTask;
import com.brirevan.watch.view.home.task.delaytask.ClassModeTask;
import com.brirevan.watch.view.home.task.delaytask.ContactTask;
import com.brirevan.watch.view.home.task.delaytask.HttpDnsTask;
import com.brirevan.watch.view.home.task.delaytask.LauncherTask;
import com.brirevan.watch.view.home.task.delaytask.LocationAutoRequestTask;
import com.brirevan.watch.view.home.task.delaytask.LogConfigTask;
import com.brirevan.watch.view.home.task.delaytask.MessageCentreTask;
import com.brirevan.watch.view.home.task.delaytask.OperationPopupTask;
import com.brirevan.watch.view.home.task.delaytask.ReportBigDataTask;
import com.brirevan.watch.view.home.task.delaytask.SafeCheckTask;
import com.brirevan.watch.view.home.task.delaytask.SignInTask;
import com.brirevan.watch.view.home.task.delaytask.StartPageTask;
import com.brirevan.watch.view.home.task.delaytask.UpdateH5UrlTask;
import com.brirevan.watch.view.home.task.delaytask.UpdateVersionTask;
import com.brirevan.watch.view.home.task.delaytask.WatchModuleSwitchTask;
import com.brirevan.watch.view.home.task.delaytask.WatchStatusTask;
import com.brirevan.watch.view.home.task.realtimetask.InitImTask;
import com.brirevan.watch.view.home.task.realtimetask.InitStatusTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 启动App主界面的任务管理器
 */
public class LauncherTaskManager {
    private static final String TAG = "LauncherTaskManager";
    /**
     * Key is mobile id concatenated with watch id, value is the wall-clock millis of the last full
     * sync; being static, the one-minute window holds across manager instances.
     */
    private static Map<String, Long> launchTimeMap = new HashMap<>();
    /**
     * Passed to every task, which keeps only its Application.
     */
    private Activity activity;

    public LauncherTaskManager(Activity mActivity) {
        activity = mActivity;
    }

    /**
     * 创建实时任务
     */
    private List<LauncherTask> createRealtimeTasks() {
        // List order is run order, because concatMap runs the tasks in sequence.
        List<LauncherTask> tasks = new ArrayList<>();
        tasks.add(new InitImTask(activity));
        tasks.add(new InitStatusTask(activity));
        return tasks;
    }

    /**
     * 创建延迟任务
     */
    private List<LauncherTask> createDelayTasks() {
        // List order is run order: each task starts only after the previous doTask has returned
        // and its 300 ms pause has passed, so the 16 tasks add at least 4800 ms of pauses.
        List<LauncherTask> tasks = new ArrayList<>();
        tasks.add(new WatchModuleSwitchTask(activity));
        tasks.add(new SignInTask(activity));
        tasks.add(new LocationAutoRequestTask(activity));
        tasks.add(new ContactTask(activity));
        tasks.add(new ClassModeTask(activity));
        tasks.add(new WatchStatusTask(activity));
        tasks.add(new MessageCentreTask(activity));
        tasks.add(new UpdateH5UrlTask(activity));
        tasks.add(new OperationPopupTask(activity));
        tasks.add(new StartPageTask(activity));
        tasks.add(new CheckHolidayTask(activity));
        tasks.add(new HttpDnsTask(activity));
        tasks.add(new ReportBigDataTask(activity));
        tasks.add(new UpdateVersionTask(activity));
        tasks.add(new LogConfigTask(activity));
        tasks.add(new SafeCheckTask(activity));
        return tasks;
    }

    /**
     * 加载当前手表相关数据
     */
    public void runWatchChangedTasks() {
        LogUtil.i(TAG, "startLoadWatchDataTask");
        // The Boolean is only logged: true means a full sync ran, false means there was no current
        // watch or a repeat call within the minute.
        checkAndSyncComponentData(activity)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        LogUtil.d(TAG, "初始化当前手表相关数据，result：" + result);
                    }
                });
    }

    /**
     * 启动任务执行初始化数据
     */
    public void runStartupTasks() {
        LogUtil.i(TAG, "startLauncherTask");
        Observable.from(createRealtimeTasks())//实时任务
                .concatMap(new Func1<LauncherTask, Observable<LauncherTask>>() {
                    @Override
                    public Observable<LauncherTask> call(LauncherTask task) {
                        // task.run() executes here, before just wraps the result, so the work runs
                        // on the IO thread chosen by subscribeOn. The task itself is then emitted
                        // onward.
                        return Observable.just(task.run());
                    }
                })
                .subscribeOn(Schedulers.io())
                .delay(2000, TimeUnit.MILLISECONDS)
                .takeLast(1)
                .subscribe(new Action1<LauncherTask>() {
                    @Override
                    public void call(LauncherTask task) {
                        // takeLast(1) makes this fire once, with the last realtime task, two
                        // seconds after that task finished. The delay operator emits on its own
                        // scheduler, so this callback is not on the main thread.
                        onTasksFinished(task);
                    }

                    /**
                     * 初始化手表相关的数据
                     */
                    public void onTasksFinished(LauncherTask task) {
                        LogUtil.i(TAG, "startLauncherTask finish");
                        // The sync is subscribed first. startDelayTasks is then called once
                        // subscribe returns, not from the sync's result callback.
                        checkAndSyncComponentData(activity)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean result) {
                                        LogUtil.d(TAG, "初始化当前手表相关数据，result：" + result);
                                    }
                                });
                        startDelayTasks();//启动实时任务后
                    }
                });
    }

    /**
     * 启动建议延迟的任务
     */
    private void startDelayTasks() {
        Observable.from(createDelayTasks())//非实时任务
                .concatMap(new Func1<LauncherTask, Observable<LauncherTask>>() {
                    @Override
                    public Observable<LauncherTask> call(LauncherTask task) {
                        // run() executes immediately, and the emitted task is then held for 300
                        // ms. concatMap waits for this inner observable to complete before mapping
                        // the next task, and that wait is what spaces the tasks apart.
                        return Observable.just(task.run())
                                .delay(300, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LauncherTask>() {
                    @Override
                    public void call(LauncherTask task) {
                        onTaskFinished(task);
                    }

                    public void onTaskFinished(LauncherTask task) {
                        LogUtil.i(TAG, "finish task：" + task.getTaskName());
                    }
                });
    }

    /**
     * 检测组件数据是否需要同步
     *
     * @param context 上下文
     */
    public static Observable<Boolean> checkAndSyncComponentData(final Context context) {
        LogUtil.d(TAG, "checkAndSyncComponentData");
        return AccountInfoApi.getCurrentMobileWatchAsync(context)
                .map(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return mapWatchSync(mobileWatch);
                    }

                    public Boolean mapWatchSync(MobileWatch mobileWatch) {
                        // No current watch: nothing is synced and false is emitted.
                        if (mobileWatch == null) {
                            return false;
                        }
                        //1分钟内的手表相关数据只初始化一次
                        String mobileId = mobileWatch.getMobileId();
                        String watchId = mobileWatch.getWatchId();
                        // Plain concatenation with no separator between the two ids.
                        String watchKey = mobileId + watchId;
                        long currentTimeMillis = System.currentTimeMillis();
                        // A full sync runs when the pair has no recorded time or the recorded time
                        // is more than 60000 ms away; abs also expires the entry if the clock
                        // moved back by over a minute. Example: recorded 1000000, now 1050000
                        // gives a gap of 50000, so only UI data is fetched; now 1061000 gives
                        // 61000, which exceeds 60000, so a full sync runs. A gap of exactly 60000
                        // still counts as inside the window.
                        if (launchTimeMap.get(watchKey) == null || (Math.abs(launchTimeMap.get(watchKey) - currentTimeMillis) > 1000 * 60)) {
                            // The timestamp is written before syncWatchData is called, so it is
                            // recorded regardless of how the sync calls turn out.
                            launchTimeMap.put(watchKey, currentTimeMillis);
                        } else {
                            LogUtil.i(TAG, "当前手表相关数据1分钟内已经初始化过， watchId = " + watchId);
                            // Inside the window, justGetUiData true still refreshes the more-page
                            // data and the online status.
                            syncWatchData(context, mobileId, watchId, true);
                            return false;
                        }
                        syncWatchData(context, mobileId, watchId, false);
                        return true;
                    }
                });
    }

    /**
     * 同步手表数据
     *
     * @param context         上下文
     * @param mobileId        手机账号id
     * @param watchId         手表id
     */
    private static void syncWatchData(Context context, String mobileId, String watchId, boolean justGetUiData) {
        LogUtil.i(TAG, "sync current watch data， watchId = " + watchId);
        // When justGetUiData is true, the component syncs and the daily-exercise switch sync are
        // skipped; the two MorePageApi calls and the online-status update run in both cases.
        if (!justGetUiData) {
            ClassModeApi.initClassModeData(context, watchId);
            SchoolGuardApi.syncAllGuardSet(context, watchId);
            SchoolGuardApi.getSgRecordAsync(context, watchId);
            HolidayGuardApi.dealSyncHolidayGuard(context, watchId);
            ReceiveMsgApi.syncReceiveMsg(context, mobileId, watchId);
            RealtimeForbiddenApi.dealSyncRealTimeForbidden(context, watchId);
            try {
                // If the daily-exercise component is not registered, the exception is logged and
                // the rest of the sync continues.
                Router.getService(IDailyExerciseService.class).syncSwitch();
            } catch (ComponentNotFoundException e) {
                LogUtil.e(e);
            }
        }
        MorePageApi.getDailyExerciseData(context, watchId);
        MorePageApi.getActionSquareData(context,watchId);

        // Runs last, after every per-watch request above has been issued.
        OnlineStaController.getInstance(context).dealWatchChanged();
    }
}
