/*
 * Shows a watch account's points total and its task list, with a header that slides up as the list
 * scrolls and snaps back or fully up when scrolling stops. On creation it reads sizes and ids,
 * registers two listeners, then reads the total and the tasks from the database before starting a
 * network sync of the total and a network task fetch. Network task results replace totalList and
 * decide whether the list or an empty-state view is shown. A total change from
 * integralChangeCallBack re-animates the score and refetches tasks, and a matching baby-info
 * status event also refetches tasks. Before tasks reach the adapter they are filtered by a module
 * switch, and a footer is sized from them. onDestroy undoes both registrations and reports how
 * long the screen was open.
 */
package com.brirevan.integral.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.babyinfo.listener.BabyInfoListener;
import com.brirevan.component.api.babyinfo.listener.BabyInfoListenerManager;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.component.api.integral.callback.IIntegralEventCallBack;
import com.brirevan.component.api.integral.event.IntegralManager;
import com.brirevan.component.api.integral.observer.concreteobserver.IntegralObserver;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.integral.R;
import com.brirevan.integral.bean.IntegralTaskParam;
import com.brirevan.integral.behavior.IntegralBeh;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.integral.widget.IntegralListView;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.listitem.normal.SingleNormalListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Header scroll state (lastScrollDelta, maxHeaderOffset) and data state (totalList,
 * currentIntegral, currentWatch) live in fields shared by the scroll, network and database
 * callbacks below.
 */
public class IntegralHomeActivity extends BaseActivity {

    private static final String                  TAG                    = "IntegralHomeActivity";
    /**
     * Task code that showTasks drops from the shown list unless the module switch says to display
     * it.
     */
    public static final  int                     newCourseTaskCode      = 101040;
    public static final  String                  INTEGRAL_SCORE         = "integralScore";
    /**
     * These three keys are the extras startRecordActivity puts on the IntegralRecordActivity
     * intent.
     */
    public static final  String                  POSITION               = "position";
    public static final  String                  WATCH_ID  = "watchId";
    /**
     * Animated values from 1 to 9 get a leading zero, so 7 is shown as "07"; 0 and values of 10 or
     * more are shown unchanged.
     */
    private static final int                     scorePadThreshold      = 10;

    /**
     * Assigned only in buildTaskParam from the current account; initIntegralButtons and the
     * module-switch lookup in showTasks read whatever it holds when they run.
     */
    private       WatchAccount                   currentWatch;
    /**
     * The database read replaces this even with an empty list, while a network result replaces it
     * only when non-null; refreshListVisibility decides the layout from it.
     */
    private       List<WatchIntegralTask>        totalList;
    private       IntegralObserver               integralObserver;

    //控件
    private       TitleBarView                   titleBarView;
    private       View                           headerView;
    IntegralListView listView;
    private       IntegralHomeAdapter            adapter;
    /**
     * Text is written only by animateScore's update listener.
     */
    private       TextView                       totalScoreView;
    /**
     * Empty footer whose height updateFooterHeight sets to fill the screen space left below the
     * tasks.
     */
    private       View                           footerView;
    /**
     * Shown in place of the list when refreshListVisibility finds no tasks; topDefaultView is its
     * top spacer.
     */
    View taskDefaultView;
    View topDefaultView;

    //数据
    private       String                         mWatchId;
    private       String                         mobileId;
    /**
     * Set first thing in animateScore; updateIntegral compares new totals against it and the
     * record buttons pass it on.
     */
    private       int                            currentIntegral;
    private long enterTime;                        //上报进入时间  以及停留时长

    //尺寸/位置
    private int lastScrollDelta           = 0;                // 上一次结算时的滚动距离
    /**
     * Negative banner height, the furthest the header may move up; a 300 px banner gives -300, and
     * updateHeaderTranslation never goes below it.
     */
    private int maxHeaderOffset;
    /**
     * These sizes feed only updateFooterHeight's fill calculation.
     */
    private int screenHeight;
    private int statusBarHeight;
    private int titleBarHeight;
    private int secondBannerHeight;
    private int categoryItemHeight;
    private int itemHeight;

