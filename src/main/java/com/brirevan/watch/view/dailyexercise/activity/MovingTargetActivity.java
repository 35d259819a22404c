/*
 * A screen for viewing and changing a watch's daily step goal. onCreate reads the current watch
 * and user, then initData loads the stored goal (8000 if it is missing or zero) and shows it as
 * digit images, a ruler position and a reward-points text. Scrolling the ruler updates stepsNumber
 * and that display, and lifting the finger enables save only when the value differs from the
 * loaded one. Rewards come from a server range list once it arrives, and from fixed local bands
 * until then. A network refresh or a goal event re-runs initData, and a successful save posts the
 * new goal and closes the screen.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseTargetEvent;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;
import com.brirevan.watch.view.widget.sportview.RulerSeekBar;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 每日运动 - 运动目标  修改
 */
public class MovingTargetActivity extends BaseActivity {
    public static final String TAG = "MovingTargetActivity";

    /**
     * STEP_NUMBER_1000 and STEP_NUMBER_20000 are the inclusive bounds that onClick checks before
     * it submits the goal.
     */
    private static final int STEP_NUMBER_1000 = 1000;
    private static final int STEP_NUMBER_20000 = 200000;

    /**
     * Edges of the local reward bands used by checkIntegralNumberByLocal; STEP_NUMBER_8000 is also
     * the default goal.
     */
    private static final int STEP_NUMBER_5000 = 5000;
    private static final int STEP_NUMBER_7999 = 7999;
    private static final int STEP_NUMBER_8000 = 8000;
    private static final int STEP_NUMBER_14999 = 14999;
    private static final int STEP_NUMBER_4999 = 4999;

    @Bind(R.id.tv_titleBar_title)
    TextView tvTitleBar;
    @Bind(R.id.baby_head)
    SimpleDraweeView headImageView;
    @Bind(R.id.iv_step_number_one)
    ImageView ivStepNumberOne;
    @Bind(R.id.iv_step_number_two)
    ImageView ivStepNumberTwo;
    @Bind(R.id.iv_step_number_three)
    ImageView ivStepNumberThree;
    @Bind(R.id.iv_step_number_four)
    ImageView ivStepNumberFour;
    @Bind(R.id.iv_step_number_five)
    ImageView ivStepNumberFive;
    @Bind(R.id.line_dash)
    View dashLine;
    @Bind(R.id.ruler_seekbar)
    RulerSeekBar mySeekBar;
    @Bind(R.id.fl_seekbar_touch)
    FrameLayout frameLayout;
    @Bind(R.id.tv_target_reward)
    TextView tvTartgetReward;
    @Bind(R.id.tv_target_save)
    TextView tvTargetSave;
    @Bind(R.id.view_empty)
    View emptyView;

    private MobileAccount mobileAccount;

    private String curWatchId;

    /**
     * 初始计步数
     */
    private int curStep;

    /**
     * Goal as last loaded or last saved successfully; isNeedPut compares against it, and
     * submitData's success path moves it to stepsNumber.
     */
    private int originStepsNumber;

    /**
     * Goal currently shown on screen; initData and the ruler's scroll callback write it, and
     * submitData sends it.
     */
    private int stepsNumber;

    private LoadingDialog mLoadingDialog;
    private boolean saveIsDisAble = true;

    DisplayMetrics mDisplayMetrics;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi; //屏幕密度dpi(120 / 160 / 240)
    /**
     * Snapshot of the goal taken at each initData pass; onTouchEnd enables save only when the
     * ruler has left this value, so scrolling back to it disables save again.
     */
    private int mLastStepsNumber;

    /**
     * Server reward ranges, null until getStepAwardIntegral receives a non-empty list; while it is
     * null, checkIntegralNumber uses the local bands.
     */
    private List<SportAwardIntegralEntity> mSportAwardIntegralEntities;

