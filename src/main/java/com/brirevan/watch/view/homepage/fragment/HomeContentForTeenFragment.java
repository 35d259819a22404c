/*
 * Shows the current watch on a home page panel: its head image, name, battery icon and message
 * badge. It also shows a seven-day step chart with axis labels, a goal line, a progress arc and
 * today's steps, distance and calories. Sport figures come from the local DailySportService into
 * the parallel steps, calories and kms arrays, where position 6 is today. updateSportData then
 * derives totalSteps and dayGoal for the labels, goal line and chart axis. onCreate caches the
 * activity, onCreateView binds views, registers listeners and builds services, onResume may fetch
 * server data before redrawing through refreshData, and onDestroyView undoes the registrations.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.MobileService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.homepage.BaseFragment;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.widget.HomeCircleImageView;
import com.brirevan.watch.homepage.HomePageSideMenu;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.watch.view.message.helper.MessageControl;
import com.brirevan.watch.view.runningcoach.helper.RunningCoachHelper;
import com.brirevan.watch.view.widget.DynamicWave;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.ColorArcProgressBar;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.Tooltip;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryTouchListener;
import com.brirevan.watch.view.widget.sportview.model.LineSet;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be hosted by a HomePageActivity. Clicks on the head and on the right menu cast
 * getActivity() to that type.
 */
public class HomeContentForTeenFragment extends BaseFragment {
    private static final String TAG = "HomeContentForTeenFragment";

    @Bind(R.id.tv_week1)
    TextView tvWeek1;
    @Bind(R.id.tv_week2)
    TextView tvWeek2;
    @Bind(R.id.tv_week3)
    TextView tvWeek3;
    @Bind(R.id.tv_week4)
    TextView tvWeek4;
    @Bind(R.id.tv_week5)
    TextView tvWeek5;
    @Bind(R.id.tv_week6)
    TextView tvWeek6;
    @Bind(R.id.tv_week_today)
    TextView tvWeekToday;

    @Bind(R.id.tv_steps_number)
    TextView tvStepNumber;
    @Bind(R.id.tv_curday_cal)
    TextView tvCurCal;
    @Bind(R.id.tv_curday_mil)
    TextView tvCurMil;
    @Bind(R.id.tv_goal)
    TextView tvGoal;
    @Bind(R.id.sport_progress_bar)
    ColorArcProgressBar arcProgressBar;


    @Bind(R.id.double_system_wave)
    DynamicWave waveView;//波浪
    @Bind(R.id.chart_view_step)
    LineChartView stepChart;
    @Bind(R.id.tv_double_value1)
    TextView tvDoubleValue1;
    @Bind(R.id.tv_double_value2)
    TextView tvDoubleValue2;
    @Bind(R.id.tv_double_value3)
    TextView tvDoubleValue3;
    @Bind(R.id.tv_double_value4)
    TextView tvDoubleValue4;
    @Bind(R.id.tv_double_value5)
    TextView tvDoubleValue5;
    @Bind(R.id.tv_double_value6)
    TextView tvDoubleValue6;
    @Bind(R.id.tv_double_value7)
    TextView tvDoubleValue7;
    @Bind(R.id.tv_double_value8)
    TextView tvDoubleValue8;
    @Bind(R.id.rl_double_system_target_line)
    RelativeLayout rlTargetLine;
    @Bind(R.id.tv_double_system_goal)
    TextView tvDoubleGoal;
    @Bind(R.id.rl_double_system_target)
    RelativeLayout rlTarget;
    @Bind(R.id.tv_data_null_hint)
    TextView tvDataNullHint;


    /** 手环头像 */
    @Bind(R.id.rl_homepage_head)
    RelativeLayout babyHeadLayout;
    @Bind(R.id.civ_homepage_head)
    HomeCircleImageView headView;
    @Bind(R.id.tv_homepage_headname)
    TextView watchNameTv;

    /** 电量图标 */
    @Bind(R.id.iv_head_electric)
    ImageView cellView;

    /** 荣耀标识 */
    @Bind(R.id.iv_homepage_honnersign)
    ImageView honnerImage;

    /** 更多功能红色小点 */
    @Bind(R.id.iv_homepage_morefun_red_circle)
    ImageView ivMoreFunRedCircle;

    /** 手环消息记录 */
    @Bind(R.id.btn_homepage_message_teen)
    Button msgRecordBtn;


