/*
 * Lets the user pick a daily step goal for the current watch with a seekbar and upload it.
 * onCreate binds the views, registers on EventBus and reads the watch, the account and the
 * service. It then loads the saved goal and today's steps, and wires the seekbar. Seekbar moves
 * update dayGoal, and the draw callback shows it in two labels and a points figure. The save
 * button is enabled only while dayGoal differs from savedGoal. A successful upload posts a type-20
 * event carrying the new goal.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.third.behavior.dailysport.DailySportBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.widget.sportview.NumberEditSeekBar;
import com.brirevan.watch.view.widget.sportview.Tools;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class DailySportSettingActivity extends BaseActivity {
    /**
     * Once the user moves the seekbar, this holds 1000 plus a multiple of 500, capped at 20000
     * when drawn. Before that, it holds whatever loadTarget read.
     */
    private int dayGoal;// 每日目标
    private int savedGoal;// 服务器已经保存的每日目标
    private DialogBuilder loadingDialog;//自定义的提示框
    private DailySportService dailySportService;
    @Bind(R.id.txt_sportsetting_save)
    TextView settingSave;// 保存按钮
    @Bind(R.id.target_step_seekbar)
    NumberEditSeekBar mySeekBar;// 自定义seekbar
    @Bind(R.id.tv_sport_integral_number)
    TextView integralNumber;// 积分数
    @Bind(R.id.txt_sport_steps_number)
    TextView tvStepNumber;// 具体步数
    @Bind(R.id.daily_sport_baby_head)
    SimpleDraweeView headImageView;// 宝贝头像
    @Bind(R.id.daily_sport_img_bg)
    ImageView img_bg;

    @Bind(R.id.sport_radius_tv)
    TextView radiusText;

    /**
     * Read once in loadTarget and only forwarded in the SportData posted after a successful save.
     */
    private int todaySteps;

    private MobileAccount mobileAccount;

    private String watchId;

    private void initData() {

        watchId = StateManager.getStateManager().getCurrentWatchId(this);

        mobileAccount = StateManager.getStateManager().getCurrentUser(this);

        ToastUtil.init(this);

        dailySportService = DailySportServiceImpl.getInstance(getApplicationContext());
    }

    /**
     * Maps a step count to a points label, e.g. 6000 gives "2", 10000 gives "5" and 20000 gives
     * "10".
     */
    private void updateIntegralNumber(int steps) {

        if (steps < 4999) {
            integralNumber.setText("1");
        } else if (steps >= 5000 && steps < 7999) {
            integralNumber.setText("2");
        } else if (steps >= 8000 && steps < 14999) {
            integralNumber.setText("5");
        } else {
            integralNumber.setText("10");
        }
    }

    private void loadBgImage(int resId, ImageView imageView) {

        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(this, resId);

        imageView.setImageBitmap(bitmap);
    }

    /**
     * onClick rechecks refreshSaveState as well, so an unchanged goal is not uploaded even if a
     * click gets through.
     */
    private void setSaveEnabled(boolean enabled) {

        if (enabled) {
            settingSave.setTextColor(Color.parseColor("#677de8"));
            settingSave.setClickable(true);
        } else {
            settingSave.setTextColor(Color.parseColor("#555555"));
            settingSave.setClickable(false);
        }
    }

    private void initViews() {
        loadingDialog = new DialogBuilder(this);
        loadingDialog.setTipText(getResources().getString(R.string.daily_submit_data));
        loadingDialog.setCancelable(true);
        //加载头像
        try {
            // An OutOfMemoryError while loading the head image is logged and a GC requested, so
            // view setup carries on instead of crashing onCreate.
            WatchHeadUtils.setHeadBitMapByWatchId(watchId, headImageView, R.drawable.bab_head_30k);
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            System.gc();
        }

        // Large screens get the big background and a 45sp step label, others the normal background
        // and 30sp.
        boolean isLargeScreen = DailySportHelper.isLargeScreen(DailySportSettingActivity.this);
        if (isLargeScreen) {
            loadBgImage(R.drawable.sport_underlag_set_big, img_bg);
            tvStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
        } else {
            loadBgImage(R.drawable.sport_underlag_set, img_bg);
            tvStepNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        }

        //绘制seekBar
        mySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress_bg2));
        mySeekBar.setThumb(getResources().getDrawable(R.drawable.ic_anchor_big));
        mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // 按每500步一档，把进度换算成目标步数
                int num = 1000;

                // Buckets progress into 500-wide steps, so num = 1000 + 500 × (progress / 500).
                // E.g. progress 2300 stops at i=2000 after four increments, giving 3000. Progress
                // 20000 matches no bucket and ends at 20500.
                for (int i = 0; i <= 19000; i += 500) {

                    if (progress >= i && progress < i + 500) {
                        break;
                    } else {
                        num += 500;
                    }
                }

                // dayGoal changes only when the bucket changes; the save state is refreshed on
                // every move anyway.
                if (num != dayGoal) {
                    dayGoal = num;
                }

                refreshSaveState();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mySeekBar.setOnDrawListener(new NumberEditSeekBar.OnDrawListener() {
            @Override
            public void onDraw(float ax, float ay, int position) {

                // 目标步数最多为20000
                if (dayGoal == 20500) {

                    // The 20500 produced for full progress is brought back to 20000 before it is
                    // displayed.
                    dayGoal = dayGoal - 500;
                }
                // The step label and the floating label both show the goal; the points figure is
                // derived from it.
                tvStepNumber.setText(dayGoal + "");

                updateIntegralNumber(dayGoal);

                radiusText.setText(dayGoal + "");

                // 获取textview宽度的一半及边距
                int radiusWidth = radiusText.getWidth() / 2;
                int paddingLeft = Tools.dipToPx(10);
                int paddingTop = Tools.dipToPx(16);

                // 获取textview属性，修改对应的margins左值
                RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) radiusText
                        .getLayoutParams();
                // Centres the floating label on the x position given by the draw callback. E.g. ax
                // 300 with an 80px-wide label gives a left margin of 300 − 40 + 10dp.
                params10.setMargins((int) (ax - radiusWidth + paddingLeft), paddingTop, 0, 0);

                // 刷新view布局
                radiusText.requestLayout();
            }
        });
    }

    /**
     * 加载目标步数
     */
    private void loadTarget() {

        // Reads the stored target and today's data from the service for the current watch; date
        // key 0 is today.
        DailySportTarget target = dailySportService.getSportTarget(watchId);

        todaySteps = dailySportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(0)).getTodaySteps();

        // A missing or zero goal defaults to 8000 for both values, so the save button starts
        // disabled.
        if (target == null || target.getDayGoal() == 0) {
            dayGoal = 8000;
            savedGoal = 8000;
        } else {
            dayGoal = target.getDayGoal();
            savedGoal = target.getDayGoal();
        }

        // This runs before initViews attaches the seekbar listener, so the progress set here does
        // not pass through onProgressChanged.
        updateSeekBar();
        refreshSaveState();
    }

    private void updateSeekBar() {
        int seekbarStep = dayGoal;

        // 设置seekbar的最大进度条
        mySeekBar.setMax(20000);

        // A goal of 1000 is put at progress 0. Any other goal is placed 1000 below its value on
        // a 0–20000 bar, matching the listener's mapping.
        if (seekbarStep == 1000) {
            mySeekBar.setProgress(0);
        } else {
            // E.g. a goal of 8000 sets progress 7000, which the listener buckets back to 8000.
            mySeekBar.setProgress(seekbarStep - 1000);
        }
    }

    /**
     * 刷新当前保存按钮了的状态
     *
     * @return 目标步数是否已修改
     */
    private boolean refreshSaveState() {
        // The return value lets onClick gate saving on the same test that drives the button.
        boolean isEnable = dayGoal != savedGoal;
        setSaveEnabled(isEnable);
        return isEnable;
    }

    /**
     * 保存每日目标步数
     */
    private void saveTarget() {

        DailySportTarget sportTarget = new DailySportTarget();

        sportTarget.setWatchId(watchId);

        sportTarget.setDayGoal(dayGoal);

        // mobileAccount comes from initData, which onCreate runs before any click can reach this.
        sportTarget.setMobileId(mobileAccount.getMobileId());

        loadingDialog.show();
        // A behaviour event carrying the new goal is recorded before the upload starts.
        DailySportBeh.changeStatusEvent(this, 3, dayGoal);
        // Results are observed on the main thread because both callbacks update views and show
        // toasts.
        dailySportService.uploadSportTarget(sportTarget).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        ToastUtil.showToast("更新目标步数成功");
                        loadingDialog.dismiss();
                        setSaveEnabled(false);

                        // Matching savedGoal to dayGoal keeps save disabled until the seekbar
                        // moves again.
                        savedGoal = dayGoal;

                        SportData sportData = new SportData();

                        sportData.setDayGoal(dayGoal);

                        sportData.setWatchId(watchId);

                        sportData.setTodaySteps(todaySteps);

                        EventBusData data = new EventBusData();

                        // This activity is registered too, so it receives its own type-20 event in
                        // onEventMainThread, where it is only logged.
                        data.setType(20);
                        data.setData(sportData);
                        EventBus.getDefault().post(data);

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        loadingDialog.dismiss();

                        // The failure toast appends the response code in brackets for diagnosis.
                        ToastUtil.showToast(
                                getResources().getString(R.string.daily_sport_fail) + "("
                                        + codeWapper.code + ")");
                    }
                });
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.txt_sportsetting_save,
            R.id.tv_titleBarView_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.txt_sportsetting_save:

                // Only a changed goal is uploaded.
                if (refreshSaveState()) { // 只有设置了 才能保存
                    saveTarget();
                }
                break;
            case R.id.tv_titleBarView_right:
                DailySportBeh.changeStatusEvent(this, 1, null);
                // Opens DailySportInfoSetting and closes this screen so it is not left on the back
                // stack.
                startActivity(new Intent(this, DailySportInfoSetting.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_sport_setting);
        // Must come before initData, loadTarget and initViews, which all use bound fields.
        ButterKnife.bind(this);

        // Registration is paired with unregister in onDestroy so EventBus drops its reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        initData();

        // loadTarget must precede initViews so dayGoal is set before the draw callback first reads
        // it.
        loadTarget();

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls methods with this name on the main thread for each posted EventBusData while
     * the activity is registered.
     */
    public void onEventMainThread(EventBusData data) {

        switch (data.getType()) {

            case 20:
                LogUtil.d("<<-- DAILY_SPORT_DATA_CHANGE -->>");
                break;

            default:
                LogUtil.w("undefined type");
                break;
        }
    }

}