    private boolean mIsFirstInView;//第一次进入界面时不显示动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_moving_target);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, onDailyExerciseTargetEvent
        // receives goal updates on the main thread.
        EventBus.getDefault().register(this);
        mIsFirstInView = true;
        // Screen size and density are read before initView, which sizes emptyView from them.
        mDisplayMetrics = getResources().getDisplayMetrics();
        // 屏幕高宽
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        densityDpi = mDisplayMetrics.densityDpi;
        // Order matters: init supplies curWatchId, which initView uses for the head image and
        // initData uses for its local lookups. initView also creates the dialog and touch listener
        // before initData positions the ruler.
        init();
        initView();
        initData();

        // A network refresh; when it delivers data, initData runs again so the screen reflects the
        // refreshed local goal and step count.
        getNetDataByAutoOrManualRefresh(1);

        // The reward list is requested alongside the refresh; until it arrives, the reward text
        // comes from the local bands.
        getStepAwardIntegral();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DialogUtil.dismissDialog(mLoadingDialog);
        // Ends the requests that were tied to the same TAG and on_destroy key through
        // bindLifeEvent, so their callbacks stop once the activity is gone.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        mobileAccount = StateManager.getStateManager().getCurrentUser(this);
    }

    private void initView() {
        // Picks the spacer height: widths from 480 up to 959 px, or 160 dpi screens, get 4% of the
        // screen height, and all others get 7%. For example, a 720×1280 screen is 720 wide, so it
        // gets (int)(1280×0.04) = 51 px.
        if ((screenWidth >= 480 && screenWidth < 960) || densityDpi == 160) {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.04f);
        } else {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        }
        tvTitleBar.setTypeface(Typeface.DEFAULT_BOLD);
        // The loading dialog is created once here and shown only while submitData waits for the
        // server.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.daily_submit_data)), false);
        mLoadingDialog.setCancelable(true);

        // Save starts disabled; only the ruler's onTouchEnd can enable it.
        tvTargetSave.setClickable(false);

        // Loading the head image can throw OutOfMemoryError; it is logged and a GC is requested
        // instead of letting the error end onCreate.
        try {
            WatchHeadUtils.setHeadBitMapByWatchId(curWatchId, headImageView, R.drawable.bab_head_30k);
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            System.gc();
        }
        LogUtil.d(TAG, "initView");

        mySeekBar.setOnMoveListener(new RulerSeekBar.OnMoveListener() {
            @Override
            public void onMove() {

            }

            @Override
            public void onTouchEnd() {
                // Runs when the finger lifts: a goal that differs from the snapshot taken in
                // initData turns on the active background and clickability, and an equal goal
                // turns both off.
                if (stepsNumber != mLastStepsNumber) {
                    saveIsDisAble = false;
                    tvTargetSave.setClickable(true);
                    tvTargetSave.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                } else {
                    saveIsDisAble = true;
                    tvTargetSave.setClickable(false);
                    tvTargetSave.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                }
            }
        });

        int borderColor = Color.parseColor("#f5f5f5");
        RoundingParams roundingParams = RoundingParams.b(94.0f);
        roundingParams.a(borderColor, 6.0f);
        roundingParams.a(true);
        headImageView.getHierarchy().a(roundingParams);//设置圆形

        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //使用软件绘制层显示虚线
    }

    /**
     * 初始化运动目标详情
     */
    private void initData() {
        // initData runs on create, after each network refresh and after a goal event, and it
        // re-reads the locally stored step count and goal every time.
        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
        CurStep cur = dailyExerciseService.getLocalCurStep(curWatchId);
        if (cur != null) {
            curStep = cur.getCurStep();
        }

        DailyExerciseTarget dailyExerciseTarget = dailyExerciseService.getLocalGoal(curWatchId);
        // A stored goal of 0 counts as missing, so the default 8000 is used and the saved baseline
        // matches it.
        if (dailyExerciseTarget != null && dailyExerciseTarget.getDayGoal() != 0) {
            stepsNumber = dailyExerciseTarget.getDayGoal();
            originStepsNumber = dailyExerciseTarget.getDayGoal();
        } else {
            stepsNumber = STEP_NUMBER_8000;
            originStepsNumber = STEP_NUMBER_8000;
        }
        LogUtil.d(TAG, "curStep" + curStep);
        LogUtil.d(TAG, "stepsNumber" + stepsNumber);
        LogUtil.d(TAG, "originStepsNumber" + originStepsNumber);

        // The ruler, digit images and reward text are all refreshed from stepsNumber.
        setRadiusProgress();

        setStepCountTxt(stepsNumber);

        checkIntegralNumber(stepsNumber);

        isNeedPut();

        // Taken after the display is set, so a later ruler touch is compared with the goal that
        // was just loaded.
        mLastStepsNumber = stepsNumber;

        // The scroll listener is replaced on every initData pass, so only one is active at a time.
        mySeekBar.setOnScrollListener(new RulerSeekBar.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                // Reports of an unchanged scale are ignored, so the digits and reward text are
                // redrawn only when the value really moves.
                if (scale != stepsNumber) {
                    LogUtil.d(TAG, "onScaleScroll" + scale);
                    stepsNumber = scale;
                    setStepCountTxt(stepsNumber);

                    checkIntegralNumber(stepsNumber);

                    isNeedPut();
                }
            }
        });
    }

    private void setRadiusProgress() {
        // The first call clears mIsFirstInView and positions the ruler with false, per the field's
        // note on the first entry. Later calls use the one-argument overload for 1000, and for
        // other values they pass mIsFirstInView, which by then is false.
        if (stepsNumber == 1000) {
            if (!mIsFirstInView) {
                mySeekBar.setCurScale(STEP_NUMBER_1000);
            } else {
                mIsFirstInView = false;
                mySeekBar.setCurScale(STEP_NUMBER_1000, false);
            }
        } else {
            if (!mIsFirstInView) {
                mySeekBar.setCurScale(stepsNumber, mIsFirstInView);
            } else {
                mIsFirstInView = false;
                mySeekBar.setCurScale(stepsNumber, false);
            }
        }
    }

    @OnClick({ R.id.iv_titleBarView_left, R.id.tv_target_save })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_target_save:
                // A goal outside 1000 to 200000 inclusive makes a save tap do nothing.
                if ((stepsNumber >= STEP_NUMBER_1000) && (stepsNumber <= STEP_NUMBER_20000)) {
                    submitData();
                }
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }

    /**
     * @param type 区分是手动刷新还是自动刷新
     */
    private void getNetDataByAutoOrManualRefresh(int type) {
        // The result is bound to the on_destroy key and delivered on the main thread; errors go
        // only to HttpSubscriber's own handling, so the screen keeps its current data.
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).getDailyExerciseDatasByWatchIdAsyncAuto(curWatchId, type)
                .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<LastWeekData>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }

                    @Override
                    public void onNext(List<LastWeekData> lastWeekDataList) {
                        super.onNext(lastWeekDataList);
                        initData();
                    }
                });
    }

    /**
     * 目标踩点设置，按本地规则计算积分数
     *
     * @param number 当前目标点
     */
    private void checkIntegralNumberByLocal(int number) {
        String str = getString(R.string.daily_exercise_award);
        String target;
        // Fixed bands used when no server list is present. For example, 6000 gives 2 points, 10000
        // gives 5 and 20000 gives 10.
        if (number < STEP_NUMBER_4999) {
            target = String.format(str, 1);
        } else if (number >= STEP_NUMBER_5000 && number < STEP_NUMBER_7999) {
            target = String.format(str, 2);
        } else if (number >= STEP_NUMBER_8000 && number < STEP_NUMBER_14999) {
            target = String.format(str, 5);
        } else {
            target = String.format(str, 10);
        }
        tvTartgetReward.setText(target);
    }

    /**
     * 目标踩点设置，计算上报后返回积分数
     *
     * @param number 当前目标点
     */
    private void checkIntegralNumber(int number) {
        String str = getString(R.string.daily_exercise_award);
        int integral = 1;//设置默认值为1
        String target;
        // Takes the first non-null range whose beginStep ≤ number < endStep, and shows 1 if none
        // matches. For example, a range of 5000–8000 with a score of 2 gives 2 for 5000 but not
        // for 8000, which needs the next range.
        if (mSportAwardIntegralEntities != null && !mSportAwardIntegralEntities.isEmpty()) {
            for (SportAwardIntegralEntity sportAwardIntegralEntity : mSportAwardIntegralEntities) {
                if (sportAwardIntegralEntity != null) {
                    if (number >= sportAwardIntegralEntity.getBeginStep() && number < sportAwardIntegralEntity
                            .getEndStep()) {
                        integral = sportAwardIntegralEntity.getScore();
                        break;
                    }
                }
            }
            target = String.format(str, integral);
            tvTartgetReward.setText(target);
        } else {
            LogUtil.w(TAG, "checkIntegralNumber 计步数奖励积分列表为空");
            // An absent or empty server list falls back to the local bands, so a reward text is
            // always shown.
            checkIntegralNumberByLocal(number);
        }
    }

    /**
     * 获取计步数奖励积分；
     */
    private void getStepAwardIntegral() {
        DailyExerciseServiceImpl.getInstance(this).getExerciseStepAwardIntegral()
                .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .a(AndroidSchedulers.a())
                .b(new Subscriber<List<SportAwardIntegralEntity>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<SportAwardIntegralEntity> sportAwardIntegralEntities) {
                        // A null or empty response keeps the current list, and so the current
                        // text. A non-empty one replaces the list and recomputes the reward for
                        // the goal already shown.
                        if (sportAwardIntegralEntities != null && !sportAwardIntegralEntities.isEmpty()) {
                            mSportAwardIntegralEntities = sportAwardIntegralEntities;
                            checkIntegralNumber(stepsNumber);
                        } else {
                            LogUtil.w(TAG, "计步数奖励积分列表为空");
                        }
                    }
                });
    }

    /**
     * 判断目标步数是否改变
     */
    private boolean isNeedPut() {
        // True when the shown goal differs from the last loaded or saved one. Its callers here do
        // not use the result.
        return stepsNumber != originStepsNumber;
    }

    /**
     * 修改目标
     */
    private void submitData() {
        // When offline, only a toast is shown: no request is sent, the dialog stays hidden and the
        // screen stays open.
        boolean isNetworkConnect = NetworkUtil.isNetworkConnected(getApplicationContext());
        if (!isNetworkConnect) {
            ToastUtil.toastNormal(getResources().getString(R.string.phone_no_internet), 1);
        } else {
            final DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
            dailyExerciseTarget.setWatchId(curWatchId);
            dailyExerciseTarget.setDayGoal(stepsNumber);
            // Uses the account read in init, which must be non-null by the time the user can tap
            // save.
            dailyExerciseTarget.setMobileId(mobileAccount.getMobileId());
            DialogUtil.showDialog(mLoadingDialog);
            DailyExerciseServiceImpl.getInstance(getApplicationContext()).updateDailyExerciseTargetAsync(dailyExerciseTarget)
                    .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<String>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            // On failure, the toast includes the server's code and the dialog is
                            // dismissed, leaving the screen open so the user can try again.
                            ToastUtil.toastNormal(getApplicationContext().getString(R.string.daily_exercise_update_fail) + "(" + codeWapper.code + ")", 0);
                            DialogUtil.dismissDialog(mLoadingDialog);
                        }

                        @Override
                        public void onNext(String response) {
                            super.onNext(response);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // The saved goal becomes the new baseline before the events go out and
                            // the screen closes.
                            originStepsNumber = stepsNumber;
                            DailyExerciseBeh.changeStatusEvent(MovingTargetActivity.this, 7, null);
                            DailyExerciseBeh.changeStatusEvent(MovingTargetActivity.this, 8, stepsNumber);
                            // Subscribers to EventBusData receive type 20 with the new goal, the
                            // watch id and the step count loaded in initData.
                            SportData sportData = new SportData();
                            sportData.setDayGoal(stepsNumber);
                            sportData.setWatchId(curWatchId);
                            sportData.setTodaySteps(curStep);
                            EventBusData eventBusData = new EventBusData();
                            eventBusData.setType(20);
                            eventBusData.setData(sportData);
                            EventBus.getDefault().post(eventBusData);

                            finish();
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen here and is still passed on to the superclass.
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseTargetEvent(DailyExerciseTargetEvent event) {
        switch (event.getAction()) {
            // Only action 101 is handled: the carried goal is written to local storage, and only
            // if that write reports success does initData reload, so the screen shows the new
            // goal.
            case 101:
                LogUtil.e("--------event--------" + event);
                if (event.getDailyExerciseTarget() != null) {
                    boolean result = DailyExerciseServiceImpl.getInstance(getApplicationContext()).createOrUpdateLocalGoal(event.getDailyExerciseTarget());
                    if (result) {
                        initData();
                    }
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    private void setStepCountTxt(int number) {

        // Splits the goal into five decimal digits, most significant first. For example, 8000
        // gives 0, 8, 0, 0, 0.
        int firstInt, secondInt, thirdInt, fourInt, fiveInt;
        int temp = number;

        firstInt = temp / 10000;
        temp = temp % 10000;
        secondInt = temp / 1000;
        temp = temp % 1000;
        thirdInt = temp / 100;
        temp = temp % 100;
        fourInt = temp / 10;
        temp = temp % 10;
        fiveInt = temp;

        // Leading zeros are hidden, and a digit is shown once any higher digit is non-zero. So
        // 8000 hides only the first image and reads "8000", and 0 shows just the last image.
        if (firstInt != 0) {
            ivStepNumberOne.setVisibility(View.VISIBLE);
            ivStepNumberOne.setImageResource(getStepResIdByNumber(firstInt));
        } else {
            ivStepNumberOne.setVisibility(View.GONE);
        }

        if (firstInt == 0 && secondInt == 0) {
            ivStepNumberTwo.setVisibility(View.GONE);
        } else {
            ivStepNumberTwo.setVisibility(View.VISIBLE);
            ivStepNumberTwo.setImageResource(getStepResIdByNumber(secondInt));
        }

        if (firstInt == 0 && secondInt == 0 && thirdInt == 0) {
            ivStepNumberThree.setVisibility(View.GONE);
        } else {
            ivStepNumberThree.setVisibility(View.VISIBLE);
            ivStepNumberThree.setImageResource(getStepResIdByNumber(thirdInt));
        }
        if (firstInt == 0 && secondInt == 0 && thirdInt == 0 && fourInt == 0) {
            ivStepNumberFour.setVisibility(View.GONE);
        } else {
            ivStepNumberFour.setVisibility(View.VISIBLE);
            ivStepNumberFour.setImageResource(getStepResIdByNumber(fourInt));
        }


        // The units image is always visible, so a goal of 0 still shows one digit.
        ivStepNumberFive.setImageResource(getStepResIdByNumber(fiveInt));
    }

    /**
     * Maps 0–9 to the matching digit drawable. Any other value keeps the 0 image, which is what a
     * first quotient of 10 or more (a goal of 100000 or above) would get.
     */
    private int getStepResIdByNumber(int number) {
        int resId = R.drawable.exercise_ic_number_0;//应该不会有这种情况
        switch (number) {
            case 0:
                resId = R.drawable.exercise_ic_number_0;
                break;
            case 1:
                resId = R.drawable.exercise_ic_number_1;
                break;
            case 2:
                resId = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                resId = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                resId = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                resId = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                resId = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                resId = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                resId = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                resId = R.drawable.exercise_ic_number_9;
                break;
            default:
                break;
        }
        return resId;
    }
}