    private Bitmap headBitmap;//圆形头像
    private Bitmap cellBitmap;//电量图片
    private WatchAccount watchAccount;
    /**
     * Loaded in initAccounts. It keys sport records, sport targets and the last-request timestamp,
     * so a change of watch needs initAccounts before refreshData.
     */
    String watchId;//当前使用的手表
    /**
     * totalSteps is set in updateSportData from the steps array. dayGoal is set in showSportData,
     * and is 8000 when there is no usable target. The label, goal-line and axis code read both
     * values afterwards.
     */
    private int totalSteps, dayGoal;
    private SportData sportData;
    private RunningCoachHelper runningCoachHelper;
    /**
     * Seven day labels from runningCoachHelper, filled at the end of onCreateView. showWeekLabels
     * ignores the list until it holds at least seven entries.
     */
    public List<String> hints = new ArrayList<>();

    Tooltip tooltip;//tips信息
    /**
     * Parallel arrays indexed by chart position. Position i holds the day 6 - i days ago, so
     * position 6 is today. loadWeekData overwrites their starting values before setupStepChart
     * draws them.
     */
    private String[] xLabels = {"1", "2", "3", "4", "5", "6", "7"};
    float[] steps = {1f, 5f, 1.2f, 4f, 9f, 5f, 2f};//步数
    float[] calories = {3f, 3f, 6.2f, 2f, 6f, 9f, 1f};
    Double[] kms = {3.00, 3.00, 6.20, 2.00, 3.00, 3.00, 3.00};
    /**
     * These are static, so the strings describing the selected chart point are shared by every
     * instance and outlive the fragment. They are refreshed in updateSportData and on each chart
     * entry click.
     */
    public static String selectedKm = "";
    public static String selectedCalories = "";
    public static String selectedSteps = "";
    /**
     * Chart position whose tooltip appears after the chart animation. It starts at 5, the day
     * before today, and follows entry clicks.
     */
    int selectedIndex = 5;

    private DailySportService dailySportService;
    private MobileService mobileService;
    private DialogBuilder dialogBuilder;
    private DaoListener daoListener;//数据库监听器
    /**
     * Cached in onCreate. Most helpers and callbacks use it instead of calling getActivity()
     * again.
     */
    Activity activity;

