/*
 * Shows a watch's points total and its point-earning task list, with a header that slides up as
 * the list scrolls and snaps fully open or fully collapsed when scrolling stops. initView first
 * asks the database for the stored points and tasks, then asks the network for both; network
 * points come back through the IntegralObserver callback rather than a return value. Task lists
 * from either source pass through updateTaskList, which may drop one task by its code, sizes the
 * list footer and hands the result to IntegralHomeAdapter. totalList, integralValue and
 * watchAccount are shared by these paths, and a points change or a matching BabyEvent starts
 * another network task load. The EventBus and IntegralManager registrations made in onCreate are
 * undone in onDestroy, which also records how long the screen stayed open.
 */
package com.brirevan.watch.view.paradise.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.paradise.widget.IntegralListView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IntegralHomeActivity extends BaseActivity {
    /**
     * Key name for a watch id extra; mWatchId is read from AccountUtil, not from an extra under
     * this key.
     */
    public static final String WATCH_ID = "watchId";

    private TitleBarView titleBar;
    View viewNoData;
    View topViewInNoData;
    /**
     * Task list; it gets a footer spacer whose height computeFooterHeight recalculates for every
     * list shown.
     */
    IntegralListView lvTask;
    private View headerView;
    private TextView tvScore;

    /**
     * Negative value: the banner height negated, e.g. a 300 px banner gives -300, so the header
     * translation stays within [-300, 0].
     */
    private int mHeaderMaxTransY;//头部最大移动的距离
    private View footerView;//底部填充部分
    //动态计算
    private int lastComputeDy = 0;

    private IntegralHomeAdapter homeAdapter;
    /**
     * Latest task list from the database or the network; a null network result keeps the previous
     * value, and finallyRefreshLv chooses between list and empty view from it.
     */
    private List<WatchIntegralTask> totalList;
    /**
     * Points on screen; 0 until a database or observer value arrives, compared in updateIntegral
     * to skip repeats and passed to the record screen.
     */
    private int integralValue;
    /**
     * These pixel sizes, filled in initData, feed the footer arithmetic in computeFooterHeight.
     */
    private int screenHeight;
    private int statusBarHeight;
    private int titleBarHeight;
    private int secondBannerHeight;//第二个banner的高度
    private int categoryItemHeight;
    private int itemHeight;

    private String mWatchId;
    private String mobileId;

    /**
     * Created in initData; the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private IntegralObserver mIntegralObserver;
    /**
     * Set once in initData; saveStayBigData subtracts it from the time of onDestroy.
     */
    private long enterTimestamp;
    /**
     * Reassigned on every getTaskParam call and read by the module switch lookup in
     * updateTaskList.
     */
    private WatchAccount watchAccount;

    /**
     * Empty override: this screen creates no dialogs of its own.
     */
    @Override
    protected void releaseDialogs() {

    }

    /**
     * Receives points changes from IntegralManager; a null value is ignored, otherwise the update
     * is posted to the UI thread because it sets tvScore and starts an animator.
     */
    private IIntegralEventCallBack mIntegralEventCallBack = new IIntegralEventCallBack() {
        @Override
        public void onIntegralChange(final WatchIntegral watchIntegral) {
            LogUtil.i("Integral ---> IntegralHomeActivity 积分改变 回调 = " + watchIntegral);
            if (watchIntegral == null) {
                LogUtil.i("Integral ---> watch Integral is null ,return !");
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
     * 更新积分
     *
     * @param watchIntegral
     */
    private void updateIntegral(WatchIntegral watchIntegral) {
        //新数据判断是否是此watchId的数据
        Integer newValue = watchIntegral.getIntegral();
        String watchId = watchIntegral.getWatchId();
        // Only a changed value for the watch on screen is applied; e.g. with 120 shown, 150 for
        // mWatchId animates and reloads tasks, while 120 again or another watch's id is only
        // logged.
        if (integralValue != newValue && watchId.equals(mWatchId)) {
            refreshPersonalIntegral(newValue);
            //积分改变 , 再次加载 网络请求的 积分任务
            loadTaskFromNetAsync();
        } else {
            LogUtil.w("Integral ---> 积分数值未变 , return !");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("Integral ---> onCreate");
        TransparentStatusBarUtil.init(this);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_integral_home);
        EventBus.getDefault().register(this);
        // initData has to run before initView: the adapter, the task request and the footer math
        // use mWatchId, mobileId and the sizes it sets, and it creates the observer registered
        // below.
        initData();
        initView();
        //注册此activity 观察者
        IntegralManager.getInstance(this).registerIntegralSubject(mIntegralObserver
                , mIntegralEventCallBack);
    }

    private void initData() {
        enterTimestamp = System.currentTimeMillis();
        // Negated so it can be compared directly with the header's upward (negative) translationY.
        mHeaderMaxTransY = 0 - getResources().getDimensionPixelSize(R.dimen
                .integral_home_banner_height);
        Resources resources = getResources();
        screenHeight = ScreenUtil.getScreenHeight(this);
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        titleBarHeight = resources.getDimensionPixelSize(R.dimen.titlebar_height);
        //第二个banner的高度
        secondBannerHeight = resources.getDimensionPixelSize(R.dimen
                .integral_home_lv_second_banner_height);
        categoryItemHeight = resources.getDimensionPixelSize(R.dimen
                .integral_home_list_categary_height);
        itemHeight = resources.getDimensionPixelSize(R.dimen.integral_home_list_item_height);
        // Watch the whole screen is bound to; points and tasks for any other watch id are ignored.
        mWatchId = AccountUtil.getCurrentWatchId();
        mobileId = AccountUtil.getMobileId(this);
        mIntegralObserver = new IntegralObserver(this);
        LogUtil.i("Integral ---> screenHeight = " + screenHeight + " , statusBarHeight = "
                + statusBarHeight + " , titleBarHeight = " + titleBarHeight
                + " , secondBannerHeight = " + secondBannerHeight
                + " , categoryItemHeight = " + categoryItemHeight
                + " , itemHeight = " + itemHeight
                + " , header 向上移动的 最大位移 = " + mHeaderMaxTransY
                + " , intent 传来的积分数值 = " + integralValue
                + " , mWatchId == " + mWatchId + " , mobileId = " + mobileId);
    }

    /**
     * Binds the title bar, header, buttons, empty view and task list, then starts the four loads,
     * database reads requested before network requests.
     */
    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar_integral_home);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("Integral ---> 左键点击!!!!!!!!");
                finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点: 规则
                saveRuleBigData();
                ActivityStarter.startActivity(IntegralHomeActivity.this, IntegralRulesActivity
                        .class);
            }
        });
        headerView = findViewById(R.id.ll_header_integral_home);
        tvScore = (TextView) findViewById(R.id.tv_integral_home_total_score);
        findViewById(R.id.integral_home_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点 积分家记录
                saveViewClickBigData(R.id.integral_home_record);
                // Opens the record screen with the currently shown points, 0 and the current watch
                // id.
                ActivityStarter.startIntegralRecord(IntegralHomeActivity.this, integralValue, 0, mWatchId);
            }
        });
        findViewById(R.id.integral_home_go_spend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点 : 去花积分
                saveViewClickBigData(R.id.integral_home_go_spend);
                Intent intent = new Intent(IntegralHomeActivity.this, IntegralOfficialActivity.class);
                intent.putExtra("from", "IntegralHomeActivity");
                startActivity(intent);
            }
        });
        //加载 数据失败 , UI层 , 默认没有数据 , 点击 刷新
        viewNoData = findViewById(R.id.view_integral_task_default);
        topViewInNoData = findViewById(R.id.v_integral_home_default_top);
        // Retry reruns only the network task load; finallyRefreshLv then switches between empty
        // view and list.
        findViewById(R.id.tv_integral_home_default_click).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新
                loadTaskFromNetAsync();
            }
        });

        lvTask = (IntegralListView) findViewById(R.id.integral_home_task_lv);
        //去掉 item 点击时的选中背景
        lvTask.setSelector(new ColorDrawable());
        //添加 底部 填充
        footerView = new View(this);
        // WRAP_CONTENT is only the starting size; computeFooterHeight later writes an exact
        // height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams
                .MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        // Added before setAdapter, which older platform versions require for footer views.
        lvTask.addFooterView(footerView);
        homeAdapter = new IntegralHomeAdapter(this, mWatchId);
        lvTask.setAdapter(homeAdapter);
        //滚动监听 , 终点 停止 判断段落 , 松手 动画滚动到相应位置 (含有 0 , 和 heaeder的bottom 这两个位置)
        lvTask.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Only the idle state (0) runs the snap, so it happens once motion has stopped; the
            // smooth scroll that finallyScroll starts ends in idle again and re-enters here, which
            // lastComputeDy guards.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
       /*SCROLL_STATE_IDLE=0 停留在一个位置 SCROLL_STATE_TOUCH_SCROLL=1 轻轻触摸事件
       SCROLL_STATE_FLING=2 快速滚动的时候 比如滑动一半 快速离开*/
                if (i == 0) {
                    //lv 停止滚动 ,
                    finallyScroll();
                }
            }

            // The callback arguments are ignored; the offset is rebuilt from the first child view
            // on every scroll event and applied to the header.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // 一直监听 滚动的位移 , 滚动的时候  视觉差 移动头部 , 不滚动 不移动
                int headerScrollY = getHeaderScrollY();
                scrollHeadView(headerScrollY);
            }
        });
        loadIntegralFromDBAsync();
        loadTaskFromDBAsync();
        loadIntegralFromNetAsync();//无回调, 通知网络改变观察者
        loadTaskFromNetAsync();

    }

    /**
     * 重新拉取数据库 积分值
     */
    private void loadIntegralFromDBAsync() {
        // A null stored value leaves the display unchanged; a failure is only printed.
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromDBAsync(mWatchId, mobileId,
                new OnGetDbListener<WatchIntegral>() {
                    @Override
                    public void onSuccess(WatchIntegral watchIntegral) {
                        LogUtil.d("Integral ---> loadIntegralFromDBAsync success = " +
                                watchIntegral);
                        if (watchIntegral != null) {
                            refreshPersonalIntegral(watchIntegral.getIntegral());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 刷新个人积分值 + 动画
     */
    private void refreshPersonalIntegral(Integer value) {
        // Stored before the animation starts, so updateIntegral compares against the new value
        // even while the count is still animating.
        integralValue = value;
        //积分数字变化动画, 1.5s 0 - integralVaule
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, integralValue);
        // Each refresh counts up from 0, e.g. value 150 shows 0 through 150 over 1500 ms.
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is an Integer; concatenating with an empty string turns it
                // into text.
                String value = valueAnimator.getAnimatedValue() + "";
                tvScore.setText(value);
            }
        });
        valueAnimator.start();
    }

    /**
     * 加载数据库 积分任务
     */
    private void loadTaskFromDBAsync() {
        // Stored tasks are shown directly; an empty or null result changes no views, leaving the
        // empty-view decision to the network path.
        IntegralServiceImpl.getInstance(this).getIntegralTaskFromDBAsync(mWatchId)
                .a(AndroidSchedulers.a()).b(new Subscriber<List<WatchIntegralTask>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(List<WatchIntegralTask> integralTasks) {
                LogUtil.i("Integral ---> loadTaskFromDBAsync success  = " + integralTasks);
                // Kept even when empty, so a later null network result falls back to this value.
                totalList = integralTasks;
                if (StringUtils.isEmptyOrNull(totalList)) {
                    LogUtil.w("Integral ---> 数据库 没有 积分任务列表 , return !");
                } else {
                    //更新 ui
                    updateTaskList(totalList);
                }
            }
        });
    }

    /**
     * 从网络 获取 积分
     */
    private void loadIntegralFromNetAsync() {
        //结果通过积分观察者回调更新
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromNetAsync(mWatchId, mobileId);
    }

    /**
     * 从network 加载 积分任务返回
     */
    private void loadTaskFromNetAsync() {
        // A successful null result keeps the previous totalList; both success and HTTP error end
        // in finallyRefreshLv, so after a failure the database list stays visible if there was
        // one, otherwise the empty view appears.
        IntegralServiceImpl.getInstance(this).getIntegralTaskFromNetAsync(getTaskParam(), mWatchId)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<List<WatchIntegralTask>>() {
            @Override
            public void onNext(List<WatchIntegralTask> integralTasks) {
                super.onNext(integralTasks);
                LogUtil.i("Integral ---> loadTaskFromNetAsync  success = " + integralTasks);
                if (integralTasks != null) {
                    totalList = integralTasks;
                }
                finallyRefreshLv();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                super.onHttpError(e, errorCode);
                LogUtil.e("Integral ---> loadTaskFromNetAsync fail , code is " + errorCode);
                e.printStackTrace();
                finallyRefreshLv();
            }
        });
    }

    /**
     * Builds the task request from the app version and watch id, adding firmware and model only
     * when a watch account is found; the model is set only if FunSupportUtil returns non-empty
     * text. It also refreshes the watchAccount field.
     */
    private IntegralTaskParam getTaskParam() {
        // 参数 1,应用版本 2 手表账号 3 手表版本 4 手表型号
        IntegralTaskParam taskParam = new IntegralTaskParam();
        taskParam.setEffectiveVersionApp(VersionUtil.getVersionName("4.4.5"));
        taskParam.setAccountId(mWatchId);
        watchAccount = AccountUtil.getWatchAccount(this);
        if (watchAccount != null) {
            taskParam.setEffectiveVersionWatch(watchAccount.getFirmware());
            String checkedModel = FunSupportUtil.checkIsY03NetRequest(watchAccount
                    .getInnerModel());
            if (!TextUtils.isEmpty(checkedModel)) {
                taskParam.setEffectiveModel(checkedModel);
            }
        }
        LogUtil.i("Integral ---> taskParam ==== " + taskParam.toString());
        return taskParam;
    }

    /**
     * 是否显示 UI层 加载失败
     */
    private void finallyRefreshLv() {
        LogUtil.i("Integral ---> finallyRefreshLv , totalList --> " + totalList);
        // Null and empty lists both count as no data.
        if (totalList != null && totalList.size() != 0) {
            viewNoData.setVisibility(View.GONE);
            lvTask.setVisibility(View.VISIBLE);
            updateTaskList(totalList);
        } else {
            viewNoData.setVisibility(View.VISIBLE);
            // Spacer above the empty message is 8% of screen height, e.g. 1920 px gives 153 (153.6
            // truncated by the cast).
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.08f);
            lvTask.setVisibility(View.GONE);
        }
    }

    /**
     * 依据积分任务 列表 计算 底部填充高度 & adapter 刷新 item
     *
     * @param integralTasks
     */
    private void updateTaskList(List<WatchIntegralTask> integralTasks) {
        // Captured as final so the Func1 stages below can read it.
        final List<WatchIntegralTask> list = integralTasks;//原网络返回的任务列表
        // Pipeline: look up module switch 40 for the current watchAccount, filter the list by it,
        // size the footer for the result, then hand it to the adapter.
        Observable.a(watchAccount) //开关与否
                .r(new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                ModuleSwitch moduleSwitch = ModuleSwitchServiceImpl.getInstance(XtcApplication.getContext())
                        .getModuleSwitchByModuleAndWatchIdFromDB(40, watchAccount, XtcApplication.getContext());
                LogUtil.d("Integral ---> 新上课禁用任务 开关 = " + moduleSwitch);
                // The full list is kept only when a switch for module 40 exists with display 0; a
                // missing switch or any other display value drops tasks with code 101040.
                return moduleSwitch != null && moduleSwitch.getDisplay() == 0;
            }
        })//是否显示 开关 转换为 列表
                .r(new Func1<Boolean, List<WatchIntegralTask>>() {
                    @Override
                    public List<WatchIntegralTask> call(Boolean aBoolean) {
                        List<WatchIntegralTask> transList;
                        if (aBoolean) {
                            transList = list;
                        } else {
                            LogUtil.w("Integral ---> 开关 不显示 , 隐藏 新上课禁用任务!");
                            // A new list is built, so the source list, possibly totalList, keeps
                            // every task; e.g. codes [101040, A, B] become [A, B].
                            transList = new ArrayList<>();
                            for (WatchIntegralTask task : list) {
                                if (101040 == task.getCode()) {
                                    continue;
                                }
                                transList.add(task);//依据开关转成的列表
                            }
                        }
                        return transList;
                    }
                })//计算 底部填充高度
                .r(new Func1<List<WatchIntegralTask>, List<WatchIntegralTask>>() {
                    @Override
                    public List<WatchIntegralTask> call(List<WatchIntegralTask> integralTasks) {
                        // Sized from the filtered list, so a dropped task takes no footer space.
                        computeFooterHeight(integralTasks);
                        return integralTasks;//待刷新的列表
                    }
                }).d(Schedulers.e()).a(AndroidSchedulers.a())
                .b(new Observer<List<WatchIntegralTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("Integral ---> " + throwable);
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(List<WatchIntegralTask> integralTasks) {
                        //调用 Adapter
                        LogUtil.d("Integral ---> 刷新 任务列表"
                                + "\nlist = " + integralTasks);
                        // The adapter gets the filtered list while totalList keeps the unfiltered
                        // one, so each later refresh filters again.
                        homeAdapter.updateIntegralList(integralTasks);
                    }
                });
    }

    /**
     * 依据任务列表 计算 底部填充的高度
     *
     * @param integralTasks
     */
    private void computeFooterHeight(List<WatchIntegralTask> integralTasks) {
        // Pads the list so its rows plus footer fill the screen height left after the status bar,
        // title bar and second banner.
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        // One category row is always counted; any task of type 101 means a second one, counted
        // once however many such tasks exist.
        int categoryCount = 1;
        for (WatchIntegralTask task : integralTasks) {
            //一次性 计算IntegralCategoary 的个数
            if (101 == task.getType()) {
                categoryCount = 2;
                break;
            }
        }
        int desHeight = screenHeight - statusBarHeight - titleBarHeight - secondBannerHeight;
        int totalItemHeight = itemHeight * integralTasks.size() + categoryItemHeight *
                categoryCount;
        // Example: screen 1920, status 60, title 150, banner 200 gives 1510; five 180 px items
        // plus two 100 px categories make 1100, so the footer is 410 + 6 = 416.
        int subHeight = desHeight - totalItemHeight;
        int finallyFooterHeight;
        // When the rows already fill that height or more, the footer collapses to 0.
        if (subHeight > 0) {
            //6 补偿值 计算误差
            finallyFooterHeight = subHeight + 6;
            layoutParams.height = finallyFooterHeight;
        } else {
            finallyFooterHeight = 0;
            layoutParams.height = finallyFooterHeight;
        }
        LogUtil.i("Integral ---> 最终设置 footerHeight = " + layoutParams.height);
    }

    /**
     * 宝贝中心返回 再次fetch() 积分任务网络数据再显示 .
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent event) {
        LogUtil.d("Integral ---> 收到 宝贝中心 资料改变的 event = " + event + "\n当前时间是 = " + System
                .currentTimeMillis());
        if (event == null) {
            return;
        }
        // Only action 4 is handled; any other action returns here.
        if (event.getAction() != 4) {
            LogUtil.w("Integral ---> 不是所需 event , return !");
            return;
        }
        SharedTool sharedTool = SharedTool.getInstance(this);
        // Per-watch flag under "baby_info_status" plus the watch id; false or absent skips the
        // reload.
        boolean hasCompleted = sharedTool.getBoolean("baby_info_status" + mWatchId);
        if (!hasCompleted) {
            LogUtil.d("Integral ---> 宝贝中心 资料未完成 , pass !");
            return;
        }
        LogUtil.d("Integral ---> 宝贝中心 资料完成了 , 立即同步 积分卡片任务！");
        loadTaskFromNetAsync();
    }

    /**
     * lv 停止滚动应该的动画处理
     */
    private void finallyScroll() {
        if (headerView != null) {
            float translationY = headerView.getTranslationY();//这是headerView的移动的值 (underTotal)
            // abs(y - top)
            int dy = (int) Math.abs(translationY - mHeaderMaxTransY);
            // The previous idle's dy is read before being overwritten, so the two consecutive
            // values can be compared.
            int firstDy = this.lastComputeDy;//最新的上一次的代表
            LogUtil.i("Integral ---> --------------- lv 停止滚动 , translationY = " + translationY);
            this.lastComputeDy = dy;
            // Past halfway but not at the end collapses fully: with max -300, -200 is at or below
            // -150, so the list scrolls on by 100.
            if (translationY <= (mHeaderMaxTransY / 2) && !(translationY == mHeaderMaxTransY)) {
                //连续两次算的 dy 一样就 不滚动了
                //确保 不是在 滚动的状态下 再次判断此处 再次滚动   ;乱了
                if (firstDy == lastComputeDy &&
                        firstDy <= 6) {
                    LogUtil.w("Integral ---> dy 重复 且 dy <= 6, return!");
                } else {
                    LogUtil.d("Integral ---> 上移 超过一半 , 还没到头 , 滚到头 , dy = " + dy);
                    // Snaps over the platform's short animation time.
                    lvTask.smoothScrollBy(dy, getResources().getInteger(android.R.integer
                            .config_shortAnimTime));
                }
            } else if (translationY == mHeaderMaxTransY) {
                LogUtil.d("Integral ---> 已经到头 , return !");
            } else if (translationY == 0) {
                LogUtil.d("Integral --->  原位置 , return !");
            } else {
                LogUtil.d("Integral ---> 上移 不到一半 , 滚回原位 !");
                // Short of halfway scrolls back by dy; e.g. with max -300, -100 gives dy 200 and
                // smoothScrollBy(-200).
                lvTask.smoothScrollBy(-dy, getResources().getInteger(android.R.integer
                        .config_shortAnimTime));
            }
        }

    }

    /**
     * 当前lv的滚动距离
     *
     * @return
     */
    private int getHeaderScrollY() {
        View selectedView = lvTask.getChildAt(0);
        int position = 0;
        int mFirstVisiblePosition;
        int mScrollY;
        // With no child views the offset is taken as 0, which leaves the header at rest.
        if (lvTask == null || selectedView == null) {
            //listview 没有子布局, 这时认为滑动距离应该是0
            return 0;
        } else {
            //如果item的position = 0 ，position所对应的Item的Top的值
            mFirstVisiblePosition = lvTask.getFirstVisiblePosition();
            // From the second row onward, the header's height is added to the offset.
            if (mFirstVisiblePosition >= 1) {
                position = headerView.getHeight();
            }
            int top = selectedView.getTop();
            //获取当前滚动条距离
            mScrollY = (-top) + position + mFirstVisiblePosition * selectedView.getHeight();
        }
        return mScrollY;
    }

    /**
     * 依据参数, 视觉差移动头部
     *
     * @param y
     */
    private void scrollHeadView(int y) {
        //因为当 tranlationY 为负值时 向上移动 所以max返回负值较大 ,如 -90 , -1  max 返回 -1 ;
        int target = Math.max(-y, mHeaderMaxTransY);
        // Example with max -300: y 120 gives -120, y 500 is held at -300, and y 0 returns the
        // header to 0.
        headerView.setTranslationY(target);
    }

    /**
     * Clamps ratio into [minValue, maxValue]; e.g. 1.5 with bounds 0 and 1 gives 1, and -0.2 gives
     * 0.
     */
    private float getRealRatio(float ratio, float minValue, float maxValue) {
        return Math.max(minValue, Math.min(ratio, maxValue));
    }


    /**
     * Only passes the result to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("Integral ---> onDestroy");
        // Undoes the two registrations made in onCreate, using the same observer instance.
        EventBus.getDefault().unregister(this);
        saveStayBigData();
        IntegralManager.getInstance(this).unregisterIntegralSubject(mIntegralObserver);
        super.onDestroy();
    }

    /**
     * The clicked view's resource id is sent as the event identifier, alongside the watch and
     * phone ids.
     */
    private void saveViewClickBigData(int resourceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("watchId", mWatchId);
        params.put("mobileId", mobileId);
        IntegralBeh.customEvent(this, resourceId, params);
    }


    /**
     * 进入规则页
     */
    private void saveRuleBigData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("watchId", mWatchId);
        params.put("mobileId", mobileId);
        IntegralBeh.ruleEvent(this, params);
    }
    private void saveStayBigData() {
        HashMap<String, String> params = new HashMap<>();
        // Stay time in milliseconds; e.g. leaving 45000 ms after initData sends "45000" with the
        // entry time.
        long stayTimestamp = System.currentTimeMillis() - enterTimestamp;
        params.put("watchId", mWatchId);
        params.put("mobileId", mobileId);
        params.put("enterTimestamp",String.valueOf(enterTimestamp));
        params.put("stayTimestamp", String.valueOf(stayTimestamp));
        IntegralBeh.customEvent(this,5,params);
    }
}
