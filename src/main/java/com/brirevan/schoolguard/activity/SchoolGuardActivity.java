/*
 * Shows and edits the school guard settings of the current watch: the guard time periods, the
 * school address, the home address, the home Wi-Fi and an on/off control. onCreate binds the
 * views, reads the current watch, then starts three asynchronous fetches whose results arrive on
 * the main thread and update the shared fields and text views. onResume and successful editor
 * results reload the locally stored settings through SchoolGuardServiceImpl and redraw every row.
 * The display methods fill fields such as startTime, schoolAddress and homeAddress, and
 * refreshSwitchButton derives setComplete from them, so it must run after them. When the guard is
 * reported on, or turning it on succeeds, the screen opens SchoolGuardRecordActivity and finishes
 * itself.
 */
package com.brirevan.schoolguard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 上学守护 首页
 */
public class SchoolGuardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SchoolGuardActivity";
    /**
     * Request code used only for the home address picker; the other editors are started with code
     * 1, which lets onActivityResult single out a home address change.
     */
    private static final int REQUEST_CODE = 100;
    TextView timeTitleTv;
    TextView timeTv;
    TextView schoolAddrTitleTv;
    TextView schoolAddrTv;
    TextView homeAddrTitleTv;
    TextView homeAddrTv;
    TextView homeWifiTitleTv;
    TextView homeWifiTv;
    TextView switchButton;
    RelativeLayout switchLayout;
    BottomStatusView bottomStatusView;
    NetStaView netStatusView;
    /**
     * Registered with netStatusView in initOnlineStatus and unregistered in onDestroy.
     */
    private OnlineStaController onlineStaController;
    private SharedTool sharedTool;
    /**
     * True only when start time, end time, repeat text, school address and home address are all
     * non-empty; the on/off click is refused while it is false.
     */
    private boolean setComplete = false;
    /**
     * After updateTimeDisplay these hold "HH:mm" strings, e.g. "08:00"; repeatTime also carries
     * the localized return-home prefix.
     */
    private String startTime = "";
    private String morningEnd = "";
    private String afternoonStart = "";
    private String endTime = "";
    private String repeatTime = "";
    private String schoolAddress = "";
    private String homeAddress = "";
    private String wifiName = "";
    /**
     * Id of the watch whose settings are shown; passed to every service call and sent to the
     * editors as the "CurrentWatchId" extra.
     */
    private String currentWatchId;
    /**
     * Kept in fields so releaseDialogs can dismiss them.
     */
    private Dialog homeAddressDialog;
    private Dialog closeDialog;
    /**
     * Returned by ButtonHelper when the switch enters its waiting state in turnOnGuard; stopped
     * again on response and in onDestroy.
     */
    private AnimationDrawable loadingAnim;
    /**
     * Cached settings by type code: 0 is the school address, 1 the home address, 2 the time
     * period, as read in initData and dispatched in handleSetList.
     */
    private SchoolGuardSet schoolAddressSet;
    private SchoolGuardSet homeAddressSet;
    private SchoolGuardWifi homeWifi;
    private SchoolGuardSet periodSet;
    private SchoolPeriod schoolPeriod;
    private WatchAccount watchAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolguard_main);
        // Views are bound first because init registers netStatusView with the online status
        // controller and would otherwise pass null.
        initViews();
        init();
        initView();
        // The network fetches run last so currentWatchId has already been read by init.
        fetchAllData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // Runs on every resume, including the first, so the locally stored settings are shown
        // before the network results arrive and again after returning from any editor.
        initData(); //更新所有数据的展示
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = NotificationIdManager.getInstance().getNotificationId(this, currentWatchId);
        // Cancels the notification whose id is this watch's base id plus 300; for example a base
        // id of 7 cancels notification 307.
        nm.cancel(notifyId + 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a loading animation left running if a turn-on request was still pending, and
        // undoes the displayer registration made in initOnlineStatus.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    private void initViews() {

        timeTitleTv = (TextView) findViewById(R.id.sg_time_show_title_tv);
        timeTv = (TextView) findViewById(R.id.sg_time_show_time_tv);
        schoolAddrTitleTv = (TextView) findViewById(R.id.sg_school_addr_show_title_tv);
        schoolAddrTv = (TextView) findViewById(R.id.sg_school_addr_show_addr_tv);
        homeAddrTitleTv = (TextView) findViewById(R.id.sg_home_add_show_title_tv);
        homeAddrTv = (TextView) findViewById(R.id.sg_home_add_show_addr_tv);
        homeWifiTitleTv = (TextView) findViewById(R.id.sg_home_wifi_show_title_tv);
        homeWifiTv = (TextView) findViewById(R.id.sg_home_wifi_show_wifi_tv);
        switchLayout = (RelativeLayout) findViewById(R.id.rl_function_on_off_layout);
        switchButton = (TextView) findViewById(R.id.sg_open_switch_btn);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);

        // Every clickable view shares this activity as its listener; onClick tells them apart by
        // view id.
        switchButton.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.sg_time_layout).setOnClickListener(this);
        findViewById(R.id.sg_school_addr_layout).setOnClickListener(this);
        findViewById(R.id.sg_home_add_layout).setOnClickListener(this);
        findViewById(R.id.sg_home_wifi_layout).setOnClickListener(this);

    }

    private void init() {
        // watchAccount is later read by updateTimeDisplay to choose the default time type when no
        // period is stored.
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        initOnlineStatus();
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
    }

    private void initView() {
        // The hint bar stays invisible until showHintAnimation reveals it.
        bottomStatusView.setVisibility(View.INVISIBLE);
        // A "showHint" extra of 1 suppresses the transition and shows the hint at once, since a
        // delay of 0 takes the undelayed branch of showHintAnimation.
        int showHint = getIntent().getIntExtra("showHint", 0);
        if (showHint == 1) {
            overridePendingTransition(0, 0);
            showHintAnimation(0L);
        }
    }

    /**
     * The three requests are independent and may complete in any order; each one only redraws its
     * own rows, except the settings list, which also recomputes setComplete.
     */
    private void fetchAllData() {
        fetchSgSets();
        fetchSwitchState();
        fetchWifi();
    }

    /**
     * 加载本地图片
     */
    private void loadPlaceholderImage(int resouceId, SimpleDraweeView simpleDraweeView) {
        // The same resource is used as both placeholder and actual image, both stretched with
        // FIT_XY.
        Drawable mPlaceHolderImage = ContextCompat.getDrawable(this, resouceId);
        FrescoUtil
                .with(simpleDraweeView)
                .setPlaceHolderImage(mPlaceHolderImage, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .load(resouceId);
    }

    /**
     * An open guard turns the control red with the close text and then leaves for the record
     * screen without prompt extras; a closed guard shows the blue open button.
     */
    private void updateSwitchState(boolean open) {
        if (open) {
            LogUtil.d("上学守护已开启");
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButton.setText(getText(R.string.close_guard));
            openRecordActivity(false);
        } else {
            switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            switchButton.setText(getText(R.string.open_guard));
        }
    }

    private void initData() {
        // Reads the stored settings synchronously, then redraws each row; refreshSwitchButton
        // comes last because it reads the fields the update methods just filled.
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(getApplicationContext());
        periodSet = schoolGuardService.getSchoolGuardSet(currentWatchId, 2);
        schoolAddressSet = schoolGuardService.getSchoolGuardSet(currentWatchId, 0);
        homeAddressSet = schoolGuardService.getSchoolGuardSet(currentWatchId, 1);
        homeWifi = schoolGuardService.getWifiSetByWatchId(currentWatchId);
        updateTimeDisplay();
        LogUtil.d(TAG, "schoolGuardSet:" + schoolAddressSet);
        updateSchoolAddress();
        updateHomeAddress();
        updateHomeWifi();
        refreshSwitchButton();
    }

    /**
     * 更新时间段的显示
     */
    private void updateTimeDisplay() {
        String timeshow = "";
        // With a stored period, its JSON is parsed into SchoolPeriod. If parsing yields null, the
        // fields keep their earlier values, initially empty strings, and the defaults below apply.
        if (periodSet != null && periodSet.getPeriod() != null) {
            schoolPeriod = JSONUtil.fromJSON(periodSet.getPeriod(), SchoolPeriod.class);
            if (schoolPeriod != null) {
                startTime = schoolPeriod.getMorningStart();
                morningEnd = schoolPeriod.getMorningEnd();
                afternoonStart = schoolPeriod.getAfternoonStart();
                endTime = schoolPeriod.getAfternoonEnd();
                repeatTime = schoolPeriod.getLtgh();
            }
            // Only empty values are replaced, with seconds included so the truncation below works
            // the same way, e.g. a missing morning end becomes "11:30:00" and then "11:30".
            if (TextUtils.isEmpty(startTime)) {
                startTime = "08:00:00";
            }
            if (TextUtils.isEmpty(morningEnd)) {
                morningEnd = "11:30:00";
            }
            if (TextUtils.isEmpty(afternoonStart)) {
                afternoonStart = "14:00:00";
            }
            if (TextUtils.isEmpty(endTime)) {
                endTime = "16:30:00";
            }
            if (TextUtils.isEmpty(repeatTime)) {
                repeatTime = "18:00:00";
            }
            // substring(0, 5) keeps the "HH:mm" part, e.g. "07:30:00" becomes "07:30"; each value
            // must be at least five characters long or substring throws.
            if (null != startTime) {
                startTime = startTime.substring(0, 5);
            }
            if (null != morningEnd) {
                morningEnd = morningEnd.substring(0, 5);
            }
            if (null != afternoonStart) {
                afternoonStart = afternoonStart.substring(0, 5);
            }
            if (null != endTime) {
                endTime = endTime.substring(0, 5);
            }
            if (null != repeatTime) {
                repeatTime = getString(R.string.sg_repeat_home_time) + repeatTime.substring(0, 5);
            }
            timeTitleTv.setText(getResources().getString(R.string.school_guardtime));
            // Watches with afternoon guard show both sessions, e.g. "08:00-11:30 ; 14:00-16:30 ; "
            // plus the prefixed repeat time; the others show one span from morning start to
            // afternoon end.
            if (FunSupportUtil.isSupportAfternoonGuard(this)) {
                timeshow = startTime + "-" + morningEnd + " ; " + afternoonStart + "-" + endTime + " ; " + repeatTime;
            } else {
                timeshow = startTime + "-" + endTime + " ; " + repeatTime;
            }
            timeTv.setText(timeshow);
        } else {
            // Without a stored period, the default times depend on the watch account's default
            // time type. Types 2 and 4 give a single span and leave morningEnd and afternoonStart
            // untouched; type 1 and every other type give two sessions. For example, type 2 shows
            // "07:00-12:00 ; " plus the prefix and "14:00".
            if (FunSupportUtil.getSchoolGuardDefaultTimeType(watchAccount) == 2) {
                startTime = "07:00";
                endTime = "12:00";
                repeatTime = getString(R.string.sg_repeat_home_time) + "14:00";
                timeshow = startTime + "-" + endTime + " ; " + repeatTime;
            } else if (FunSupportUtil.getSchoolGuardDefaultTimeType(watchAccount) == 1) {
                startTime = "07:00";
                morningEnd = "11:30";
                afternoonStart = "14:30";
                endTime = "16:30";
                repeatTime = getString(R.string.sg_repeat_home_time) + "17:30";
                timeshow = startTime + "-" + morningEnd + " ; " + afternoonStart + "-" + endTime + " ; " + repeatTime;
            } else if (FunSupportUtil.getSchoolGuardDefaultTimeType(watchAccount) == 4) {
                startTime = "08:00";
                endTime = "16:30";
                repeatTime = getString(R.string.sg_repeat_home_time) + "17:30";
                timeshow = startTime + "-" + endTime + " ; " + repeatTime;
            } else {
                startTime = "08:00";
                morningEnd = "11:30";
                afternoonStart = "14:00";
                endTime = "16:30";
                repeatTime = getString(R.string.sg_repeat_home_time) + "18:00";
                timeshow = startTime + "-" + morningEnd + " ; " + afternoonStart + "-" + endTime + " ; " + repeatTime;
            }
            timeTitleTv.setText(getResources().getString(R.string.school_guardtime));
            timeTv.setText(timeshow);
        }
    }

    /**
     * 更新上学地址的显示
     */
    private void updateSchoolAddress() {
        // The field is only overwritten by a non-null description, so a missing local set does not
        // erase an address fetched earlier; an empty result shows the not-set text.
        if (schoolAddressSet != null && schoolAddressSet.getDescribe() != null) {
            schoolAddress = schoolAddressSet.getDescribe();
        }
        if (!TextUtils.isEmpty(schoolAddress)) {
            schoolAddrTv.setText(schoolAddress);
        } else {
            schoolAddrTv.setText(getString(R.string.school_guard_not_set));
        }
    }

    /**
     * 更新家庭地址的显示
     */
    private void updateHomeAddress() {
        // Same rule as the school address: a missing or null description keeps the previous
        // homeAddress, which onActivityResult and setComplete then read.
        if (homeAddressSet != null && homeAddressSet.getDescribe() != null) {
            homeAddress = homeAddressSet.getDescribe();
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            homeAddrTv.setText(homeAddress);
        } else {
            homeAddrTv.setText(getString(R.string.school_guard_not_set));
        }
    }

    /**
     * 更新家庭wifi的显示
     */
    private void updateHomeWifi() {
        LogUtil.d("显示家庭wifi");
        // The Wi-Fi counts as set only when both name and MAC are non-empty; otherwise wifiName
        // keeps its last value while the row shows the not-set text.
        if (homeWifi != null && !TextUtils.isEmpty(homeWifi.getName()) && !TextUtils.isEmpty(homeWifi.getMac())) {
            wifiName = homeWifi.getName();
            LogUtil.d("schoolGuardWifi :" + homeWifi.toString());
            homeWifiTv.setText(wifiName);
        } else {
            homeWifiTv.setText(getString(R.string.school_guard_not_set));
        }
    }

    private void refreshSwitchButton() {
        // Morning end, afternoon start and the Wi-Fi are not required. Once updateTimeDisplay has
        // run, the three time fields are non-empty, so completeness then rests on the two
        // addresses.
        setComplete = !(TextUtils.isEmpty(startTime))
                && !(TextUtils.isEmpty(endTime))
                && !(TextUtils.isEmpty(repeatTime))
                && !(TextUtils.isEmpty(schoolAddress))
                && !(TextUtils.isEmpty(homeAddress));
        // Resets the control to the blue open appearance; the red appearance is only set on the
        // path that leaves this screen.
        switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        switchButton.setText(getText(R.string.open_guard));
    }

    /**
     * 获取上学守护信息
     */
    private void fetchSgSets() {
        // Errors are only logged, so the rows keep the values loaded from local storage.
        SchoolGuardServiceImpl.getInstance(this).getAllSgSetAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        super.onNext(schoolGuardSets);
                        handleSetList(schoolGuardSets);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("codeWapper:" + codeWapper);
                    }


                });
    }

    /**
     * Dispatches each set by type and redraws only that row; unknown types are logged and skipped.
     * setComplete is recomputed once after the loop, and an empty list only triggers that
     * recomputation.
     */
    private void handleSetList(List<SchoolGuardSet> schoolGuardSets) {
        for (SchoolGuardSet set : schoolGuardSets) {
            if (set.getType() == 1) {
                homeAddressSet = set;
                updateHomeAddress();
            } else if (set.getType() == 0) {
                schoolAddressSet = set;
                updateSchoolAddress();
            } else if (set.getType() == 2) {
                periodSet = set;
                updateTimeDisplay();
            } else {
                LogUtil.w("错误的守护设置类型");
            }
        }
        refreshSwitchButton();
    }

    private void fetchSwitchState() {
        // A true result makes updateSwitchState leave for the record screen; errors are ignored,
        // leaving the closed appearance.
        SchoolGuardServiceImpl.getInstance(this).getSgSwitchAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        updateSwitchState(aBoolean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);

                    }
                });
    }


    private void fetchWifi() {
        // The fetched Wi-Fi replaces homeWifi, so a later initData call can overwrite it again
        // from local storage.
        SchoolGuardServiceImpl.getInstance(this).getSgWifiAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardWifi>() {

                    @Override
                    public void onNext(SchoolGuardWifi wifi) {
                        super.onNext(wifi);
                        homeWifi = wifi;
                        updateHomeWifi();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("getWiFiData error:" + codeWapper);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The click is reported before dispatch, so every click, including unmatched ones, is
        // recorded.
        SgBeh.reportClick(this, v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back(null);
        } else if (id == R.id.sg_time_layout) {
            // Editors are started for a result so onActivityResult can reload the settings and
            // show the hint bar.
            Intent timeIntent = new Intent(this, SchoolGuardTimeSetActivity.class);
            timeIntent.putExtra("CurrentWatchId", currentWatchId);
            startActivityForResult(timeIntent, 1);
        } else if (id == R.id.sg_school_addr_layout) {
            Intent schoolAddressIntent = new Intent(this, GuardAddressSelectActivity.class);
            schoolAddressIntent.putExtra("addressType", 0);
            schoolAddressIntent.putExtra("CurrentWatchId", currentWatchId);
            startActivityForResult(schoolAddressIntent, 1);
        } else if (id == R.id.sg_home_add_layout) {
            openHomeAddressSelect();
        } else if (id == R.id.sg_home_wifi_layout) {
            Intent wifiIntent = new Intent(this, SchoolGuardWifiActivity.class);
            wifiIntent.putExtra("CurrentWatchId", currentWatchId);
            startActivityForResult(wifiIntent, 1);
        } else if (id == R.id.rl_function_on_off_layout || id == R.id.sg_open_switch_btn) {
            // With incomplete settings only a tip is shown. Otherwise a stored
            // "school_name_origin" flag of 1 for this watch is reset to 0 before a confirmation
            // dialog naming the school address appears, so it is asked at most once; with any
            // other value the guard is turned on directly.
            if (!setComplete) {
                ToastUtil.toastNormal(R.string.sg_set_not_complete_tip, 0);
            } else {
                if (sharedTool.getInt("school_name_origin" + currentWatchId) == 1) {
                    sharedTool.saveInt("school_name_origin" + currentWatchId, 0);
                    showCloseConfirmDialog();
                } else {
                    turnOnGuard();
                }
            }
        } else if (id == R.id.rl_normal_hint) {
            // Tapping the hint bar hides it.
            bottomStatusView.hideAnimation();
        } else {
            LogUtil.i("invalid click");
        }
    }

    private void openHomeAddressSelect() {
        Intent intent = new Intent(this, GuardAddressSelectActivity.class);
        // Type 1 opens the picker for the home address, matching the home type code used when
        // reading sets.
        int addressType = 1;
        intent.putExtra("addressType", addressType);
        intent.putExtra("CurrentWatchId", currentWatchId);
        // REQUEST_CODE marks this result so onActivityResult can offer to update the home Wi-Fi.
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void turnOnGuard() {
        // Puts the control into its waiting state, keeping the current label so it can be restored
        // in both response paths.
        loadingAnim = ButtonHelper.changeStateToWaiting(switchLayout, switchButton, switchButton.getText().toString());

        // The value 1 requests switching the guard on for this watch.
        SchoolGuardServiceImpl.getInstance(this).changeSgSwitchAsync(currentWatchId, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        ButtonHelper.stopLoadingAnim(switchLayout, switchButton, loadingAnim, switchButton.getText().toString());
                        // On success, the user leaves for the record screen with prompt extras and
                        // a success event is reported.
                        onTurnOnSuccess();
                        SgBeh.reportSchoolGuardState(SchoolGuardActivity.this, SgBeh.openSucceedType);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ButtonHelper.stopLoadingAnim(switchLayout, switchButton, loadingAnim, switchButton.getText().toString());
                        // The toast appends the returned code in parentheses, e.g. code 500 adds
                        // "(500)" after the no-internet text.
                        ToastUtil.toastNormal(getString(R.string.phone_no_internet) + "(" + codeWapper.code + ")", 0);
                        SgBeh.reportSchoolGuardState(SchoolGuardActivity.this, SgBeh.openFailType);
                    }
                });
    }

    private void onTurnOnSuccess() {
        openRecordActivity(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Only RESULT_OK refreshes anything; all rows are reloaded from local storage instead of
        // reading the returned intent.
        if (Activity.RESULT_OK == resultCode) {
            initData(); //更新所有数据的展示

            if (requestCode == REQUEST_CODE) {
                LogUtil.d("家庭地址改变了");
                // The Wi-Fi prompt appears only when both a home address and a Wi-Fi name are
                // known, wifiName being whatever updateHomeWifi last kept.
                if (!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(wifiName)) {
                    showModifyHomeAddressDialog();
                }
            }

            //修改设置之后，显示小黄条
            showHintAnimation(500L);
        }

    }

    /**
     * A positive delay uses the delayed variant, e.g. 500 ms after an editor returns; zero or a
     * negative value shows the bar immediately.
     */
    private void showHintAnimation(long time) {
        if (time > 0) {
            bottomStatusView.showAnimationDelayTime(time);
        } else {
            bottomStatusView.showAnimation();
        }
    }

    private void initOnlineStatus() {
        // Must run after initViews, since the bound netStatusView is registered here.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    /**
     * Asks whether to change the home Wi-Fi after a home address change; the right button opens
     * SchoolGuardWifiActivity and the left one only dismisses.
     */
    private void showModifyHomeAddressDialog() {
        String title = getString(R.string.reminder);
        String content = getString(R.string.modify_homeadress_tip);
        String leftBtnText = getString(R.string.cancel);
        String rightBtnText = getString(R.string.modify);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, leftBtnText, rightBtnText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onRightClick(Dialog mDialog, View view) {
                DialogUtil.dismissDialog(mDialog);
                Intent intent = new Intent(SchoolGuardActivity.this, SchoolGuardWifiActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftClick(Dialog mDialog, View view) {
                DialogUtil.dismissDialog(mDialog);
            }
        });
        // Stored in a field so releaseDialogs can dismiss it.
        homeAddressDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(homeAddressDialog);
    }

    private void showCloseConfirmDialog() {
        String title = getString(R.string.reminder);
        // The message places the current school address between two localized fragments.
        String content = getString(R.string.school_hint_content1) + schoolAddress + getString(R.string.school_hint_content2);

        String leftBtnText = getString(R.string.cancel);
        String rightBtnText = getString(R.string.confirm);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, leftBtnText, rightBtnText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onRightClick(Dialog mDialog, View view) {
                DialogUtil.dismissDialog(mDialog);
                // Confirming proceeds with turning the guard on; cancelling leaves it off, and the
                // one-shot flag has already been cleared.
                turnOnGuard();
            }

            @Override
            public void onLeftClick(Dialog mDialog, View view) {
                DialogUtil.dismissDialog(mDialog);
            }
        });
        closeDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(closeDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this screen and starts home, then still passes the event to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从首页跳转
     */

    private void openRecordActivity(boolean isFromHome) {
        // Opens the record screen and always finishes this one; with isFromHome true it adds
        // "showPrompt" and "showHint" extras of 1.
        Intent intent = new Intent(this, SchoolGuardRecordActivity.class);
        if (isFromHome) {
            intent.putExtra("showPrompt", 1);
            intent.putExtra("showHint", 1);
        }
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void back(View view) {
        // Finishes first, then asks the router for the home component; if it is not registered,
        // the failure is logged and only the finish takes effect.
        finishActivity();
        try {
            Router.getService(IHomeService.class).startHome(this);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startHomeActivity fail", e);
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs held in fields, either of which may never have been created.
        DialogUtil.dismissDialog(homeAddressDialog);
        DialogUtil.dismissDialog(closeDialog);
    }

    private void finishActivity() {
        finish();
    }
}