    /**
     * 函数功能描述：初始化手环头像
     *
     * @param watchAccount
     */
    private void refreshHead(WatchAccount watchAccount) {
        // 显示手环头像
        if (watchAccount != null && watchAccount.getWatchId() != null) {

            if (headBitmap != null) {
                headBitmap.recycle();
            }
            headBitmap = WatchHeadUtils.getHeadBitMapByWatchId(activity, watchAccount.getWatchId());
            // The honour sign shows only when the mobile account's auth type is positive.
            // INVISIBLE keeps its space in the layout otherwise.
            if (mobileService.getAuthType() > 0) {
                honnerImage.setVisibility(View.VISIBLE);
            } else {
                honnerImage.setVisibility(View.INVISIBLE);
            }
            babyHeadLayout.setVisibility(View.VISIBLE);
            headView.setImageBitmap(headBitmap);

        } else {
            // With no account or no watch id, the whole head block is removed from the layout.
            babyHeadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a live exercise snapshot into today's SportData record for the current watch and
     * stores it. It then writes today's values into chart position 6 and redraws through
     * updateSportData.
     */
    private void saveDailyExercise(DailyExerciseData dailyExerciseData) {
        SportData sportData = new SportData();
        sportData.setWatchId(watchId);
        sportData.setTodaySteps(dailyExerciseData.getCurTotalSteps());
        sportData.setTodayKm(dailyExerciseData.getCurTotalKm());
        // As in showSportData, a missing target for watchId is allowed; the goal is then not set.
        DailySportTarget target = dailySportService.getSportTarget(watchId);
        if (target != null) {
            sportData.setDayGoal(target.getDayGoal());
        }
        sportData.setTodayCalerios(dailyExerciseData.getCurTotalCalerios());
        sportData.setCreateDate(DailySportHelper.getTodayDateKey());
        sportData.setCreateTime(dailyExerciseData.getCreateTime());
        sportData.setLastestSportLogTime(dailyExerciseData.getLastestSportLogTime());
        dailySportService.saveSportData(sportData);//保存个人的运动记录
        //更新图表
        steps[6] = sportData.getTodaySteps();
        // A null or empty calorie string counts as 0, and a decimal value is accepted.
        String todayCalerios = sportData.getTodayCalerios();
        calories[6] = TextUtils.isEmpty(todayCalerios) ? 0f : Float.parseFloat(todayCalerios);
        kms[6] = sportData.getTodayKm();
        updateSportData(sportData);
    }

    /**
     * Shared redraw step for loadWeekData and saveDailyExercise. It stores the record, derives
     * totalSteps from all seven days, refreshes the static selection strings from selectedIndex,
     * and toggles the no-data hint. It then redraws figures, axis labels and goal line in that
     * order, because showSportData sets the dayGoal the other two read.
     */
    private void updateSportData(SportData sportData) {
        this.sportData = sportData;
        totalSteps = DailySportHelper.getMaxValue(steps);

        selectedKm = Double.toString(kms[selectedIndex]);
        selectedCalories = Integer.toString((int) calories[selectedIndex]);
        selectedSteps = Integer.toString((int) steps[selectedIndex]);

        // After ButterKnife.unbind this field is null, so the view is looked up again through the
        // activity. Without an activity the whole redraw is skipped.
        if (tvDataNullHint == null) {
            if (getActivity() == null) {
                return;
            }
            tvDataNullHint = (TextView) getActivity().findViewById(R.id.tv_data_null_hint);
        }
        // The hint shows only when totalSteps is 0. setupStepChart hides the chart on the same
        // condition.
        if (totalSteps == 0) {
            tvDataNullHint.setVisibility(View.VISIBLE);
        } else {
            tvDataNullHint.setVisibility(View.GONE);
        }
        showSportData(this.sportData);//运动三环数据
        showStepLabels();//重新画纵坐标数值
        updateTargetLine();//目标线位置
    }

    /**
     * 函数功能描述：初始化电量显示
     *
     * @param battery
     */
    private void updateBattery(Integer battery) {
        // -1 stands for an unknown battery level, which refreshBattery passes when the account or
        // its battery is missing. The icon is then removed.
        if (battery == -1) {
            cellView.setVisibility(View.GONE);
        } else {
            // The AtomicInteger only holds the chosen drawable id, and every branch below sets it.
            AtomicInteger drawableId = new AtomicInteger(R.drawable.homepage_battery_null);
            // Picks one of two scales depending on daily exercise support. Without support,
            // exactly 100 gives the fourth icon, 51 to 99 the third, 21 to 50 the second, and
            // anything lower the first. With support, 14 gives the empty icon, 39 battery_1, 64
            // battery_2, 89 battery_3, and 90 or more battery_4.
            if (!FunSupportUtil.checkDailyExerciseStatus(activity)) {
                if (battery == 100) {
                    drawableId.set(R.drawable.homepage_cell_fourth);
                } else if (battery > 50) {
                    drawableId.set(R.drawable.homepage_cell_third);
                } else if (battery > 20) {
                    drawableId.set(R.drawable.homepage_cell_second);
                } else {
                    drawableId.set(R.drawable.homepage_cell_first);
                }
            } else {
                if (battery < 15) {
                    drawableId.set(R.drawable.homepage_battery_null);
                } else if (battery < 40) {
                    drawableId.set(R.drawable.battery_1);
                } else if (battery < 65) {
                    drawableId.set(R.drawable.battery_2);
                } else if (battery < 90) {
                    drawableId.set(R.drawable.battery_3);
                } else {
                    drawableId.set(R.drawable.battery_4);
                }
            }
            // The old bitmap is recycled before a new one is decoded. The isRecycled check avoids
            // recycling twice after recycleCellBitmap.
            if (cellBitmap != null && !cellBitmap.isRecycled()) {
                cellBitmap.recycle();
            }
            cellBitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId.get());
            cellView.setVisibility(View.VISIBLE);
            cellView.setImageBitmap(cellBitmap);
        }
    }

    /**
     * 处理数据库变更
     *
     * @param data 数据库变更提示数据
     */
    private void onDaoDataChanged(Object data) {
        // DAO changes are ignored unless daily exercise is supported. Only WatchAccount data with
        // a watch id and a system mode gets through, and the current-watch check is skipped when
        // the system mode is 1. A non-null name triggers showWatchName, which draws from the
        // fragment's watchAccount field.
        if (!FunSupportUtil.checkDailyExerciseStatus(activity)) {
            return;
        }
        if (data == null) {
            LogUtil.logTrace("data is null.");
            return;
        }
        if (data instanceof WatchAccount) {
            WatchAccount account = (WatchAccount) data;
            if (StringUtils.isEmpty(account.getWatchId()) || account.getSystemMode() == null) {
                LogUtil.logErrorTagged(TAG, "Dao listener watch account ,watch id or system mode is null...");
                return;
            }
            String watchId = account.getWatchId();
            int systemMode = account.getSystemMode();
            if (!isCurrentWatch(watchId) && systemMode != 1) {
                LogUtil.logInfoTagged(TAG, "It`s not current watch...");
                return;
            }
            if (account.getName() != null) {
                showWatchName();//显示新的设备名称
            }
        } else {
            LogUtil.logInfoTagged(TAG, "Unknown dao listener data type...");
        }
    }

    /**
     * 判断上次请求时间与当前时间的时间差如果超过指定的时间则 重新请求计步数据
     *
     * @param number  需要判断多长时间内限制请求
     * @param watchId 手表Id
     * @return
     */
    private boolean isRequestExpired(int number, String watchId) {
        // The key joins a fixed prefix and the watch id, matching the key both request callbacks
        // write. A missing key reads as 0, so the first check for a watch is always expired. With
        // number 3 the limit is 180000 ms, so a request is due only after more than three minutes
        // since the last successful one.
        long lastTime = SharedTool.getInstance(activity).getLong("homepage_sport_last_requesttime" + watchId, 0L);
        long timeNow = SystemDateUtil.getCurrentDate().getTime();
        if (timeNow - lastTime > number * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前是否时正在使用的手表
     */
    private boolean isCurrentWatch(String watchId) {
        String currentWatchId = StateManager.getStateManager().getCurrentWatchId(activity);
        // A null or empty id never counts as current, even when the stored current id is also
        // empty.
        if (watchId != null && !watchId.equals("")) {
            return watchId.equals(currentWatchId);
        } else {
            LogUtil.logDebug("<<-- WatchId is null -->>");
            return false;
        }
    }

    /**
     * 函数功能描述：步数，热量，轨迹
     *
     * @param sportData 运动数据
     */
    private void showSportData(final SportData sportData) {
        //显示运动数据
        if (sportData != null) {
            // Missing km or calorie values show as 0.0 and 0, and a null record shows zeros for
            // all three figures.
            tvStepNumber.setText(String.valueOf(sportData.getTodaySteps()));
            if (sportData.getTodayKm() != null) {
                tvCurMil.setText(String.valueOf(sportData.getTodayKm()));
            } else {
                tvCurMil.setText("0.0");
            }
            if (sportData.getTodayCalerios() != null) {
                tvCurCal.setText(String.valueOf(sportData.getTodayCalerios()));
            } else {
                tvCurCal.setText("0");
            }
        } else {
            tvStepNumber.setText("0");
            tvCurMil.setText("0.0");
            tvCurCal.setText("0");
        }
        //获得目标值
        DailySportTarget target = dailySportService.getSportTarget(watchId);
        // A missing target or a goal of 0 falls back to 8000. This also keeps the percentage below
        // from dividing by zero.
        if (target != null && target.getDayGoal() != 0) {
            dayGoal = target.getDayGoal();
        } else {
            dayGoal = 8000;
        }
        tvGoal.setText(getResources().getString(R.string.daily_exercise_today_goal) + String.valueOf(dayGoal));
        arcProgressBar.setOnProgressBarChangeListener(new ColorArcProgressBar.OnProgressBarChangeListener() {
            @Override
            public void onProgressChanged(ColorArcProgressBar bar, float currentValue, float maxValue) {

            }
        });
        //设置当前运动进度
        if (sportData != null) {
            // Progress is a percentage of the goal: 4000 steps against 8000 gives 50. Without a
            // record, the arc keeps its previous value.
            arcProgressBar.setCurrentValues(sportData.getTodaySteps() * 100 / dayGoal);
        }
    }


    /**
     * Called from onDestroyView. The field still points at the recycled bitmap afterwards, which
     * updateBattery's isRecycled check handles.
     */
    private void recycleCellBitmap() {
        if (cellBitmap != null && !cellBitmap.isRecycled()) {
            cellBitmap.recycle();
        }
    }

    private void initActivity() {
        activity = getActivity();
    }

    /**
     * Reloads the current watch account and id from StateManager. checkMobileAccount only logs
     * missing user data and changes no state.
     */
    private void initAccounts() {
        loadWatchAccount();
        loadWatchId();
        checkMobileAccount();
    }

    private void loadWatchAccount() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(getActivity());
    }

    private void loadWatchId() {
        watchId = StateManager.getStateManager().getCurrentWatchId(getActivity());
    }

    private void checkMobileAccount() {
        StateManager stateManager = StateManager.getStateManager();
        if (stateManager == null) {
            LogUtil.logDebug("<--stateManage is null-->");
        } else {
            MobileAccount mobileAccount = stateManager.getCurrentUser(getActivity());
            if (mobileAccount == null) {
                LogUtil.logDebug("<--mobileAccount is null-->");
            } else if (mobileAccount.getMobileId() == null) {
                LogUtil.logDebug("<--mobileAccount.getMobileId() is null-->");
            }
        }
    }

    private void refreshBattery() {
        if (watchAccount != null && watchAccount.getBattery() != null) {
            updateBattery(watchAccount.getBattery());
        } else {
            updateBattery(-1);
        }
    }

    /**
     * The badge reflects MessageControl's new-message flag. Bus events and the message button
     * click change it afterwards.
     */
    private void refreshMessageIcon() {
        MessageControl control = MessageControl.getInstance(getActivity());
        if (control.hasNewMessage()) {
            msgRecordBtn.setBackgroundResource(R.drawable.homepage_information);
        } else {
            msgRecordBtn.setBackgroundResource(R.drawable.homepage_information_null);
        }
    }

    /**
     * Services are created before initAccounts and before any refresh. The refresh path uses
     * dailySportService and mobileService without null checks.
     */
    private void initServices() {
        ToastUtil.init(activity);
        dailySportService = DailySportServiceImpl.getInstance(activity);
        mobileService = MobileServiceImpl.getInstance(activity);
        runningCoachHelper = new RunningCoachHelper(activity);
        initAccounts();
    }

    /**
     * Full redraw from local data. loadWeekData runs first so totalSteps and dayGoal are current
     * for the chart. initTooltip must precede setupStepChart because it creates the Tooltip the
     * chart is given. Each call builds a new Tooltip and a new DialogBuilder.
     */
    final void refreshData() {
        loadWeekData();
        refreshHead(watchAccount);
        showWatchName();
        refreshBattery();
        refreshMessageIcon();
        initTooltip();
        setupStepChart();
    }

    private void loadWeekData() {
        // Today's record is fetched separately, so updateSportData shows today's figures while the
        // loop fills the week.
        sportData = dailySportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(0));//使用当前日期的数据
        for (int i = 0; i < 7; i++) {
            // Position i takes the day 6 - i days ago: i = 0 is six days back and i = 6 is today.
            // Days with no record, empty calories or a null km become zero, so values from an
            // earlier load don't linger.
            SportData sportData = dailySportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(6 - i));
            if (sportData != null) {
                steps[i] = sportData.getTodaySteps();
                if (!TextUtils.isEmpty(sportData.getTodayCalerios()))
                    calories[i] = Float.parseFloat(sportData.getTodayCalerios());
                else calories[i] = 0f;
                if (sportData.getTodayKm() != null)
                    kms[i] = sportData.getTodayKm();
                else kms[i] = 0.00;
            } else {
                steps[i] = 0f;
                calories[i] = 0f;
                kms[i] = 0.00;

            }
        }
        updateSportData(sportData);
    }