    /**
     * Ignores null totals and posts the rest to the UI thread, since updateIntegral starts an
     * animation and updates views.
     */
    private IIntegralEventCallBack integralChangeCallBack = new IIntegralEventCallBack() {
        @Override
        public void onIntegralChange(final WatchIntegral watchIntegral) {
            LogUtil.i(TAG, "IntegralHomeActivity 积分改变 回调 = " + watchIntegral);
            if (watchIntegral == null) {
                LogUtil.i(TAG, "watch Integral is null ,return !");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateIntegral(watchIntegral);
                }
            });
        }
    };
    /**
     * Refetches tasks only when the event is for the shown watch, its status is 4, and the
     * per-watch shared flag is true; any other case just logs and returns.
     */
    private BabyInfoListener babyInfoListener = new BabyInfoListener() {
        @Override
        public void babyInfoStatus(String watchId, int status) {
            if (TextUtils.isEmpty(watchId) || !watchId.equals(mWatchId)) {
                LogUtil.w(TAG, "current watchId is illegal");
                return;
            }
            if (status != 4) {
                LogUtil.w(TAG, "not true status");
                return;
            }
            //宝贝资料完成后 , 尝试同步积分卡片
            boolean isStatusBabyInfoOk = ShareToolManger.getDefaultInstance(IntegralHomeActivity.this).getBoolean("baby_info_status" + mWatchId);
            if (!isStatusBabyInfoOk) {
                LogUtil.d(TAG, "宝贝中心资料未完成 , pass !");
                return;
            }
            LogUtil.d(TAG, "宝贝中心资料完成了 , 立即同步积分卡片任务！");
            loadTasksFromNet();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        setContentView(R.layout.activity_integral_home);

        // Registered under TAG; onDestroy removes it by the same key.
        BabyInfoListenerManager.addBabyInfoListener(TAG, babyInfoListener);
        initData();
        // Must come after initData, which creates integralObserver, and before initView, whose
        // score request answers through it; onDestroy unregisters the same observer.
        IntegralManager.getInstance(this).registerIntegralSubject(integralObserver, integralChangeCallBack);
        initView();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        // Start time for the stay duration reported in onDestroy.
        this.enterTime = System.currentTimeMillis();

        // Negated so it can be compared directly with the header's upward translationY.
        maxHeaderOffset = 0 - getResources().getDimensionPixelSize(R.dimen.integral_home_banner_height);

        Resources resources = getResources();
        screenHeight = ScreenUtil.getScreenHeight(this);
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        titleBarHeight = resources.getDimensionPixelSize(R.dimen.titlebar_height);
        secondBannerHeight = resources.getDimensionPixelSize(R.dimen.integral_home_lv_second_banner_height);
        categoryItemHeight = resources.getDimensionPixelSize(R.dimen.integral_home_list_categary_height);
        itemHeight = resources.getDimensionPixelSize(R.dimen.integral_home_list_item_height);

        // These ids feed the loads, the adapter and every report map; loadTasksFromDb skips its
        // work when mWatchId is empty.
        this.mWatchId = AccountInfoApi.getCurrentWatchId(this);
        this.mobileId = AccountInfoApi.getMobileId(this);

        integralObserver = new IntegralObserver(this);
        LogUtil.i(TAG, "screenHeight = " + screenHeight + " , statusBarHeight = " + statusBarHeight + " , titleBarHeight = "
                + titleBarHeight + " , secondBannerHeight = " + secondBannerHeight + " , categoryItemHeight = " + categoryItemHeight
                + " , itemHeight = " + itemHeight + " , header 向上移动的 最大位移 = " + maxHeaderOffset + " , intent 传来的积分数值 = "
                + currentIntegral + " , mWatchId == " + mWatchId + " , mobileId = " + mobileId);
    }

    private void initView() {
        //标题
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_integral_home);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "左键点击!!!!!!!!");
                finish();
            }
        });
        // Reports the rule tap first, then resolves the rules page address through H5Api with key
        // 87 and opens it in the shared H5 screen.
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRuleClick();
                String url = H5Api.getH5Url(getApplicationContext(), 87,
                        "https://static.watch.example/watch/grade_v4/rule.html",
                        "https://static.watch.example/watch/grey/grade_v4/rule.html");
                H5Api.startCommonH5Activity(IntegralHomeActivity.this, url);
            }
        });

        //header区域
        headerView = findViewById(R.id.rl_header_integral_home);
        totalScoreView = (TextView) findViewById(R.id.tv_integral_home_total_score);
        initIntegralButtons();

        //默认文字区域
        taskDefaultView = findViewById(R.id.view_integral_task_default);
        topDefaultView = findViewById(R.id.v_integral_home_default_top);
        // Retry button on the empty view; it repeats the network task fetch, which again ends in
        // refreshListVisibility.
        findViewById(R.id.tv_integral_home_default_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTasksFromNet();
            }
        });

        //任务列表区域
        listView = (IntegralListView) findViewById(R.id.integral_home_task_lv);
        // An empty ColorDrawable is transparent, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable());
        footerView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        // The footer is added before setAdapter because older ListView versions only accept
        // footers added before an adapter is set.
        listView.addFooterView(footerView);
        adapter = new IntegralHomeAdapter(IntegralHomeActivity.this, mWatchId);
        listView.setAdapter(adapter);
        // onScroll moves the header on every scroll frame; once the list goes idle, settleHeader
        // decides whether to snap it back or fully up.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                settleHeader();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeaderTranslation(getHeaderScrollY());
            }
        });

        // Database reads come first so cached data can show before the two network requests;
        // syncWatchIntegral's outcome is not observed in this method.
        loadIntegralFromDb();
        loadTasksFromDb();
        syncWatchIntegral();
        loadTasksFromNet();
    }

    // 初始化积分行为两个button
    private void initIntegralButtons() {
        SingleNormalListItem singleNormalListItem = (SingleNormalListItem) findViewById(R.id.rl_integral_button);
        LinearLayout ll_integral_button_two = (LinearLayout) findViewById(R.id.ll_integral_button_two);
        // A global-series watch gets the single record row; every other case, including a null
        // currentWatch as judged by FunSupportUtil, gets the two-button row.
        if (FunSupportUtil.isGlobalSeriesWatch(currentWatch)) {
            singleNormalListItem.setVisibility(View.VISIBLE);
            ll_integral_button_two.setVisibility(View.GONE);
        } else {
            singleNormalListItem.setVisibility(View.GONE);
            ll_integral_button_two.setVisibility(View.VISIBLE);
        }

        // The single row and the record button both open the record screen at position 0 with the
        // current score.
        singleNormalListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(R.id.rl_integral_button);
                startRecordActivity(IntegralHomeActivity.this, currentIntegral, 0, mWatchId);
            }
        });

        findViewById(R.id.integral_home_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(R.id.integral_home_record);
                LogUtil.d(TAG, "mWatchId: " + mWatchId);
                startRecordActivity(IntegralHomeActivity.this, currentIntegral, 0, mWatchId);
            }
        });

        // Opens the points square screen, passing TAG as the source.
        findViewById(R.id.integral_home_go_spend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(R.id.integral_home_go_spend);
                H5Api.startIntegralSquareActivity(IntegralHomeActivity.this, TAG);
            }
        });
    }

    /**
     * Can be called from other screens; it only needs a Context able to start an activity.
     */
    public static void startRecordActivity(Context context, int integralScore, int position, String watchId) {
        Intent intent = new Intent(context, IntegralRecordActivity.class);
        intent.putExtra(INTEGRAL_SCORE, integralScore);
        intent.putExtra(POSITION, position);
        intent.putExtra(WATCH_ID, watchId);
        context.startActivity(intent);
    }

    /**
     * 从数据库获取积分
     */
    private void loadIntegralFromDb() {
        // The result is cast to WatchIntegral; a null result leaves the shown score unchanged and
        // failures are only logged.
        IntegralServiceImpl.getInstance(IntegralHomeActivity.this).getWatchIntegralFromDBAsync(mWatchId, mobileId, new OnGetDbListener() {
            @Override
            public void onSuccess(Object o) {
                WatchIntegral watchIntegral = (WatchIntegral) o;
                handleIntegral(watchIntegral);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(e);
            }

            public void handleIntegral(WatchIntegral watchIntegral) {
                LogUtil.d(TAG, "loadIntegralFromDBAsync success = " + watchIntegral);
                if (null != watchIntegral) {
                    animateScore(watchIntegral.getIntegral());
                }
            }
        });
    }

    /**
     * integral must not be null, because unboxing it into currentIntegral would throw. The count
     * runs from 0 up to the stored value over 1500 ms, so a total of 7 ends on "07" and 250 ends
     * on "250".
     */
    private void animateScore(Integer integral) {
        currentIntegral = integral;
        ValueAnimator animator = ValueAnimator.ofInt(0, currentIntegral);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                String strScore = "" + value;
                if (value < scorePadThreshold && value > 0)
                    strScore = "0" + value;
                totalScoreView.setText(strScore);
            }
        });
        animator.start();
    }

    /**
     * 从数据库获取  积分任务列表
     */
    private void loadTasksFromDb() {
        // Without a watch id there is nothing to query, so the list keeps its current state.
        if (TextUtils.isEmpty(mWatchId)) {
            LogUtil.i(TAG, "mWatchId is null");
            return;
        }
        // Results are moved to the main thread before totalList and the adapter are touched; an
        // empty result is stored but not shown, so the list keeps what it had.
        IntegralServiceImpl.getInstance(IntegralHomeActivity.this).getIntegralTaskFromDBAsync(mWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WatchIntegralTask>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<WatchIntegralTask> watchIntegralTasks) {
                        LogUtil.i(TAG, "loadTaskFromDBAsync success  = " + watchIntegralTasks);
                        totalList = watchIntegralTasks;
                        if (StringUtils.isEmptyOrNull(totalList)) {
                            LogUtil.w(TAG, "数据库 没有 积分任务列表 , return !");
                            return;
                        }
                        showTasks(totalList);
                    }
                });
    }

    /**
     * 只同步手表积分
     */
    private void syncWatchIntegral() {
        IntegralServiceImpl.getInstance(IntegralHomeActivity.this).getWatchIntegralFromNetAsync(mWatchId, mobileId);
    }

    /**
     * 从网络获取积分  任务列表
     */
    private void loadTasksFromNet() {
        // Success and HTTP error both end in refreshListVisibility, so after a failure the layout
        // reflects whatever totalList already held from the database.
        IntegralServiceImpl.getInstance(IntegralHomeActivity.this).getIntegralTaskFromNetAsync(buildTaskParam(), mWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchIntegralTask>>() {

                    @Override
                    public void onNext(List<WatchIntegralTask> watchIntegralTasks) {
                        super.onNext(watchIntegralTasks);
                        LogUtil.i(TAG, "loadTaskFromNetAsync  success = " + watchIntegralTasks);
                        // A null body keeps the previous list instead of clearing it.
                        if (watchIntegralTasks != null) {
                            totalList = watchIntegralTasks;
                        }
                        refreshListVisibility();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "loadTaskFromNetAsync fail , code is " + codeWapper);
                        LogUtil.e(e);
                        refreshListVisibility();
                    }
                });
    }

    /**
     * Besides building the request, this refreshes currentWatch, which later showTasks calls and
     * the button setup read. Firmware and model are added only when an account is found, and the
     * model only when FunSupportUtil returns a non-empty value for it.
     */
    private IntegralTaskParam buildTaskParam() {
        IntegralTaskParam taskParam = new IntegralTaskParam();

        taskParam.setEffectiveVersionApp(VersionUtil.getVersionName("6.2.1"));
        taskParam.setAccountId(mWatchId);
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        if (currentWatch != null) {
            taskParam.setEffectiveVersionWatch(currentWatch.getFirmware());
            String checkIsY03NetRequest = FunSupportUtil.checkIsY03NetRequest(currentWatch.getInnerModel());
            if (!TextUtils.isEmpty(checkIsY03NetRequest)) {
                taskParam.setEffectiveModel(checkIsY03NetRequest);
            }
        }
        LogUtil.i(TAG, "taskParam ==== " + taskParam.toString());
        return taskParam;
    }

    /** 任务列表为空 , 显示默认界面 */
    private void refreshListVisibility() {
        LogUtil.i(TAG, "finallyRefreshLv , totalList --> " + totalList);

        // Null and empty lists both show the default view; its top spacer becomes 8% of screen
        // height, e.g. 160 px on a 2000 px screen.
        if (totalList == null || totalList.size() == 0) {
            taskDefaultView.setVisibility(View.VISIBLE);
            topDefaultView.getLayoutParams().height = (int) (0.08f * screenHeight);
            listView.setVisibility(View.GONE);
            return;
        }
        taskDefaultView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        showTasks(totalList);
    }

    /** 界面刷新 积分任务列表 */
    private void showTasks(final List<WatchIntegralTask> list) {
        // 根据模块开关决定是否显示新上课禁用任务
        Observable.just(currentWatch).map(new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                Context applicationContext = getApplicationContext();
                Integer moduleID = Integer.valueOf(40);
                ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(moduleID, watchAccount, applicationContext);
                LogUtil.d(TAG, "新上课禁用任务 开关 = " + moduleSwitch);
                // A missing switch record counts as "do not show", so the task is removed.
                return moduleSwitch != null && moduleSwitch.getDisplay() == 0; // 0 显示
            }
        }).map(new Func1<Boolean, List<WatchIntegralTask>>() {
            @Override
            public List<WatchIntegralTask> call(Boolean showNewActivate) {
                if (showNewActivate) {
                    return list;
                }
                LogUtil.w(TAG, "开关不显示 , 隐藏新上课禁用任务!");
                // Copies into a new list in the original order, leaving the caller's list and
                // totalList unchanged.
                List<WatchIntegralTask> newList = new ArrayList<>();
                for (WatchIntegralTask task : list) {
                    if (task.getCode() != newCourseTaskCode) {
                        newList.add(task);
                    }
                }
                return newList;
            }
        }).map(new Func1<List<WatchIntegralTask>, List<WatchIntegralTask>>() {
            @Override
            public List<WatchIntegralTask> call(List<WatchIntegralTask> list) {
                // The footer is sized from the filtered list, so removed tasks do not count toward
                // its height.
                updateFooterHeight(list);
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<WatchIntegralTask>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
                LogUtil.e(e);
            }

            @Override
            public void onNext(List<WatchIntegralTask> list) {
                LogUtil.d(TAG, "刷新 任务列表\nlist = " + list);
                adapter.setTasks(list);
            }
        });
    }

    /** 更新尾部view 的高度 */
    private void updateFooterHeight(List<WatchIntegralTask> list) {
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();

        // One category header is counted, or two when any task has type 101.
        int categoryCount = 1;
        for (WatchIntegralTask task : list) {
            if (101 == task.getType()) {
                categoryCount = 2;
                break;
            }
        }
        // Example: screen 1920, status bar 60, title bar 144, banner 300, three 180 px items and
        // one 90 px category give 1920-60-144-300-(540+90) = 786, so the footer becomes 792; a
        // result of zero or less sets it to 0.
        int totalItemHeight = screenHeight - statusBarHeight - titleBarHeight - secondBannerHeight - (list.size() * itemHeight + categoryItemHeight * categoryCount);
        //多加6 像素
        if (totalItemHeight > 0) {
            lp.height = 6 + totalItemHeight;
        } else {
            lp.height = 0;
        }
        LogUtil.i(TAG, "最终设置 footerHeight = " + lp.height);
    }

    /**
     * 按照当前listView滚动位移  结算scroll position
     */
    private void settleHeader() {
        // absDistance is how far the header still is from fully hidden. With maxHeaderOffset -300
        // and translation -100 (above the halfway point -150), absDistance is 200 and the list
        // scrolls by -200; at -200 it is 100 and the list scrolls down by 100 so the header
        // reaches -300.
        if (headerView == null) return;
        float translationY = headerView.getTranslationY();
        int absDistance = (int) Math.abs(translationY - maxHeaderOffset);        //滚动的绝对距离
        int lastDy = this.lastScrollDelta;
        this.lastScrollDelta = absDistance;
        // Fully hidden (-300) and fully shown (0) need no settling; every other position above
        // halfway scrolls back.
        if (translationY > maxHeaderOffset / 2 || translationY == maxHeaderOffset) {
            if (translationY == maxHeaderOffset) {
                LogUtil.d(TAG, "已经到头 , return !");
                return;
            }
            if (translationY == 0) {
                LogUtil.d(TAG, " 原位置 , return !");
                return;
            }
            LogUtil.d(TAG, "上移 不到一半 , 滚回原位 !");
            listView.smoothScrollBy(-absDistance, getResources().getInteger(android.R.integer.config_shortAnimTime));
            return;
        }

        // When the distance matches the previous settle and is at most 6 px, the scroll is
        // skipped, so a settle that stops a few pixels short does not start the same small scroll
        // each time the list goes idle.
        if (lastDy == lastScrollDelta && lastDy <= 6) {
            LogUtil.w(TAG, "dy 重复 且 dy <= 6, return!");
            return;
        }

        LogUtil.d(TAG, "上移 超过一半 , 还没到头 , 滚到头 , dy = " + absDistance);
        listView.smoothScrollBy(absDistance, getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * Estimates total scroll from the first visible row, assuming every row is as tall as that one
     * and adding the header height once past position 0. Example: position 2, top -40, row height
     * 180, header 400 gives 40 + 360 + 400 = 800.
     */
    private int getHeaderScrollY() {
        View c = listView.getChildAt(0);
        if (listView == null || c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = headerView.getHeight();
        }
        int i = -top + firstVisiblePosition * c.getHeight() + headerHeight;
        LogUtil.d(TAG, "scrollY:" + i);
        return i;
    }

    /**
     * Scroll 120 gives translation -120, while scroll 800 is held at maxHeaderOffset, e.g. -300.
     */
    private void updateHeaderTranslation(int scrollHeight) {
        int max = Math.max(-scrollHeight, maxHeaderOffset);
        headerView.setTranslationY(max);
    }

    /**
     * Skips updates whose value equals the shown total or whose watch id differs from the shown
     * watch; anything else re-animates from zero.
     */
    private void updateIntegral(WatchIntegral watchIntegral) {
        Integer integral = watchIntegral.getIntegral();

        if (currentIntegral == integral || !watchIntegral.getWatchId().equals(mWatchId)) {
            LogUtil.w(TAG, "积分数值未变 , return !");
            return;
        }

        animateScore(integral);
        // A changed total can change which tasks are returned, so the list is requested again.
        loadTasksFromNet();                //重新请求积分任务
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Both registrations made in onCreate are undone here, and the stay report is sent before
        // super.onDestroy.
        BabyInfoListenerManager.removeBabyInfoListener(TAG);
        reportStayDuration();
        IntegralManager.getInstance(this).unregisterIntegralSubject(integralObserver);
        super.onDestroy();
    }

    /**
     * The view id serves as the event id, and every report map carries the watch and mobile ids.
     */
    private void reportClick(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("watchId", mWatchId);
        map.put("mobileId", mobileId);

        IntegralBeh.customEvent(this, id, map);
    }

    private void reportRuleClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("watchId", mWatchId);
        map.put("mobileId", mobileId);

        IntegralBeh.trackRuleEvent(this, map);
    }

    /**
     * Duration is milliseconds since enterTime, sent alongside the entry timestamp under event 5.
     */
    private void reportStayDuration() {
        HashMap<String, String> map = new HashMap<>();
        long stayDuration = System.currentTimeMillis() - enterTime;
        map.put("watchId", mWatchId);
        map.put("mobileId", mobileId);
        map.put("enterTimestamp", String.valueOf(enterTime));
        map.put("stayTimestamp", String.valueOf(stayDuration));

        IntegralBeh.customEvent(this, 5, map);
    }
}
