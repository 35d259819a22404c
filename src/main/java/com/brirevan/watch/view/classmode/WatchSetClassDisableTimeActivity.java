/*
 * Shows and edits a watch's class-time disable schedule: a morning and an afternoon period, each
 * with a begin and end hour and minute, a repeat week value, and an on/off switch. initData loads
 * the current watch account from StateManager, and updateData parses its period JSON into both the
 * working fields and a base snapshot before refreshing the views. Each edit, from the time dialog
 * or the repeat screen, updates the working fields, saveTime writes them back into accountInfo's
 * period, and isNeedPut compares them with the snapshot to swap the switch button for save and
 * cancel buttons. Ensure runs checkAndSave, which checks the time order before setToNet uploads
 * the watch id and period. The switch button calls changeSwitch, getParam builds the toggled
 * switch request, and saveSuccess and saveFail log the outcome based on operationType.
 */
package com.brirevan.watch.view.classmode;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.classdisable.ClassDisableBeh;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.functionswitch.bean.ClassDisableTimeBean;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.timedreminder.activity.TimedRepeatActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/*************************************************************************
 * 手表上课时间设置界面
 *************************************************************************/
public class WatchSetClassDisableTimeActivity extends BabySetBaseActivity {
    /**
     * Request code for TimedRepeatActivity. onActivityResult reads its boolean week array whenever
     * data is non-null, without checking resultCode.
     */
    public static final int SETTING_REPEAT_REMINDER = 13;
    @Bind(R.id.tv_classdisable_status) TextView openStatus;  //开启状态
    @Bind(R.id.iv_classdisable_image) ImageView classDisableImage;        //课程禁用背景图
    @Bind(R.id.ll_classdisable_save_layout) LinearLayout saveLayout;      //保存取消按钮
    @Bind(R.id.btn_classdisable_switch) Button switchButton;           //开关按钮
    @Bind(R.id.tv_classdisable_morning_begin) TextView morBeginText;   //上午开始时间
    @Bind(R.id.tv_classdisable_morning_end) TextView morEndText;       //上午结束时间
    @Bind(R.id.tv_classdisable_afternoon_begin) TextView aftBeginText; //下午开始时间
    @Bind(R.id.tv_classdisable_afternoon_end) TextView aftEndText;     //下午结束时间
    @Bind(R.id.tv_classdisable_repeat) TextView repeatText;            //周几重复
    @Bind(R.id.tv_classdisable_upgrade_tip) TextView upgradeTip;       //提示升级多课程模式
    @Bind(R.id.rl_normal_hint) RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint) RelativeLayout rlModuleHint;
    @Bind(R.id.tv_classdisable_hint) TextView classdisableHint;
    @Bind(R.id.tv_classdisable_hint2) TextView classdisableHint2;
    @Bind(R.id.normal_hint) TextView hintTv;
    @Bind(R.id.oav_watch_app_state) OnlineAlertView watchAppStateView; // 网络提示
    @Bind(R.id.normal_hint_iv) ImageView rlHintIv;

    private boolean showHint = false;   //在本次会话中是否显示过蓝色提示
    private WatchAccount accountInfo;   //用户保存的APP中的上课禁用设置信息
    private WatchAccount baseAccount;   //用户基础的上课禁用设置信息
    private Dialog mSelectTimeDialog;   //时间选择对话框
    private Dialog tipDialog;           //保存提示对话框
    /**
     * Gate for onlineStatusListener. onResume and showHint set it to true, and the first status
     * callback after that restyles the hint and clears it, so later status changes leave the hint
     * as it is.
     */
    private boolean firstTime;
    private OnlineAlertViewController onlineAlertViewController; // 在线状态
    private LoadingDialog mLoadingDialog;                        // loading

    /**
     * Second result path. It is handled only with RESULT_OK and reads the week as an int extra
     * named "Week" instead of a boolean array.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Set by initData from the loaded account. dealDataChange ignores changes for any other watch
     * id, and the field stays null if the account could not be loaded.
     */
    String currentWatchId;              //当前用户手表ID

    /**
     * Working values, edited by the dialogs. The defaults give 08:00 to 11:30 and 14:00 to 16:30
     * and stay in effect when the stored period lacks a field or fails to parse.
     */
    private int morningBeginHour = 8;   //上午开禁开始时间，小时
    private int morninigBeginMinute = 0;//上午开禁开始时间，分钟
    private int morningEndHour = 11;     //上午开禁结束时间，小时
    private int morningEndMinute = 30;   //上午开禁结束时间，分钟
    private int week = 31;    //重复日期
    private int afterBeginHour = 14;     //下午开禁开始时间，小时
    private int afterBeginMinute = 0;   //下午开禁开始时间，分钟
    private int afterEndHour = 16;       //下午开禁结束时间，小时
    private int afterEndMinute = 30;     //下午开禁结束时间，分钟

    /**
     * Snapshot of the last loaded schedule. Only updateData writes it, together with the working
     * fields, and isNeedPut compares each pair, so unsaved edits show up only as differences from
     * these.
     */
    private int baseWeek = 31;              //重复日期
    private int basemorningBeginHour = 8;   //基本：上午开禁开始时间，小时
    private int basemorninigBeginMinute = 0;//基本：上午开禁开始时间，分钟
    private int basemorningEndHour = 11;    //基本：上午开禁结束时间，小时
    private int basemorningEndMinute = 30;    //基本：上午开禁结束时间，分钟
    private int baseafterBeginHour = 14;    //基本：下午开禁开始时间，小时
    private int baseafterBeginMinute = 0;   //基本：下午开禁开始时间，分钟
    private int baseafterEndHour = 16;      //基本：下午开禁结束时间，小时
    private int baseafterEndMinute = 30;    //基本：下午开禁结束时间，分钟

    /**
     * saveSuccess and saveFail read it. Before the switch is first pressed it stays 0, and both
     * methods then take the same branch as for 2.
     */
    private int operationType = 0;            //上课禁用开启或关闭操作的标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and initData because they touch the bound
        // views. initData must run before startOnLineTip because the controller is given
        // accountInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classdisable_time);
        ButterKnife.bind(this);

        initValue();
        initView();
        initData();
        startOnLineTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the next online status callback restyle the hint banner once more.
        setFirstTime(true);
    }


    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");

        if (watchAccount == null || watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if (watchAccount.getSchoolMuteSwitch() == null
                && watchAccount.getPeriod() == null) {
            return;
        }

        initData();
    }


    @Override
    protected void onDestroy() {
        // onlineAlertViewController is created in onCreate through startOnLineTip, so it is
        // non-null here.
        onlineAlertViewController.destroy();
        super.onDestroy();
    }

    /**
     * 释放所有可以释放的对话框
     */
    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(mSelectTimeDialog);
        DialogUtil.dismissDialog(tipDialog);
    }

    private void initValue() {
        // A single loading dialog is built once, reused by setToNet and dismissed in
        // releaseDialogs.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(""), false);
    }

    private void initView() {
        saveLayout.setVisibility(View.GONE);  //隐藏保存设置Button
        switchButton.setVisibility(View.VISIBLE);

        // Models Y03, I11 and I12 get one hint line; every other model fills both hint views.
        if (FunSupportUtil.isY03(this) ||
                FunSupportUtil.isI11(this) ||
                FunSupportUtil.isI12(this)) {
            classdisableHint.setText(getString(R.string.baby_info_class_disable_tip2_y03));
        } else {
            classdisableHint.setText(getString(R.string.baby_info_class_disable_tip1_y01));
            classdisableHint2.setText(getString(R.string.baby_info_class_disable_tip2_y01));
        }
    }

    private void initData() {
        //初始化数据
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo != null) {
            currentWatchId = accountInfo.getWatchId();
        } else {
            LogUtil.e("数据初始化失败");
        }

        // accountInfo and baseAccount come from two separate getCurrentWatch calls. accountInfo is
        // the one saveTime rewrites, while baseAccount is only read for the holiday banner.
        baseAccount = StateManager.getStateManager().getCurrentWatch(this);
        updateData();
    }

    /**
     * 更新上课禁用时间显示字段
     */
    private void updateData() {
        // Without an account nothing is parsed or refreshed, and the views keep their layout
        // defaults.
        if (accountInfo == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        if (accountInfo.getPeriod() != null) {
            try {
                // Each time string is read as fixed positions. For "08:30:00", substring(0, 2)
                // gives hour 8 and substring(3, 5) gives minute 30, the same layout saveTime
                // writes. A short or non-numeric string throws and is logged by the catch; fields
                // assigned before it keep their new values and later ones keep their previous
                // values.
                ClassDisableTimeBean timeBean = JSONUtil.fromJSON(accountInfo.getPeriod(), ClassDisableTimeBean.class);

                if (timeBean != null && timeBean.getMorningStart() != null) {
                    basemorningBeginHour = morningBeginHour = Integer.parseInt(timeBean.getMorningStart().substring(0, 2));
                    basemorninigBeginMinute = morninigBeginMinute = Integer.parseInt(timeBean.getMorningStart().substring(3, 5));
                }

                if (timeBean != null && timeBean.getMorningEnd() != null) {
                    basemorningEndHour = morningEndHour = Integer.parseInt(timeBean.getMorningEnd().substring(0, 2));
                    basemorningEndMinute = morningEndMinute = Integer.parseInt(timeBean.getMorningEnd().substring(3, 5));
                }

                if (timeBean != null && timeBean.getAfternoonStart() != null) {
                    baseafterBeginHour = afterBeginHour = Integer.parseInt(timeBean.getAfternoonStart().substring(0, 2));
                    baseafterBeginMinute = afterBeginMinute = Integer.parseInt(timeBean.getAfternoonStart().substring(3, 5));
                }

                if (timeBean != null && timeBean.getAfternoonEnd() != null) {
                    baseafterEndHour = afterEndHour = Integer.parseInt(timeBean.getAfternoonEnd().substring(0, 2));
                    baseafterEndMinute = afterEndMinute = Integer.parseInt(timeBean.getAfternoonEnd().substring(3, 5));
                }

                if (timeBean != null) {
                    // week is taken from the bean even when none of the time strings were present.
                    baseWeek = week = timeBean.getWeek();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }

        } else {
            LogUtil.e("未读取到上课禁用时间");
        }

        // All five refreshers run even after a parse failure. updateTimeText and updateRepeatText
        // both call saveTime, so accountInfo's period is rewritten from the working fields,
        // including any defaults.
        updateTimeText();
        updateRepeatText();
        updateSwitch();
        updateView();
        updateTip();
    }

    /**
     * 更新开关状态显示
     */
    private void updateSwitch() {
        if (accountInfo == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        // This is the same JudgeChecked test onClick uses to pick operationType 1, so the button's
        // look and the operation it records come from one reading of the switch.
        if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getSchoolMuteSwitch())) {
            openStatus.setText(R.string.function_close);
            switchButton.setText(R.string.class_disable_open);
            switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        } else {
            switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            openStatus.setText(R.string.function_open_tip);
            switchButton.setText(R.string.class_disable_close);
        }
    }

    /**
     * 更新提示字段文字及显示
     */
    private void updateTip() {
        // The tip needs all three: inner model "Y02", no multi-class support and no successful
        // save in this activity. Once showHint is true, the next call hides it.
        if ("Y02".equals(accountInfo.getInnerModel()) && !FunSupportUtil.isSupportMultiClassMode(this)
                && !showHint) {
            upgradeTip.setVisibility(View.VISIBLE);
        } else {
            upgradeTip.setVisibility(View.GONE);
        }
    }

    private void updateTimeText() {
        //更新上课禁用四个时间
        String[] textArray = HandleWeekUtils.timeToText(new int[]{morningBeginHour,
                morninigBeginMinute, morningEndHour, morningEndMinute, afterBeginHour,
                afterBeginMinute, afterEndHour, afterEndMinute});

        morBeginText.setText(textArray[0]);
        morEndText.setText(textArray[1]);
        aftBeginText.setText(textArray[2]);
        aftEndText.setText(textArray[3]);
        // Pushes the new times into accountInfo's period and refreshes the save and cancel buttons
        // after every time change.
        saveTime();
    }

    private void updateView() {
        // 法定假日背景图显示
        if (ClassModeUtil.isLegalHoliday(ClassModeServiceImpl.getInstance(this).getClassModeLegalHoliday())
                && baseAccount.getClassModeHolidaySwitch() != null && baseAccount.getClassModeHolidaySwitch() == 1
                && SchoolForbiddenUtil.isOpenClassMode(this, baseAccount)) {
            classDisableImage.setBackgroundResource(R.drawable.banner_disabled_holiday);
        } else {
            classDisableImage.setBackgroundResource(R.drawable.banner_disabled);
        }
    }

    private void updateRepeatText() {
        // Like updateTimeText, this ends in saveTime, so a new week value also reaches the period
        // and the button swap.
        repeatText.setText(TimeAndWeekUtil.intWeekToStrWeek(week));
        saveTime();
    }

    @OnClick({R.id.tv_classdisable_upgrade_tip,
            R.id.rl_classdisable_morning_begin_layout,
            R.id.rl_classdisable_morning_end_layout,
            R.id.rl_classdisable_afternoon_begin_layout,
            R.id.rl_classdisable_afternoon_end_layout,
            R.id.rl_classdisable_repeat_layout,
            R.id.btn_classdisable_switch,
            R.id.btn_classdisable_cancel,
            R.id.iv_titleBarView_left,
            R.id.btn_classdisable_ensure,
            R.id.tv_titleBarView_right,
            R.id.rl_normal_hint}
    )
    void onClick(View view) {
        // Every click is logged with its view id before it is handled.
        WatchSetBeh.clickEvent(this, view.getId());
        // Only the switch case reads this. It stays true for an open and becomes false for a
        // close.
        boolean isOpenButtonClick = true;
        switch (view.getId()) {
            case R.id.rl_normal_hint:
                // INVISIBLE hides the hint but keeps its space in the layout.
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            case R.id.tv_titleBarView_right:
                startActivity(new Intent(this, ClassModeMoreActivity.class));
                break;
            case R.id.tv_classdisable_upgrade_tip:
                startActivity(new Intent(this, WatchVersionActivity.class));

                break;
            case R.id.btn_classdisable_cancel:
                // Cancel reloads the stored account, resetting both the working and base fields
                // and hiding the save buttons again.
                initData();
                break;
            case R.id.btn_classdisable_ensure:
                checkAndSave();
                break;
            case R.id.btn_classdisable_switch:
                // 记录操作类型 0：未选择，1：关闭，2：开启
                if (accountInfo != null && BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getSchoolMuteSwitch())) {
                    operationType = 1;
                    isOpenButtonClick = false;
                } else {
                    operationType = 2;
                }
                // The animator flag is cleared only when opening and only if it is currently set.
                if (ClassModeUtil.isClassAnimatorNum(getApplicationContext()) && isOpenButtonClick) {
                    ClassModeUtil.setClassAnimatorNum(getApplicationContext(), false);
                }
                changeSwitch();
                break;
            case R.id.rl_classdisable_morning_begin_layout:
                showSetTimeDialog(0);
                break;
            case R.id.rl_classdisable_morning_end_layout:
                showSetTimeDialog(1);
                break;
            case R.id.rl_classdisable_afternoon_begin_layout:
                showSetTimeDialog(2);
                break;
            case R.id.rl_classdisable_afternoon_end_layout:
                showSetTimeDialog(3);
                break;
            case R.id.rl_classdisable_repeat_layout:
                Intent repeatIntent = new Intent(this, TimedRepeatActivity.class);
                // Passes the current week in; the result arrives in onActivityResult under
                // SETTING_REPEAT_REMINDER.
                repeatIntent.putExtra("week", week);
                startActivityForResult(repeatIntent, SETTING_REPEAT_REMINDER);
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }

    @Override
    protected WatchAccount getParam() {
        WatchAccount account;
        if (accountInfo == null) {
            account = null;
        } else {
            account = new WatchAccount();
            account.setWatchId(accountInfo.getWatchId());
            if (Integer.valueOf(1).equals(accountInfo.getSchoolMuteSwitch())) {
                account.setSchoolMuteSwitch(0);
            } else {
                account.setSchoolMuteSwitch(1);
            }

            if (accountInfo.getClassModeHolidaySwitch() != null) {
                account.setClassModeHolidaySwitch(accountInfo.getClassModeHolidaySwitch());
            } else {
                account.setClassModeHolidaySwitch(0);
            }
            //添加埋点
            WatchSetBeh.switchEvent(this, R.id.btn_classdisable_switch, account.getSchoolMuteSwitch());
        }
        return account;
    }

    /*
    * 点击返回按钮
    */
    @Override
    public void back(View view) {
        // isNeedPut both answers the question and refreshes the button visibility. An unchanged
        // schedule finishes at once; a changed one asks whether to save.
        if (!isNeedPut()) {
            finish();
        } else {
            showSaveTipDialog();
        }
    }

    private void checkAndSave() {
        // A week of 0 is refused before any time check.
        if (week == 0) {
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, Toast.LENGTH_SHORT);
            return;
        }

        // The three checks require morning begin < morning end < afternoon begin < afternoon end,
        // compared as hour then minute. With 08:00-11:30 and 14:00-16:30 all three pass and save
        // runs. An afternoon begin of 11:30 hits the second branch, because equal times count as a
        // conflict.
        if ((morningBeginHour > morningEndHour)
                || ((morningBeginHour == morningEndHour)
                && (morninigBeginMinute >= morningEndMinute))) {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_start_to_end, Toast.LENGTH_SHORT);
        } else if ((morningEndHour > afterBeginHour)
                || ((morningEndHour == afterBeginHour)
                && (morningEndMinute >= afterBeginMinute))) {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_morning_to_after, Toast.LENGTH_SHORT);
        } else if ((afterBeginHour > afterEndHour)
                || ((afterBeginHour == afterEndHour)
                && (afterBeginMinute >= afterEndMinute))) {
            ToastUtil.toastNormal(R.string.baby_classdisable_conflict_start_to_end, Toast.LENGTH_SHORT);
        } else {
            save();
        }
    }

    /**
     * 检测数据并保存上课禁用时间
     */
    private void save() {
        // Uploads only when at least one working value differs from the base snapshot.
        if (!isNeedPut()) {
            LogUtil.d("数据未更改");
            return;
        }
        if (week == 0) {
            ToastUtil.toastNormal(R.string.baby_classdisable_tip_not_repeat, Toast.LENGTH_SHORT);
            return;
        }

        //如果上传到服务器后需要保存，若成功则需要保存
        setToNet();
    }

    /**
     * 更新数据到服务器
     */
    private void setToNet() {
        //保存，更新后台
        DialogUtil.showDialog(mLoadingDialog);
        // Only the watch id and period are sent. The period already holds the latest edits,
        // because saveTime ran after each change.
        WatchAccount account = new WatchAccount();
        account.setWatchId(accountInfo.getWatchId());
        account.setPeriod(accountInfo.getPeriod());

        LogUtil.d("保存设置");

        // Neither callback updates the base snapshot; it changes only when updateData runs again.
        UpdateBabyManager.updateBabyInfo(this, account, 6, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                DialogUtil.dismissDialog(mLoadingDialog);
                showHint();
                ClassDisableBeh.changeStatusEvent(WatchSetClassDisableTimeActivity.this,
                        5, null);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ClassDisableBeh.changeStatusEvent(WatchSetClassDisableTimeActivity.this,
                        6, null);
            }
        });
    }

    @Override
    protected void saveSuccess() {
        showHint();
        if (operationType == 1) {
            ClassDisableBeh.changeStatusEvent(this, 1, null);
        } else {
            ClassDisableBeh.changeStatusEvent(this, 3, null);
        }
    }

    @Override
    protected void saveFail() {
        // Same split as saveSuccess: 1 logs code 2, anything else logs code 4.
        if (operationType == 1) {
            ClassDisableBeh.changeStatusEvent(this, 2, null);
        } else {
            ClassDisableBeh.changeStatusEvent(this, 4, null);
        }
    }

    //显示保存成功提示
    private void showHint() {
        // Setting firstTime lets the next status callback choose the hint's text and colour.
        // showHint = true hides the upgrade tip on its next refresh.
        rlNormalHint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
        showHint = true;
    }

    /**
     * 提示进入大小缩放动画
     */
    private void sizeChangeAnimation() {
        // Grows the hint from nothing to full size, pivoting at its horizontal centre and bottom
        // edge, with an overshoot over 600 ms.
        Animation mAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 1);
        mAnimation.setInterpolator(new OvershootInterpolator());
        mAnimation.setDuration(600);
        rlNormalHint.startAnimation(mAnimation);
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void startOnLineTip() {
        Resources resource = getResources();
        String networkErrorText = resource.getString(R.string.alert_net_work_error);
        String noInternetText = resource.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerText = resource.getString(R.string.alert_third_status_watch_low_power);

        // The controller gets the accountInfo loaded in initData, which is why onCreate calls this
        // method last.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorText);
        onlineAlertViewController.setWatchOfflineAlertText(noInternetText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);

        onlineAlertViewController.start(null, null, null);

    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener =
            new OnlineAlertViewController.OnlineStatusListener() {
                // Order of priority: an offline watch, then low power, then the success style.
                // Each branch acts only while firstTime is set and then clears it.
                @Override
                public void onlineStatusChanged(boolean isAppOnline, boolean isWatchOnline,
                                                boolean isWatchLowPowerEnabled) {

                    if (!isWatchOnline) {//断网模式
                        if (getFirstTime()) {
                            hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                            rlHintIv.setBackgroundResource(R.drawable.message_power);
                            rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                            setFirstTime(false);
                        }
                    } else if (isWatchLowPowerEnabled) {//低电模式
                        if (getFirstTime()) {
                            hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                            rlHintIv.setBackgroundResource(R.drawable.message_power);
                            rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                            setFirstTime(false);
                        }
                    } else {
                        if (getFirstTime()) {
                            hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                            rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                            rlModuleHint.setBackgroundResource(R.drawable.message_bg_blue);
                            setFirstTime(false);
                        }
                    }
                }
            };

    private boolean isNeedPut() {
        //检查数据是否被修改
        boolean needPut = false;
        // A missing account returns false and leaves the buttons untouched.
        if (accountInfo == null) {
            LogUtil.e("accountInfo == null");
        } else {
            // Only this first comparison can set false. Every later check only sets true, so any
            // single differing value is enough; for example, changing week alone from 31 to
            // another value returns true.
            if (basemorningBeginHour != morningBeginHour) {
                needPut = true;
            } else {
                needPut = false;
            }

            if (basemorninigBeginMinute != morninigBeginMinute) {
                needPut = true;
            }

            if (basemorningEndHour != morningEndHour) {
                needPut = true;
            }

            if (basemorningEndMinute != morningEndMinute) {
                needPut = true;
            }

            if (baseafterBeginHour != afterBeginHour) {
                needPut = true;
            }

            if (baseafterBeginMinute != afterBeginMinute) {
                needPut = true;
            }

            if (baseafterEndHour != afterEndHour) {
                needPut = true;
            }

            if (baseafterEndMinute != afterEndMinute) {
                needPut = true;
            }

            if (baseWeek != week) {
                needPut = true;
            }

            // Side effect on every call: the save and cancel buttons show while edits are pending,
            // and the switch button shows otherwise.
            if (needPut) {
                saveLayout.setVisibility(View.VISIBLE);  //显示保存设置取消Button
                switchButton.setVisibility(View.GONE);
            } else {
                saveLayout.setVisibility(View.GONE);     //隐藏保存设置取消Button
                switchButton.setVisibility(View.VISIBLE);
            }
        }
        return needPut;
    }


    private void showSetTimeDialog(final int type) {
        int initHour;
        int initMinute;

        // Type 0 to 3 map to morning begin, morning end, afternoon begin and afternoon end. Any
        // other value falls through to afternoon end.
        if (type == 0) {
            initHour = morningBeginHour;
            initMinute = morninigBeginMinute;
        } else if (type == 1) {
            initHour = morningEndHour;
            initMinute = morningEndMinute;
        } else if (type == 2) {
            initHour = afterBeginHour;
            initMinute = afterBeginMinute;
        } else {
            initHour = afterEndHour;
            initMinute = afterEndMinute;
        }

        // Returns if a time dialog is already showing, so a second tap does not stack another one.
        if (DialogUtil.isDialogShowing(mSelectTimeDialog)
                || DialogUtil.isDialogShowing(mSelectTimeDialog)) {
            return;
        }
        TimeSelectBean timeSelectBean = new TimeSelectBean(
                getApplicationContext(),
                new TimeSelectBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view, int hour, int minute) {
                        // Applies the picked time first, then dismisses; cancel dismisses without
                        // changing anything.
                        parseTime(hour, minute, type);
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        timeSelectBean.setCurrentHour(initHour);
        timeSelectBean.setCurrentMin(initMinute);
        mSelectTimeDialog = DialogUtil.makeTimeSelcetDialog(this,
                timeSelectBean, false);
        DialogUtil.showDialog(mSelectTimeDialog);

    }

    //处理选择时间后的数字（15 : 20）
    //更新时间在界面的显示
    private void parseTime(int hour, int minute, int type) {

        // An unknown type is only logged, but updateTimeText still runs and rewrites the period
        // from the unchanged fields.
        if (type == 0) {
            morningBeginHour = hour;
            morninigBeginMinute = minute;
        } else if (type == 1) {
            morningEndHour = hour;
            morningEndMinute = minute;
        } else if (type == 2) {
            afterBeginHour = hour;
            afterBeginMinute = minute;
        } else if (type == 3) {
            afterEndHour = hour;
            afterEndMinute = minute;
        } else {
            LogUtil.i("为定义的时间设置类型");
        }

        updateTimeText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() is called and the key is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // back does not use its view argument, so passing null is fine.
            back(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取时间字符串保存在Account
     */
    private void saveTime() {
        if (accountInfo == null) {
            LogUtil.e("accountInfo == null");
            return;
        }

        // Each time is zero-padded with seconds fixed at 00. For example, 8 and 0 give "08:00:00",
        // which updateData's substring parsing reads back.
        String morningStart = String.format(Locale.getDefault(), "%02d:%02d:00",
                morningBeginHour, morninigBeginMinute);
        String morningEnd = String.format(Locale.getDefault(), "%02d:%02d:00",
                morningEndHour, morningEndMinute);
        String afternoonStart = String.format(Locale.getDefault(), "%02d:%02d:00",
                afterBeginHour, afterBeginMinute);
        String afternoonEnd = String.format(Locale.getDefault(), "%02d:%02d:00",
                afterEndHour, afterEndMinute);

        ClassDisableTimeBean timeBean = new ClassDisableTimeBean();
        timeBean.setWeek(week);
        timeBean.setMorningStart(morningStart);
        timeBean.setMorningEnd(morningEnd);
        timeBean.setAfternoonStart(afternoonStart);
        timeBean.setAfternoonEnd(afternoonEnd);

        // This changes only the in-memory account; nothing is uploaded until setToNet.
        accountInfo.setPeriod(JSONUtil.toJSON(timeBean));
        // Refreshes the save and cancel buttons against the base snapshot.
        isNeedPut();
    }

    /**
     * 显示保存提示框
     */
    private void showSaveTipDialog() {
        String title = ResUtil.getString(R.string.tip);
        String message = ResUtil.getString(R.string.setting_save_tip_content);
        String leftText = ResUtil.getString(R.string.cancel);
        String rightText = ResUtil.getString(R.string.ensure);
        // Left discards the edits and finishes. Right runs checkAndSave and stays on the screen,
        // so a failed check leaves the user here to correct it.
        DButtonDialogBean bean = new DButtonDialogBean(title, message,
                3, leftText, rightText,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        finish();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        checkAndSave();
                    }
                });
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, bean, false);
        DialogUtil.showDialog(tipDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled screen, changes nothing.
        if (null == data) {
            return;
        }

        if (requestCode == SETTING_REPEAT_REMINDER) {
            // The boolean day array from TimedRepeatActivity is folded into one week value and
            // pushed through updateRepeatText to the period.
            week = HandleWeekUtils.booleanArrayToWeek(data.getBooleanArrayExtra("weekResult"));
            updateRepeatText();
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Falls back to 0b00011111 when the extra is missing.
            week = data.getIntExtra("Week", 0b00011111);
            updateRepeatText();
        }
    }
}