    private void updateTargetLine() {
        // The scale top here is at least 14000 steps. dayGoal must already be set by
        // showSportData.
        int max = totalSteps > 14000 ? totalSteps : 14000;
        tvDoubleGoal.setText(DailySportHelper.formatStepLabel(dayGoal));
        // Measuring rlTarget with unspecified specs gives its natural height even before layout.
        // The line's height becomes the goal's bar height, converted from dp to px, plus half that
        // measured height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rlTarget.measure(w, h);
        int rlTarget_h = rlTarget.getMeasuredHeight();
        ViewGroup.LayoutParams lp = rlTargetLine.getLayoutParams();
        rlTargetLine.getLayoutParams();
        lp.height = DailySportHelper.dpToPx(activity, DailySportHelper.toBarHeight(dayGoal, max)) + rlTarget_h / 2;
        rlTargetLine.setLayoutParams(lp);
    }

    private void initTooltip() {
        // Builds the tooltip from its layout and three text ids, then sets the same asset font on
        // each. Typeface.createFromAsset fails if the font file is absent from assets.
        tooltip = new Tooltip(activity, R.layout.double_system_chart_bg, R.id.value, R.id.tv_mileage_chart_line_tip,
                R.id.tv_calories_self_chart_line_tip, true);
        ((TextView) tooltip.findViewById(R.id.value)).setTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Semibold.ttf"));
        ((TextView) (tooltip.findViewById(R.id.tv_mileage_chart_line_tip))).setTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Semibold.ttf"));
        ((TextView) (tooltip.findViewById(R.id.tv_calories_self_chart_line_tip))).setTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Semibold.ttf"));
        // On the first call from onCreateView, hints is still empty, so the week labels first
        // appear when refreshData runs.
        showWeekLabels();
        // The dialog is only configured here. onDestroyView dismisses it, so it must exist by
        // then.
        dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setMessage(getResources().getString(R.string.update_data));
        dialogBuilder.setCancelable(true);
    }

