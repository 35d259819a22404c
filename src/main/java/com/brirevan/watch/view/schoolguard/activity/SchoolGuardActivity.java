/*
 * Shows the school guard settings for the current watch and lets the user turn the guard on.
 * onCreate binds the views, reads the current watch, starts the online-status banner and sends
 * three async requests for guard sets, switch state and home Wi-Fi. onResume loads the cached sets
 * from SchoolGuardService and redraws each row. time(), school(), home() and wifi() fill the
 * string fields that sgOperation() checks to set isAllowClick, which gates the open button. When
 * the switch is reported on, or opening succeeds, the screen starts SchoolGuardRecordActivity and
 * finishes itself. The edit rows launch settings screens, and their RESULT_OK triggers a reload.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifi;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.base.NotificationIdManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.view.schoolguard.helper.GuardDataCheckUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的守护的首页
 *
 */
public class SchoolGuardActivity extends BaseActivity {
    /**
     * This is the request code used only by jumpActivity() for the home address screen. The other
     * edit rows use 1, so onActivityResult can tell a home address change apart from the rest.
     */
    private static final int REQUEST_CODE = 100;

    @Bind(R.id.sg_top_anim_iv)
    SimpleDraweeView img;

    @Bind(R.id.img_top_anim_iv)
    ImageView imgBg;

    @Bind(R.id.sg_time_show_title_tv)
    TextView txtSchool;

    @Bind(R.id.sg_time_show_time_tv)
    TextView txtSchoolTime;

    @Bind(R.id.sg_school_addr_show_title_tv)
    TextView tvSchoolAddress;
    @Bind(R.id.sg_school_addr_show_addr_tv)
    TextView txtSchoolAddress;

    @Bind(R.id.sg_home_add_show_title_tv)
    TextView tvHomeAddress;
    @Bind(R.id.sg_home_add_show_addr_tv)
    TextView txtHomeAddress;

    @Bind(R.id.sg_home_wifi_show_title_tv)
    TextView tvHomeWifi;
    @Bind(R.id.sg_home_wifi_show_wifi_tv)
    TextView txtHomeWifi;

