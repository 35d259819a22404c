/*
 * Lets the user pick a daily step goal for the current watch on a ruler seek bar, shows the chosen
 * value as digit images with the reward points it earns, and uploads it. onCreate reads the watch
 * and account, wires the views and fills targetSteps from the local store through initData. It
 * then starts three streams: last-week data and target changes both rerun initData, and the award
 * table refreshes the reward text. Scrolling updates targetSteps live, releasing the ruler enables
 * or disables saving, and a successful save fires two behavior events and closes the screen.
 */
package com.brirevan.dailyexercise.view.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.R;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.view.widget.sportview.RulerSeekBar;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MovingTargetActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText;
    SimpleDraweeView babyHead;
    ImageView stepNumberOne;
    ImageView stepNumberTwo;
    ImageView stepNumberThree;
    ImageView stepNumberFour;
    ImageView stepNumberFive;
    RulerSeekBar rulerSeekBar;
    TextView rewardText;
    TextView saveButton;
    FrameLayout seekbarTouchLayout;
    View dashLine;
    View emptyView;

    public static final String TAG = "MovingTargetActivity";
    private String watchId;
    private MobileAccount mobileAccount;

    /**
     * Current step count read from the local store; here it is only logged.
     */
    private int curStep;
    /**
     * Goal currently selected on the ruler; it changes on every scroll and is the value that gets
     * saved.
     */
    private int targetSteps;
    /**
     * Goal as loaded from the local store, or as last saved.
     */
    private int originalSteps;
    /**
     * Goal shown when initData last ran; onTouchEnd compares against it to decide whether saving
     * is allowed.
     */
    private int displayedSteps;

    /**
     * MIN_STEPS and MAX_STEPS are the inclusive bounds checked before saving; DEFAULT_STEPS is
     * used when no goal is stored.
     */
    private static final int MAX_STEPS = 200000;
    private static final int DEFAULT_STEPS = 8000;
    private static final int MIN_STEPS = 1000;
    /**
     * Tier edges for the fixed reward points, used only when the server award table is
     * unavailable.
     */
    private static final int TIER_ONE_MAX = 4999;
    private static final int TIER_TWO_MIN = 5000;
    private static final int TIER_TWO_MAX = 7999;
    private static final int TIER_THREE_MAX = 14999;

    private int densityDpi;
    DisplayMetrics displayMetrics;
    private int screenHeight;
    private int screenWidth;

    private LoadingDialog mLoadingDialog;
    /**
     * True while the ruler rests on the loaded goal, false after the user drags it elsewhere.
     */
    private boolean isDefaultTarget = true;
    /**
     * Makes setInitialScale take its first-load branch on its first call only.
     */
    private boolean firstLoad;
    /**
     * Server award table; stays null until loadAwardIntegrals receives a non-empty list.
     */
    private List<SportAwardIntegralEntity> sportAwardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_moving_target);

        // Must be set before initData so the first setInitialScale call takes its first-load
        // branch.
        firstLoad = true;

        displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.densityDpi = displayMetrics.densityDpi;

        // init fills watchId and the account before initView loads the head image and initData
        // reads local data for that watch.
        init();

        initView();
        initData();
        // The id is passed through to the service; on success the activity only rereads local data
        // and does not use the returned list.
        loadLastWeekData(1);
        loadAwardIntegrals();
        // Each target change for this watch rereads the stored goal and redraws, so an update made
        // elsewhere replaces the current selection.
        DailyExerciseServiceImpl.getInstance(this).observeDailyExercise(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance().<DailyExerciseTarget>bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new Action1<DailyExerciseTarget>() {
                    @Override
                    public void call(DailyExerciseTarget exerciseTarget) {
                        onTargetChanged(exerciseTarget);
                    }

                    public void onTargetChanged(DailyExerciseTarget target) {
                        initData();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Cancels the streams bound under TAG and "on_destroy" in onCreate, loadLastWeekData,
        // loadAwardIntegrals and saveTarget.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        // Unlike onDestroy, this also drops the dialog reference.
        mLoadingDialog = null;
    }

    private void init() {
        this.watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileAccount = AccountInfoApi.getMobileAccount(this);
    }

    private void initView() {
        findViews();
        // Widths from 480 up to 959 px or 160 dpi screens get a 4% spacer, others 7%; for example
        // 720 × 1280 gives (int)(1280 × 0.04) = 51 px, while 1080 × 1920 at 480 dpi gives
        // (int)(1920 × 0.07) = 134 px.
        if((screenWidth >= 480 && screenWidth < 960) || densityDpi == 160) {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.04f);
        } else {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        }
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Built once here and reused by saveTarget; cancelable so the user can dismiss it while
        // waiting.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.daily_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        // Saving starts disabled and is switched on only by onTouchEnd.
        saveButton.setClickable(false);
        try {
            WatchHeadUtils.setHeadBitMapByWatchId(watchId, babyHead, R.drawable.bab_head_30k);
        } catch (OutOfMemoryError oofe) {
            LogUtil.e(oofe);
            System.gc();
        }

        LogUtil.d(TAG, "initView");
        rulerSeekBar.setOnMoveListener(new RulerSeekBar.OnMoveListener() {
            @Override
            public void onMove() {

            }

            @Override
            public void onTouchEnd() {
                // Compares with displayedSteps, which equals targetSteps after each initData, so
                // dragging back to the loaded value disables the button again.
                if (targetSteps != displayedSteps) {
                    isDefaultTarget = false;
                    saveButton.setClickable(true);
                    saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                } else {
                    isDefaultTarget = true;
                    saveButton.setClickable(false);
                    saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                }
            }
        });

        int color = Color.parseColor("#f5f5f5");
        // Draws the head as a circle with a 6 px light grey border.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(94);
        roundingParams.setBorder(color, 6);
        roundingParams.setRoundAsCircle(true);
        babyHead.getHierarchy().setRoundingParams(roundingParams);
        // Draw the dashed line with a software layer
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_titleBar_title);
        babyHead = (SimpleDraweeView) findViewById(R.id.baby_head);
        stepNumberOne = (ImageView) findViewById(R.id.iv_step_number_one);
        stepNumberTwo = (ImageView) findViewById(R.id.iv_step_number_two);
        stepNumberThree = (ImageView) findViewById(R.id.iv_step_number_three);
        stepNumberFour = (ImageView) findViewById(R.id.iv_step_number_four);
        stepNumberFive = (ImageView) findViewById(R.id.iv_step_number_five);
        dashLine = findViewById(R.id.line_dash);
        rulerSeekBar = (RulerSeekBar) findViewById(R.id.ruler_seekbar);
        seekbarTouchLayout = (FrameLayout) findViewById(R.id.fl_seekbar_touch);
        rewardText = (TextView) findViewById(R.id.tv_target_reward);
        saveButton = (TextView) findViewById(R.id.tv_target_save);
        emptyView = findViewById(R.id.view_empty);

        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
        CurStep curStepEntity = dailyExerciseService.getLocalCurStep(watchId);
        // If no step record exists, curStep keeps its previous value.
        if (curStepEntity != null) {
            curStep = curStepEntity.getCurStep();
        }
        DailyExerciseTarget exerciseTarget = dailyExerciseService.getLocalGoal(watchId);
        // A missing goal and a stored goal of 0 both fall back to 8000.
        if (null == exerciseTarget || 0 == exerciseTarget.getDayGoal()) {
            targetSteps = DEFAULT_STEPS;
            originalSteps = DEFAULT_STEPS;
        } else {
            targetSteps = exerciseTarget.getDayGoal();
            originalSteps = exerciseTarget.getDayGoal();
        }
        LogUtil.d(TAG, "curStep" + curStep);
        LogUtil.d(TAG, "stepsNumber" + targetSteps);
        LogUtil.d(TAG, "originStepsNumber" + originalSteps);

        // Moves the ruler first, then draws the digits and reward text for the same value.
        setInitialScale();
        updateStepNumbers(targetSteps);
        updateAwardText(targetSteps);
        isStepsChanged();
        // Records the value shown so onTouchEnd can tell whether the user moved away from it.
        displayedSteps = targetSteps;
        rulerSeekBar.setOnScrollListener(new RulerSeekBar.OnScrollListener() {

            @Override
            public void onScaleScroll(int i) {
                // Ignores callbacks that report the value already held, so repeated events at one
                // position do not redraw.
                if (i != targetSteps) {
                    LogUtil.d(TAG, "onScaleScroll" + i);
                    targetSteps = i;
                    updateStepNumbers(targetSteps);
                    updateAwardText(targetSteps);
                    isStepsChanged();
                }
            }
        });
    }

    private void setInitialScale() {
        // Only the first call after onCreate clears firstLoad and passes false to the ruler; later
        // calls use the one-argument form for MIN_STEPS and pass false otherwise.
        if (targetSteps == MIN_STEPS) {
            if (!firstLoad) {
                rulerSeekBar.setCurScale(MIN_STEPS);
            } else {
                firstLoad = false;
                rulerSeekBar.setCurScale(MIN_STEPS, false);
            }
        } else {
            if (!firstLoad) {
                rulerSeekBar.setCurScale(targetSteps, firstLoad);
            } else {
                firstLoad = false;
                rulerSeekBar.setCurScale(targetSteps, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else if (v.getId() == R.id.tv_target_save) {
            // Out-of-range goals are dropped without feedback; for example 500 never reaches
            // saveTarget.
            if (targetSteps < MIN_STEPS || targetSteps > MAX_STEPS) {
                return;
            }
            saveTarget();
        }
    }

    private void loadLastWeekData(int id) {
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).getDailyExerciseDatasByWatchIdAsyncAuto(watchId, id)
                .compose(RxLifeManager.getInstance().<List<LastWeekData>>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<LastWeekData>>() {

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                    }

                    @Override
                    public void onNext(List<LastWeekData> lastWeekDataList) {
                        super.onNext(lastWeekDataList);
                        initData();
                    }
                });
    }


    /**
     * Fixed fallback: goals below 4999 earn 1 point, 5000 up to 7999 earn 2, 8000 up to 14999 earn
     * 5, and anything else 10; for example 6000 gives 2 and 10000 gives 5.
     */
    private void setDefaultAwardText(int targetSteps) {
        String initInformation = getString(R.string.daily_exercise_award);
        int integralNumber;
        if (targetSteps < TIER_ONE_MAX) {
            integralNumber = 1;
        } else if (targetSteps >= TIER_TWO_MIN && targetSteps < TIER_TWO_MAX) {
            integralNumber = 2;
        } else if (targetSteps >= DEFAULT_STEPS && targetSteps < TIER_THREE_MAX) {
            integralNumber = 5;
        } else {
            integralNumber = 10;
        }
        // The resource string is a format with one integer slot, filled with the points.
        initInformation = String.format(initInformation, integralNumber);
        rewardText.setText(initInformation);
    }

    private void updateAwardText(int targetSteps) {
        String initInformation = getString(R.string.daily_exercise_award);
        int integralNumber = 1;
        // The first non-null entry whose range holds the goal wins, lower bound inclusive and
        // upper exclusive; an entry 8000 to 15000 scoring 5 matches 10000. If none matches, 1
        // point is shown.
        if (sportAwardList != null && !sportAwardList.isEmpty()) {
            for (SportAwardIntegralEntity sa : sportAwardList) {
                if (sa != null) {
                    if (targetSteps >= sa.getBeginStep() && targetSteps < sa.getEndStep()) {
                        integralNumber = sa.getScore();
                        break;
                    }
                }
            }
            initInformation = String.format(initInformation, integralNumber);
            rewardText.setText(initInformation);
        } else {
            LogUtil.w(TAG, "checkIntegralNumber 计步数奖励积分列表为空");
            setDefaultAwardText(targetSteps);
        }
    }


    private void loadAwardIntegrals() {
        DailyExerciseServiceImpl.getInstance(this).getExerciseStepAwardIntegral()
                .compose(RxLifeManager.getInstance().<List<SportAwardIntegralEntity>>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SportAwardIntegralEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<SportAwardIntegralEntity> sportAwardIntegralEntities) {
                        // A null or empty reply leaves any earlier table in place.
                        if (sportAwardIntegralEntities == null || sportAwardIntegralEntities.isEmpty()) {
                            LogUtil.w(TAG, "计步数奖励积分列表为空");
                        } else {
                            sportAwardList = sportAwardIntegralEntities;
                            // The table may arrive after the user has scrolled, so the text is
                            // redrawn for the current targetSteps.
                            updateAwardText(targetSteps);
                        }
                    }
                });
    }

    private boolean isStepsChanged() {
        return targetSteps != originalSteps;
    }

    private void saveTarget() {
        // Connectivity is checked before the dialog is shown, so an offline tap only produces a
        // toast.
        if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastNormal(getResources().getString(R.string.phone_no_internet), Toast.LENGTH_LONG);
            return;
        }
        // Builds the upload from the watch id, the chosen goal and the phone account id.
        DailyExerciseTarget target = new DailyExerciseTarget(watchId, targetSteps, mobileAccount.getMobileId());
        DialogUtil.showDialog(mLoadingDialog);
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).updateDailyExerciseTargetAsync(target)
                .compose(RxLifeManager.getInstance().<String>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        // The failure toast appends the server code in parentheses.
                        ToastUtil.toastNormal(getApplicationContext().getString(R.string.daily_exercise_update_fail)
                                + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);

                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Marks the new goal as the saved one before the events fire and the
                        // screen closes.
                        originalSteps = targetSteps;
                        DailyExerciseBeh.changeStatusEvent(MovingTargetActivity.this, 7, null);
                        DailyExerciseBeh.changeStatusEvent(MovingTargetActivity.this, 8, targetSteps);
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity here, and the event still goes on to the default
            // handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateStepNumbers(int stepsNumber) {
        // Splits the goal into five decimal digits and hides leading zeros while the last digit
        // always shows; 8000 gives 0,8,0,0,0, so the first image is hidden and the rest show
        // 8,0,0,0, while 12345 shows all five.
        int stepsValsNumber0 = stepsNumber / 10000;
        int stepsValsNumber1 = (stepsNumber % 10000) / 1000;
        int stepsValsNumber2 = (stepsNumber % 1000) / 100;
        int stepsValsNumber3 = (stepsNumber % 100) / 10;
        int stepsValsNumber4 = stepsNumber % 10;
        if (stepsValsNumber0 != 0) {
            stepNumberOne.setVisibility(View.VISIBLE);
            stepNumberOne.setImageResource(getNumberDrawable(stepsValsNumber0));
        } else {
            stepNumberOne.setVisibility(View.GONE);
        }
        if (stepsValsNumber0 != 0 || stepsValsNumber1 != 0) {
            stepNumberTwo.setVisibility(View.VISIBLE);
            stepNumberTwo.setImageResource(getNumberDrawable(stepsValsNumber1));
        } else {
            stepNumberTwo.setVisibility(View.GONE);
        }
        if (stepsValsNumber0 != 0 || stepsValsNumber1 != 0 || stepsValsNumber2 != 0) {
            stepNumberThree.setVisibility(View.VISIBLE);
            stepNumberThree.setImageResource(getNumberDrawable(stepsValsNumber2));
        } else {
            stepNumberThree.setVisibility(View.GONE);
        }
        if (stepsValsNumber0 != 0 || stepsValsNumber1 != 0 || stepsValsNumber2 != 0 || stepsValsNumber3 != 0) {
            stepNumberFour.setVisibility(View.VISIBLE);
            stepNumberFour.setImageResource(getNumberDrawable(stepsValsNumber3));
        } else {
            stepNumberFour.setVisibility(View.GONE);
        }
        stepNumberFive.setImageResource(getNumberDrawable(stepsValsNumber4));
    }

    /**
     * Maps a digit 0 to 9 to its image; any other value gets the zero image.
     */
    private int getNumberDrawable(int number) {
        switch (number) {
            case 0:
                return R.drawable.exercise_ic_number_0;
            case 1:
                return R.drawable.exercise_ic_number_1;
            case 2:
                return R.drawable.exercise_ic_number_2;
            case 3:
                return R.drawable.exercise_ic_number_3;
            case 4:
                return R.drawable.exercise_ic_number_4;
            case 5:
                return R.drawable.exercise_ic_number_5;
            case 6:
                return R.drawable.exercise_ic_number_6;
            case 7:
                return R.drawable.exercise_ic_number_7;
            case 8:
                return R.drawable.exercise_ic_number_8;
            case 9:
                return R.drawable.exercise_ic_number_9;
        }
        return R.drawable.exercise_ic_number_0;
    }
}