    private void showWatchName() {
        // An empty or missing name clears the text, so an earlier watch's name doesn't stay on
        // screen.
        if (watchAccount != null && !StringUtils.isEmpty(watchAccount.getName())) {
            watchNameTv.setText(watchAccount.getName());
        } else {
            watchNameTv.setText("");
        }
    }

    private void showWeekLabels() {
        // Needs at least seven labels. The seventh goes to the today slot.
        if (hints == null || hints.size() <= 6) {
            return;
        }
        tvWeek1.setText(hints.get(0));
        tvWeek2.setText(hints.get(1));
        tvWeek3.setText(hints.get(2));
        tvWeek4.setText(hints.get(3));
        tvWeek5.setText(hints.get(4));
        tvWeek6.setText(hints.get(5));
        tvWeekToday.setText(hints.get(6));
    }

    private void showStepLabels() {
        // When the week's highest day reaches the goal, 10% headroom is added. For example, 20000 steps
        // gives 22000. buildAxisLabels returns at least eight entries.
        int step = dayGoal > totalSteps ? dayGoal : totalSteps * 110 / 100;
        List<String> stepLabels = DailySportHelper.buildAxisLabels(step);
        tvDoubleValue1.setText(stepLabels.get(0));
        tvDoubleValue2.setText(stepLabels.get(1));
        tvDoubleValue3.setText(stepLabels.get(2));
        tvDoubleValue4.setText(stepLabels.get(3));
        tvDoubleValue5.setText(stepLabels.get(4));
        tvDoubleValue6.setText(stepLabels.get(5));
        tvDoubleValue7.setText(stepLabels.get(6));
        tvDoubleValue8.setText(stepLabels.get(7));
    }