    @Bind(R.id.rl_function_on_off_layout) RelativeLayout rlFunctionLayout;
    @Bind(R.id.sg_open_switch_btn) TextView sgSwitchBt;

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint)
    RelativeLayout rlModuleHint;
    @Bind(R.id.normal_hint)
    TextView hintTv;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    /**
     * Created in startOnLineTip() during onCreate and destroyed in onDestroy(). It drives
     * watchAppStateView and reports status changes through onlineStatusListener.
     */
    private OnlineAlertViewController onlineAlertViewController;

    // 是否处于可以操作的状态，例如时间或地点等没有设置的情况下，这些都会置为不可点击的状态
    private boolean isAllowClick = false;

    // 早上开始时间
    private String startTime = "";
    // 早上结束时间
    private String schoolEndTime = "";
    // 下午开始时间
    private String homeStartTime = "";
    // 下午结束时间
    private String endTime = "";
    // 回家时间
    private String homeTime = "";
    // 学校地址
    private String schoolAddress = "";
    // 家庭地址
    private String homeAddress = "";
    // wifi名
    private String wifiName = "";

    /**
     * Both are read once in init() and not refreshed. All later loads, requests and launched
     * screens use this watch id.
     */
    private WatchAccount watchAccount;
    private String curWatchId;

    //上学守护时间:结构体
    private SchoolPeriod schoolPeriod;
    /**
     * Created in initView() as cancelable. It is shown only while operationGuard() waits for the
     * server and is dismissed on success, on error, in onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    /**
     * These three sets use the service's type codes: 0 is school, 1 is home and 2 is time. They
     * are filled first from the cache in initData() and then replaced by updateView() when the
     * network result arrives.
     */
    private SchoolGuardSet schoolGuardSet;
    private SchoolGuardSet homeGuardSet;
    private SchoolGuardSet timeGuardSet;

    private SchoolGuardWifi schoolGuardWifi;

    private SharedTool sharedTool;

    private Dialog tipDialog;
    private Dialog schoolDialog;
    /**
     * While true, the next onlineStatusListener callback rewrites the hint text and colours and
     * then clears this flag. showHint() and initData() set it again so the banner refreshes once
     * after each reload.
     */
    private boolean firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind must run before init(), because startOnLineTip()
        // passes watchAppStateView to the controller. init() must run before syncGuardData(),
        // because the requests need curWatchId.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schoolguard_main);
        ButterKnife.bind(this);
        init();
        initView();
        syncGuardData();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. Cached data is drawn
        // at once, and the async results from syncGuardData() overwrite it when they arrive.
        initData();
        // 清除通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is this watch's id from NotificationIdManager plus
        // 300.
        notificationManager.cancel(NotificationIdManager.getInstance()
                .getNotificationId(this, curWatchId)+ 300);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller was started in onCreate, so it is stopped here to end its updates to this
        // activity's views.
        onlineAlertViewController.destroy();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        // startOnLineTip() needs watchAccount, so the current watch must be read before it.
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        startOnLineTip();
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        sharedTool = SharedTool.getInstance(getApplicationContext());
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.sg_open_loading)),false);
        mLoadingDialog.setCancelable(true);
        // && binds tighter than ||, so this is true for widths strictly between 480 and 960 px, or
        // for any width at density 160. For example, 720 px wide gives true and the plain
        // ImageView shows the banner. 1080 px at density 480 gives false and Fresco loads it.
        boolean isLlvResolution = AndroidUtil.getScreenWidthInPx(this) > 480 && AndroidUtil.getScreenWidthInPx(this) < 960 || AndroidUtil.getDensityDpi(this) == 160;
        if (isLlvResolution) {
            imgBg.setVisibility(View.VISIBLE);
            imgBg.setBackgroundResource(R.drawable.shool_guard_banner);
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            imgBg.setVisibility(View.GONE);
            showImageBitmap(R.drawable.shool_guard_banner, img);
        }
        // The hint banner starts hidden and is shown only by showHint(). That happens here when
        // the launching intent carries showHint=1, or later after a successful edit.
        rlNormalHint.setVisibility(View.INVISIBLE);
        if (getIntent().getIntExtra("showHint",0) == 1) {
            showHint();
        }
    }

    /**
     * The three requests run independently and their results may arrive in any order. A result
     * showing the switch is on leaves this screen, whatever the other two return.
     */
    private void syncGuardData(){
        getSchoolAndHome();
        initSwitch();
        getWiFiData();
    }

    /**
     * 加载图片
     *
     * @param resId 图片资源ID
     * @param img 图片
     */
    private void showImageBitmap(int resId, SimpleDraweeView img) {
        // The same drawable serves as both placeholder and image, with FIT_XY on both, so the
        // banner fills the view before and after the load without a visible change.
        FrescoUtil.with(img).setPlaceHolderImage(ContextCompat.getDrawable(this,resId), ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).load(resId);
    }

    /**
     * 更新守护开关的状态
     *
     * @param status 守护开关的状态
     */
    private void updateSgSwitchView(boolean status) {
        // When the guard is already on, the switch text and colour are set but the screen goes
        // straight on to the record screen without a prompt and finishes.
        if (status) {
            LogUtil.d("上学守护已开启");
            sgSwitchBt.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            sgSwitchBt.setText(getText(R.string.school_operation_close));
            startToRecordActivity(false);
        } else {
            sgSwitchBt.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            sgSwitchBt.setText(getText(R.string.school_operation_open));
        }
    }

    private void initData() {
        SchoolGuardService service = SchoolGuardServiceImpl.getInstance(getApplicationContext());
        // The second argument selects the set type: 2 is time, 0 is school address and 1 is home
        // address. The order of the loads does not matter, but time() must run before
        // sgOperation() reads the time strings.
        timeGuardSet = service.getSchoolGuardSet(curWatchId, 2);
        schoolGuardSet = service.getSchoolGuardSet(curWatchId, 0);
        homeGuardSet = service.getSchoolGuardSet(curWatchId, 1);
        schoolGuardWifi = service.getWifiSetByWatchId(curWatchId);
        // Reset so the next online status callback repaints the hint for the freshly loaded data.
        setFirstTime(true);
        time();
        LogUtil.e("------schoolGuardSet------>" + schoolGuardSet);
        school();
        home();
        wifi();
        // Runs last so isAllowClick reflects all the strings just filled. It also resets the
        // button to its open state.
        sgOperation();
    }


    /**
     * 加载守护时间
     */
    private void time() {
        if (timeGuardSet != null && timeGuardSet.getPeriod() != null) {
            // The period JSON is parsed into SchoolPeriod. If parsing gives null, the time fields
            // keep whatever values they held before this call.
            schoolPeriod = JSONUtil.fromJSON(timeGuardSet.getPeriod(), SchoolPeriod.class);
            if (schoolPeriod != null) {
                startTime      = schoolPeriod.getMorningStart();
                schoolEndTime   = schoolPeriod.getMorningEnd();
                homeStartTime  = schoolPeriod.getAfternoonStart();
                endTime        = schoolPeriod.getAfternoonEnd();
                homeTime       = schoolPeriod.getLtgh();
            }

            // Empty or null parts fall back to defaults in full hh:mm:ss form, so the
            // five-character trim below always has enough characters for these defaults.
            if (TextUtils.isEmpty(startTime)) {
                startTime = "08:00:00";
            }
            if (TextUtils.isEmpty(schoolEndTime)) {
                schoolEndTime = "11:30:00";
            }
            if (TextUtils.isEmpty(homeStartTime)) {
                homeStartTime = "14:00:00";
            }
            if (TextUtils.isEmpty(endTime)) {
                endTime = "16:30:00";
            }
            if (TextUtils.isEmpty(homeTime)) {
                homeTime = "18:00:00";
            }
            // substring(0, 5) keeps hh:mm and drops the seconds. For example, "07:30:00" becomes
            // "07:30". It needs at least five characters in the value it is given.
            if (null != startTime) {
                startTime = startTime.substring(0, 5);
            }
            if (null != schoolEndTime) {
                schoolEndTime = schoolEndTime.substring(0, 5);
            }
            if (null != homeStartTime) {
                homeStartTime = homeStartTime.substring(0,5);
            }
            if (null != endTime) {
                endTime = endTime.substring(0,5);
            }
            if (null != homeTime) {
                // homeTime is stored with its label already prefixed, so the value checked by
                // sgOperation() is never empty at this point.
                homeTime = getString(R.string.sg_repeat_home_time)+homeTime.substring(0,5);
            }
            txtSchool.setText(getResources().getString(R.string.school_guardtime));
            // With all defaults this reads "08:00-11:30 ; 14:00-16:30 ; " followed by the
            // home-time label and "18:00".
            String timeDescription = startTime + "-" + schoolEndTime + " ; " + homeStartTime + "-" + endTime + " ; " + homeTime;
            txtSchoolTime.setText(timeDescription);
        } else {// 避免为空时显示异常
            // Without a stored period, the fields get the same default times, already in hh:mm
            // form. This means sgOperation() never sees an empty time.
            startTime = "08:00";
            schoolEndTime = "11:30";
            homeStartTime = "14:00";
            endTime = "16:30";
            homeTime = getString(R.string.sg_repeat_home_time)+"18:00";
            txtSchool.setText(getResources().getString(R.string.school_guardtime));
            String timeDescription = startTime + "-" + schoolEndTime + " ; " + homeStartTime + "-" + endTime + " ; " + homeTime;
            txtSchoolTime.setText(timeDescription);
        }
    }

    /**
     * 学校守护设置显示控制
     */
    private void school() {
        // schoolAddress is only overwritten when a description exists, so a missing set leaves the
        // previous address in place rather than clearing it.
        if (null != schoolGuardSet && null!= schoolGuardSet.getDescribe()) {
            schoolAddress = schoolGuardSet.getDescribe();
        }
        if (!TextUtils.isEmpty(schoolAddress)) {
            txtSchoolAddress.setText(schoolAddress);
        } else {
            txtSchoolAddress.setText(getString(R.string.school_guard_not_set));
        }
    }

    /**
     * 家庭守护设置显示控制
     */
    private void home() {
        // Like school(), a missing set or a null description leaves the previous homeAddress
        // unchanged.
        if (homeGuardSet != null && homeGuardSet.getDescribe() != null) {
            homeAddress = homeGuardSet.getDescribe();
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            txtHomeAddress.setText(homeAddress);
        } else {
            txtHomeAddress.setText(getString(R.string.school_guard_not_set));
        }
    }

    /**
     * 显示家庭wifi
     */
    private void wifi() {
        LogUtil.d("显示家庭wifi");
        // A Wi-Fi entry counts only when both its name and MAC are non-empty. Otherwise the row
        // shows "not set", but wifiName keeps its previous value.
        if (schoolGuardWifi != null && !TextUtils.isEmpty(schoolGuardWifi.getName()) && !TextUtils.isEmpty(schoolGuardWifi.getMac())) {
            wifiName = schoolGuardWifi.getName();
            LogUtil.d("schoolGuardWifi :" + schoolGuardWifi.toString());
            txtHomeWifi.setText(wifiName);
        } else {
            txtHomeWifi.setText(getString(R.string.school_guard_not_set));
        }
    }

    /**
     * 根據數據狀態，確定是否可以操作
     */
    private void sgOperation() {
        // Wi-Fi is not part of this check. Only the morning start, afternoon end, home time and
        // both addresses must be non-empty for the open button to proceed.
        isAllowClick = !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(homeTime)
                && !TextUtils.isEmpty(schoolAddress) && !TextUtils.isEmpty(homeAddress);
        // The button is always reset to the blue open state here. It is switched only by
        // updateSgSwitchView() when the server reports the guard on.
        sgSwitchBt.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        sgSwitchBt.setText(getText(R.string.school_operation_open));
    }


    /**
     * 查看学校守护或家庭守护设置状态
     */
    private void getSchoolAndHome() {
        // 查找此手表的上学守护和家庭守护设置状态
        SchoolGuardServiceImpl.getInstance(this).getAllSgSetAsync(curWatchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        super.onNext(schoolGuardSets);
                        // Runs on the main thread because of observeOn, so view updates inside
                        // updateView are allowed here.
                        updateView(schoolGuardSets);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("------codeWapper------>" + codeWapper);
                    }
                });
    }

    private void updateView(List<SchoolGuardSet> schoolGuardSets) {
        // Each set updates only its own row, so a reply missing a type leaves that row showing the
        // cached data.
        for (SchoolGuardSet set : schoolGuardSets) {
            if (set.getType() == 1) {
                homeGuardSet = set;
                home();
            } else if (set.getType() == 0) {
                schoolGuardSet = set;
                school();
            } else if (set.getType() == 2) {
                timeGuardSet = set;
                time();
            } else {
                LogUtil.w("错误的守护设置类型");
            }
        }
        // Recomputed once after the loop so isAllowClick uses every set in this reply.
        sgOperation();
    }

    private void initSwitch() {
        SchoolGuardServiceImpl.getInstance(this).getSgSwitchAsync(curWatchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean sgStatus) {
                        super.onNext(sgStatus);
                        // This may finish the activity, because a true status leads to
                        // startToRecordActivity(false).
                        updateSgSwitchView(sgStatus);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    private void getWiFiData() {
        SchoolGuardServiceImpl.getInstance(this).getSgWifiAsync(curWatchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardWifi>() {
                    @Override
                    public void onNext(SchoolGuardWifi wifi) {
                        super.onNext(wifi);
                        // 刷新家庭Wifi
                        schoolGuardWifi = wifi;
                        wifi();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("getWiFiData error:" + codeWapper);
                    }
                });
    }

    /**
     * 界面点击事件
     *
     * @param v View控件
     */
    @OnClick({R.id.rl_normal_hint,R.id.sg_open_switch_btn, R.id.sg_time_layout,
            R.id.sg_school_addr_layout, R.id.sg_home_add_layout, R.id.sg_home_wifi_layout,
            R.id.iv_titleBarView_left})
    public void onClick(View v) {
        // 按钮点击行为的maidian上传
        SgBeh.clickEvent(this, v.getId());

        // Every click is recorded by SgBeh before this branch, including clicks that end up in the
        // default case.
        switch (v.getId()) {
            case R.id.rl_normal_hint: //隐藏提示
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.sg_open_switch_btn: //开启学校守护功能
                //检查防护信息完整性
                if(!isAllowClick){
                    ToastUtil.toastNormal(R.string.sg_set_not_complete_tip,Toast.LENGTH_SHORT);
                }else if (1 == sharedTool.getInt("school_name_origin")) {
                    showBabyInfoSchoolNameTip();
                } else {
                    operationGuard();
                }
                break;
            case R.id.sg_time_layout:
                Intent intent = new Intent(this, SchoolGuardTimeSetActivity.class);
                intent.putExtra("CurrentWatchId", curWatchId);
                // Request code 1 still causes a reload in onActivityResult, but it skips the
                // home-address Wi-Fi tip.
                startActivityForResult(intent, 1);
                break;
            case R.id.sg_school_addr_layout:
                Intent addressSelectIntent = new Intent(this, GuardAddressSelectActivity.class);
                addressSelectIntent.putExtra("AddressType", 0);
                addressSelectIntent.putExtra("CurrentWatchId", curWatchId);
                startActivityForResult(addressSelectIntent, 1);
                break;
            case R.id.sg_home_add_layout:
                jumpActivity();
                break;
            case R.id.sg_home_wifi_layout:
                Intent wifiIntent = new Intent(this, SchoolGuardWifiActivity.class);
                wifiIntent.putExtra("CurrentWatchId", curWatchId);
                startActivityForResult(wifiIntent, 1);
                break;
            case R.id.iv_titleBarView_left:
                back(null);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    private void jumpActivity() {
        Intent intent = new Intent(this, GuardAddressSelectActivity.class);
        intent.putExtra("AddressType", 1);
        intent.putExtra("CurrentWatchId", curWatchId);
        // Uses REQUEST_CODE (100), so a RESULT_OK from this screen can trigger
        // showModifyHomeAddressTip().
        startActivityForResult(intent, 100);
    }

    /**
     * 开启守护
     */
    private void operationGuard() {
        // The loading dialog is shown before the request and dismissed in both callbacks, so it
        // does not stay up after a reply of either kind.
        DialogUtil.showDialog(mLoadingDialog);
        // The value 1 requests the switch on. The Boolean returned on success is not checked
        // before openGuardSuccess() runs.
        SchoolGuardServiceImpl.getInstance(this).changeSgSwitchAsync(curWatchId, 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean sgStatus) {
                super.onNext(sgStatus);
                DialogUtil.dismissDialog(mLoadingDialog);
                openGuardSuccess();
                // Status 1 is logged on success and 2 on failure. The failure toast adds the
                // server code in brackets after the message.
                SgBeh.changeStatusEvent(SchoolGuardActivity.this, 1);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastFail(ResUtil.getString(R.string.sg_open_fail_tip)+"("+codeWapper.code+")",Toast.LENGTH_SHORT);
                SgBeh.changeStatusEvent(SchoolGuardActivity.this, 2);
            }
        });
    }

    /**
     * 守护開啓成功
     */
    private void openGuardSuccess() {
        //小孩不在上学守护生效星期内
        if (!GuardDataCheckUtil.checkToDaySwitch(schoolPeriod) && schoolPeriod != null) {
            // The toast is shown only when today is outside the guard's weekdays and a period was
            // loaded. It lists those weekdays between the prefix and suffix strings.
            String wholeWeek = HandleWeekUtils.weekToText(this, schoolPeriod.getWeek());
            ToastUtil.toastNormal(
                    ResUtil.getString(R.string.sg_open_week_declare_prefix)+wholeWeek+ResUtil.getString(R.string.sg_open_week_declare_suffix),Toast.LENGTH_SHORT);
        }
        // Passing true adds the showPrompt and showHint extras to the record screen's intent. This
        // screen then finishes.
        startToRecordActivity(true);

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful edits reload. A cancelled edit leaves the displayed data unchanged.
        if (RESULT_OK == resultCode) {
            initData();
            //家庭地址已经修改
            if (SchoolGuardActivity.REQUEST_CODE == requestCode) {
                LogUtil.d("家庭地址改变了");
                // The tip appears only when both a home address and a Wi-Fi name are known after
                // the reload. Its right button leads to the Wi-Fi screen.
                if (!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(wifiName)) {
                    showModifyHomeAddressTip();
                }
            }
            showHint();
        }
    }

    private void showHint() {
        rlNormalHint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        // Lets the next online status callback repaint the hint text shown in the banner.
        setFirstTime(true);
    }

    private void sizeChangeAnimation(){
        LogUtil.e("进入的时间", System.currentTimeMillis() + "");
        float time = System.currentTimeMillis();
        // Scales from 0 to full size on both axes, pivoting at the horizontal centre and bottom
        // edge. The banner seems to grow upward from its base.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,1.0f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(1000);
        rlNormalHint.startAnimation(scaleAnimation);
        // This only measures the time taken to start the animation. The animation itself runs for
        // the 1000 ms set above.
        float time2 = System.currentTimeMillis() - time;
        LogUtil.e("耗时", time2 + "");
    }

    private void setFirstTime(boolean first){
        firstTime =first;
    }

    private boolean getFirstTime(){
        return firstTime;
    }

    private void startOnLineTip(){
        Resources resources = getResources();
        String networkErrorTip = resources.getString(R.string.alert_net_work_error);
        String watchOfflineTip = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPowerTip = resources.getString(R.string.alert_third_status_watch_low_power);

        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, watchAccount);
        onlineAlertViewController.setNetworkErrorAlertText(networkErrorTip);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineTip);
        onlineAlertViewController.setLowPowerAlertText(watchLowPowerTip);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // The three nulls go to the controller's start method. Status changes then reach
        // onlineStatusListener.
        onlineAlertViewController.start(null,null,null);
    }

    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean watchAppIsOnline, boolean permitControl, boolean watchIsLowPower) {
            // When control is not permitted, the no-internet text wins over the low-power check.
            // Both use the power icon on a yellow background.
            if(!permitControl){
                if(getFirstTime()){
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                } else {
                    LogUtil.e("", "not the first time ,do not refresh hintTv");
                }
            }else{
                if(watchIsLowPower){
                    if(getFirstTime()){
                        hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rlModuleHint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }else{
                        LogUtil.e("", "not the first time ,do not refresh hintTv");
                    }
                    // The low-power text is set on every low-power callback, even after the first
                    // one, while the icon and colour change only on the first.
                    hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                }else{
                    // Online and not low on power: the success text is shown on a blue background,
                    // and only on the first callback after a reset.
                    if(getFirstTime()){
                        hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rlModuleHint.setBackgroundResource(R.drawable.message_bg_blue);
                        setFirstTime(false);
                    }else{
                        LogUtil.e("", "not the first time ,do not refresh hintTv");
                    }
                }
            }
        }
    };

    /**
     * 家庭地址改变的提示
     */
   private void showModifyHomeAddressTip(){
       String title = ResUtil.getString(R.string.reminder);
       String message = ResUtil.getString(R.string.modify_homeadress_tip);
       String leftText = ResUtil.getString(R.string.cancel);
       String rightText =  ResUtil.getString(R.string.sg_button_modify);
       // The dialog is kept in tipDialog so releaseDialogs() can dismiss it.
       tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title,
              message, 3, leftText,rightText,new DButtonDialogBean.OnClickListener(){
           @Override
           public void onLeftClick(Dialog dialog, View view) {
               DialogUtil.dismissDialog(dialog);
           }

           @Override
           public void onRightClick(Dialog dialog, View view) {
               DialogUtil.dismissDialog(dialog);
               Intent intent = new Intent(SchoolGuardActivity.this, SchoolGuardWifiActivity.class);
               startActivity(intent);
           }
       }), false);
       DialogUtil.showDialog(tipDialog);
   }

   private void showBabyInfoSchoolNameTip(){
       String title = ResUtil.getString(R.string.reminder);
       // The current schoolAddress is placed between the two hint strings. Right after a reload it
       // may still be the previous address if the new set had no description.
       String message = getString(R.string.school_hint_content1)+schoolAddress+getString(R.string.school_hint_content2);
       String leftText = ResUtil.getString(R.string.cancel);
       String rightText =  ResUtil.getString(R.string.confirm);
       schoolDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title,
               message, 3, leftText,rightText,new DButtonDialogBean.OnClickListener(){
           @Override
           public void onLeftClick(Dialog dialog, View view) {
               DialogUtil.dismissDialog(dialog);
           }

           @Override
           public void onRightClick(Dialog dialog, View view) {
               DialogUtil.dismissDialog(dialog);
               // Confirming follows the same path as a direct click on the open button, including
               // the loading dialog and the switch request.
               operationGuard();
           }
       }), false);
       DialogUtil.showDialog(schoolDialog);
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and starts the homepage. The event is still passed to the
        // superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The record screen is started before this one finishes, so the user leaves the settings
     * screen instead of returning to it with back.
     */
    private void startToRecordActivity(boolean isShowTip) {
        Intent it = new Intent(SchoolGuardActivity.this, SchoolGuardRecordActivity.class);
        if(isShowTip){
            it.putExtra("showPrompt",1);
            it.putExtra("showHint",1);
        }
        startActivity(it);
        finishActivity();
    }

    @Override
    public void back(View v) {
        finishActivity();
        ActivityStarter.startHomepage(this);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(tipDialog);
        DialogUtil.dismissDialog(schoolDialog);
    }

    private void finishActivity(){
        finish();
    }
}