    private void setupTooltipAnimation() {
        tooltip.setAlignment(Tooltip.Alignment.CENTER);
        // The tooltip is one eighth of the screen width wide and 215 dp tall.
        tooltip.setDimensions(AndroidUtil.getScreenWidth(getActivity()) / 8, (int) Tools.dpToPx(215f));
        // Animations are set only on API 14 and later. Both last 200 ms: entry goes to full
        // opacity and scale, exit goes to zero.
        if (Build.VERSION.SDK_INT >= 14) {
            // Animation for showing labels
            PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat(View.ALPHA, 1);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
            tooltip.setEnterAnimation(pvhZ, pvhY, pvhX).setDuration(200L);
            // Animation for hiding labels
            PropertyValuesHolder pvhZ1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0);
            PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0);
            PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0);
            tooltip.setExitAnimation(pvhZ1, pvhY1, pvhX1).setDuration(200L);
            // Pivot = point to scale Labels
            tooltip.setPivotX(Tools.dpToPx(10f));
            tooltip.setPivotY(Tools.dpToPx(10f));
        }
    }

    private void setupStepChart() {
        //use step
        stepChart.setVisibility(View.VISIBLE);
        setupTooltipAnimation();
        stepChart.setTooltips(tooltip);
        // Clicking a point updates the static selection strings and selectedIndex, which the next
        // redraw and the animation end action use.
        stepChart.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, int yIndex, Rect rect) {
                selectedKm = Double.toString(kms[entryIndex]);
                selectedCalories = Integer.toString((int) calories[entryIndex]);
                selectedSteps = Integer.toString((int) steps[entryIndex]);
                selectedIndex = entryIndex;
            }
        });
        stepChart.setOnEntryTouchListener(new OnEntryTouchListener() {
            @Override
            public void onTouch(int setIndex, int entryIndex, int yIndex, int type, Rect rect) {
            }
        });
        stepChart.reset();
        LineSet stepSet = new LineSet(xLabels, steps);
        stepSet.setColor(Color.parseColor("#0adaff")).setThickness(Tools.dpToPx(3f)).beginAt(0).endAt(7);
        stepChart.addData(stepSet);
        // updateChartAxis also starts the show animation, so the chart animates and gets its
        // tooltip only when the week has steps.
        if (totalSteps != 0) {
            //有数据才显示
            updateChartAxis();
        } else
            //无数据不显示
            stepChart.setVisibility(View.INVISIBLE);
    }

    private void updateChartAxis() {
        // Axis top is the goal when the goal exceeds totalSteps, otherwise totalSteps plus 10%,
        // and never below 14000. For example, goal 8000 with 5000 steps gives 8000, which is
        // raised to 14000. 20000 steps gives 22000.
        int max = 0;
        if (dayGoal > totalSteps) {
            max = dayGoal;
        } else {
            max = totalSteps * 110 / 100;
        }
        if (max <= 14000) {
            max = 14000;
        }
        stepChart.setAxisThickness(Tools.dpToPx(3f)).setYLabels(AxisController.LabelPosition.NONE).
                setXLabels(AxisController.LabelPosition.NONE).setXAxis(false).setYAxis(false).setAxisBorderValues(0, max);
        // Runs after the show animation, possibly after the view is unbound. In that case the
        // chart is looked up again through the activity, or the action gives up.
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                if (stepChart == null) {
                    if (getActivity() == null) {
                        return;
                    }
                    stepChart = (LineChartView) getActivity().findViewById(R.id.chart_view_step);
                }

                stepChart.dismissAllTooltips();
                // Set 0 is the single line set added in setupStepChart. The tooltip is placed on
                // the selected day and shows that day's step value.
                tooltip.prepare(stepChart.getEntriesArea(0).get(selectedIndex), steps[selectedIndex]);
                stepChart.showTooltip(tooltip, true);
            }
        };
        Animation anim = new Animation().setEndAction(endAction);
        stepChart.show(anim);
    }

    private void requestDailySportData() {
        // The request time is saved only on success, so after a failure the next onResume asks
        // again. The list and record passed back are not read here. refreshData reads through
        // dailySportService again, and only while the fragment still has a view.
        dailySportService.getWatchIdDailySportDatas(watchId, new DailySportService.OnGetWatchIdDailySportDatasListener() {
            @Override
            public void onSuccess(List<SportState> list, SportData sportData) {
                //记录请求时间
                long timeNow = SystemDateUtil.getCurrentDate().getTime();
                SharedTool sharedTool = SharedTool.getInstance(activity);
                sharedTool.saveLong("homepage_sport_last_requesttime" + watchId, timeNow);
                if (getView() != null) {
                    refreshData();
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {

            }
        });
    }

    /**
     * 请求本周运动数据，成功后记录请求时间
     */
    private void requestWeekSportData() {
        dailySportService.getWatchIdWeekSportDatas(watchId, new DailySportService.OnGetWatchIdWeekSportDatasListener() {
            @Override
            public void onSuccess() {
                //记录请求时间
                long timeNow = SystemDateUtil.getCurrentDate().getTime();
                // Unlike the daily request, success here doesn't redraw. Both callbacks write the
                // same timestamp key.
                SharedTool sharedTool = SharedTool.getInstance(activity);
                sharedTool.saveLong("homepage_sport_last_requesttime" + watchId, timeNow);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {

            }
        });
    }

    //-----------------------------------------方法重写--------------------------------------------------

    @OnClick({R.id.civ_homepage_head, R.id.btn_homepage_message_teen, R.id.rl_homepage_rightmenu, R.id.sport_progress_bar})
    public void onViewClicked(View view) {
        // Each click is counted before dispatch. The head and right-menu cases open their side
        // menu only when it is closed. The message button clears the badge before opening the
        // message screen.
        HomePageBehavior.countBigData(activity, true, 2, view.getId());
        switch (view.getId()) {
            case R.id.civ_homepage_head:
                HomePageSideMenu sideMenu = ((HomePageActivity) getActivity()).getHomeSideMenu();
                if (!sideMenu.isLeftMenuOpen()) {
                    sideMenu.openLeftMenu();
                } else {
                    LogUtil.logError("left menu is opened.");
                }
                break;
            case R.id.btn_homepage_message_teen:
                msgRecordBtn.setBackgroundResource(R.drawable.homepage_information_null);
                ActivityStarter.startMessage(getActivity());
                break;
            case R.id.rl_homepage_rightmenu:
                HomePageSideMenu sideMenu1 = ((HomePageActivity) getActivity()).getHomeSideMenu();
                if (!sideMenu1.isRightMenuOpen()) {
                    sideMenu1.openRightMenu();
                } else {
                    LogUtil.logError("right menu is opened.");
                }
                break;
            case R.id.sport_progress_bar:
                ActivityStarter.startDailySport(getActivity());
                break;
            default:
                LogUtil.logError("not find this id.");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForTeenFragment onCreate");
        super.onCreate(savedInstanceState);
        // The activity is cached here, before onCreateView builds services from it.
        initActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForTeenFragment onCreateView");
        View view = inflater.inflate(R.layout.homepage_double_system_self, container, false);
        // Binding comes first because everything after it may touch bound views.
        ButterKnife.bind(this, view);

        //设置daoListener
        if (daoListener == null) {
            // One listener per fragment, reused when the view is recreated.
            daoListener = new HomeContentTeenDaoListener(this);
        }
        // Registered for each view and unregistered in onDestroyView, so the two calls stay
        // paired.
        DaoObserver.regist(daoListener);
        //注册事件总线
        EventBus.getDefault().register(this);
        // Events from the parts on org.greenrobot's bus (message records among them) come in too.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        initServices();
        initTooltip();
        // refreshData in onResume later puts these labels on screen.
        hints = runningCoachHelper.getWeekLabelsFromToday();

        return view;
    }


    @Override
    public void onDestroy() {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForTeenFragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForTeenFragment onDestroyView");
        // Teardown mirrors onCreateView. Bus and DAO registrations are removed before
        // ButterKnife.unbind nulls the view fields, so handlers stop before the views they use are
        // cleared.
        recycleCellBitmap();
        //取消注册事件总线
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        //取消数据库监听
        DaoObserver.unRegist(daoListener);
        // dialogBuilder was created by initTooltip during onCreateView, so it is set by the time
        // this runs.
        dialogBuilder.dismiss();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(EventBusData data) {
        // Type 1 carries JSON with a battery field. The value is stored for the watch through
        // HomePageHelper, then shown. Malformed JSON or a missing field is only logged.
        switch (data.getType()) {
            case 1:
                // 更新手环电量
                try {
                    JSONObject jsonObject = new JSONObject(data.getData().toString());
                    int battery = jsonObject.getInt("battery");
                    HomePageHelper.setWatchBattery(activity, battery, watchId);
                    updateBattery(battery);
                } catch (JSONException e) {
                    LogUtil.logException(e);
                }

                break;
            default:
                LogUtil.logDebug("<-- Do not care this event -->");
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(DailyExerciseEvent event) {
        // Action 1 carries a live exercise snapshot, which is saved and drawn only when daily
        // exercise is supported.
        switch (event.getAction()) {
            case 1:
                //同步数据
                DailyExerciseData dailyExerciseData = event.getDailyExerciseData();
                if (FunSupportUtil.checkDailyExerciseStatus(activity)) {
                    saveDailyExercise(dailyExerciseData);
                }
                break;
            default:
                LogUtil.logWarning("undefined type");
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvent event) {
        // Init code 7 reloads accounts before refreshData, so the redraw uses the new current
        // watch and its id.
        switch (event.getInitCode()) {
            case 7:
                initAccounts();
                refreshData();
                break;
            default:

                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(MessageRecordEvent event) {
        // Sets or clears the badge for the two action strings. Any other action is only logged.
        switch (event.getAction()) {
            case "com.brirevan.watch.MSG_NEW":
                msgRecordBtn.setBackgroundResource(R.drawable.homepage_information);
                break;
            case "com.brirevan.watch.READ_MSG":
                msgRecordBtn.setBackgroundResource(R.drawable.homepage_information_null);
                break;
            default:
                LogUtil.logDebug("do not care this eventbus action:" + event.getAction());
                break;
        }
    }

    @Override
    public void onPause() {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForTeenFragment onPause");
        super.onPause();
        // The wave is hidden while paused and shown again in onResume.
        waveView.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForTeenFragment onResume");
        super.onResume();
        // Server requests run at most once per three minutes per watch, and only with daily
        // exercise support. refreshData runs every time with what is stored locally, and the daily
        // request redraws again once it succeeds.
        if (isRequestExpired(3, watchId) && FunSupportUtil.checkDailyExerciseStatus(activity)) {
            // 界面激活，获取服务器上周运动轨迹数据
            requestWeekSportData();
            // 界面激活，获取服务器上当天运动数据
            requestDailySportData();
        }
        refreshData();

        // Falls back to an activity lookup if the chart field is null, then dismisses tooltips
        // left from before the pause.
        if (stepChart == null) {
            stepChart = (LineChartView) getActivity().findViewById(R.id.chart_view_step);
        }
        stepChart.dismissAllTooltips();
        waveView.setVisibility(View.VISIBLE);//开启波浪

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the fragment through a WeakReference, so the DaoObserver registration alone doesn't
     * keep it reachable.
     */
    private static class HomeContentTeenDaoListener extends DaoListener {
        WeakReference<HomeContentForTeenFragment> fragmentRef;

        HomeContentTeenDaoListener(HomeContentForTeenFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDataChanged(int dataType, Object data) {
            // Changes arriving after the fragment has been collected are dropped.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().onDaoDataChanged(data);
            }
        }
    }
}
