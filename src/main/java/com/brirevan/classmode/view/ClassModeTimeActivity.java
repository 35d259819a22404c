/*
 * Drives a single screen for creating or editing one class mode, which holds a title, weekday
 * repeat, and morning, afternoon and evening sections, each with its own on/off switch and start
 * and end times. onCreate registers for EventBus, binds the views, reads the intent (watch id, add
 * or edit flag, needOpen), then loads two copies of the mode: classMode receives every edit and
 * originalMode is kept for comparison. Each edit writes into classMode and then calls updateView
 * or refreshSaveButton, so the save button's enabled state follows the difference between the two
 * copies. Saving runs validation and a duplicate-title check, then sends the mode through
 * ClassModeService and, on success, returns to ClassModeActivity.
 */
package com.brirevan.classmode.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.classmode.R;
import com.brirevan.classmode.bean.ClassModeTime;
import com.brirevan.classmode.behavior.ClassModeBeh;
import com.brirevan.classmode.service.ClassModeService;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.baby.CommonTitleActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 新增班级模式或编辑班级模式
 */
public class ClassModeTimeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ClassModeTimeActivity";
    /**
     * Request codes for the title editor and the week picker; onActivityResult tells the two
     * results apart by these values.
     */
    public static final int REQUEST_CODE_TITLE = 11;
    public static final int REQUEST_CODE_WEEK = 13;

    TextView amEndTime;
    TextView titleText;
    CheckBox amCheckBox;
    CheckBox pmCheckBox;
    CheckBox nmCheckBox;
    TextView weekText;
    TextView pmStartTime;
    TextView pmEndTime;
    TextView nmStartTime;
    TextView nmEndTime;
    TextView amEndTitle;
    TextView amStartTitle;
    TextView nmStartTitle;
    TextView pmEndTitle;
    TextView pmStartTitle;
    TextView nmEndTitle;
    TextView amStartTime;

    TitleBarView titleBarView;
    RelativeLayout amLayout;
    LinearLayout amLineLayout;
    RelativeLayout pmLayout;
    LinearLayout pmLineLayout;
    RelativeLayout nmLayout;
    LinearLayout nmLineLayout;
    RelativeLayout eveningLine;
    RelativeLayout afternoonLine;
    RelativeLayout morningLine;
    TextView switchButton;
    TextView hintText;


    /**
     * Local mirror of classMode's classWeek. It starts at 31, updateView overwrites it whenever
     * classWeek is non-null, and the week picker result replaces it. It is passed to the picker as
     * the current selection and checked for zero in save.
     */
    private int week = 31;
    /**
     * Falls back to the account's current watch when the intent carries no id; used to build the
     * default template and to look up the watch's capabilities.
     */
    String watchId;
    private String classId;//编辑时的班级模式id，新增时为null

    private ClassMode classMode;//当前新增(默认模板)或修改编辑的班级模式（包含了当前编辑的所有信息）
    /**
     * Obtained by a second call to the same source rather than by assigning classMode, and never
     * written afterwards, so it stays the baseline that getChangedFields compares against.
     */
    private ClassMode originalMode;//原始班级模式（未经过新增或编辑的班级模式）
    /**
     * Set only by refreshSaveButton in edit mode; null means getChangedFields reported no
     * difference. updateClassMode sends this object, not classMode, and may set classSwitch on it
     * first.
     */
    private ClassMode changedMode;//修改后改变了的字段
    private boolean isAdd;//true:代表新增班级模式，false:代表修改编辑班级模式
    /**
     * Defaults to true when the intent lacks the extra and is read only in updateClassMode.
     */
    private boolean needOpen;//true:编辑后有时间段开启时需要打开总开关

    //弹出框
    private Dialog timeSelectDialog;
    /**
     * Each dialog is kept in a field so that releaseDialogs can dismiss whichever ones were
     * created.
     */
    private Dialog deleteDialog;
    private Dialog repeatTipDialog;//班级模式重复的提示
    private Dialog saveTipDialog;

    /**
     * 数据变化时刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassModeEvent(ClassModeEvent event) {
        // Only action 1 is handled. In edit mode initData reloads both copies from the service,
        // which discards unsaved edits on screen; in add mode the event is ignored, so the
        // in-progress new mode is not replaced by a fresh template.
        int classModeEventType = event.getAction();
        LogUtil.d("数据变化了，刷新界面");
        switch (classModeEventType) {
            case 1:
                if (!isAdd) {
                    initData();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode_time);
        // Paired with unregister in onDestroy; while registered, EventBus holds a reference to
        // this activity and delivers onClassModeEvent on the main thread.
        EventBus.getDefault().register(this);
        // Order matters: initIntent writes to hintText and initData writes to nearly every bound
        // view, so bindViews must run first, and initData needs isAdd and watchId from initIntent.
        bindViews();
        initIntent();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Without this EventBus would keep the finished activity registered and keep calling
        // onClassModeEvent on it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        titleText = ((TextView) findViewById(R.id.tv_cmt_title));
        titleBarView = findViewById(R.id.titleBar_classmode_time_top);
        // Both title bar text views route through onClick: the left one leads to back, the right
        // one to the delete confirmation.
        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);

        //标题
        findViewById(R.id.rl_cmt_title_layout).setOnClickListener(this);

        //上午
        amLayout = findViewById(R.id.rl_cmt_am);
        // Tapping anywhere on the section row flips the switch; the checkbox state is then set in
        // code from classMode rather than read from the checkbox.
        amLayout.setOnClickListener(this);
        amCheckBox = findViewById(R.id.cb_cmt_am);
        amStartTitle = (TextView) findViewById(R.id.tv_cmt_am_start_title);
        amEndTitle = (TextView) findViewById(R.id.tv_cmt_am_end_title);
        amStartTime = ((TextView) findViewById(R.id.tv_cmt_am_start_time));
        amEndTime = ((TextView) findViewById(R.id.tv_cmt_am_end_time));
        // The start and end rows open the time picker with types 0 and 1; the afternoon and
        // evening rows below use 2–3 and 4–5.
        findViewById(R.id.rl_cmt_am_start_layout).setOnClickListener(this);
        findViewById(R.id.rl_cmt_am_end_layout).setOnClickListener(this);

        //下午
        pmLayout =(RelativeLayout) findViewById(R.id.rl_cmt_pm);
        pmLayout.setOnClickListener(this);
        pmCheckBox = ((CheckBox) findViewById(R.id.cb_cmt_pm));
        pmStartTitle =( TextView) findViewById(R.id.tv_cmt_pm_start_title);
        pmEndTitle = ((TextView) findViewById(R.id.tv_cmt_pm_end_title));
        pmStartTime = ((TextView) findViewById(R.id.tv_cmt_pm_start_time));
        pmEndTime = ((TextView) findViewById(R.id.tv_cmt_pm_end_time));
        findViewById(R.id.rl_cmt_pm_start_layout).setOnClickListener(this);
        findViewById(R.id.rl_cmt_pm_end_layout).setOnClickListener(this);

        //晚上
        nmLayout =(RelativeLayout) findViewById(R.id.rl_cmt_nm);
        nmLayout.setOnClickListener(this);
        nmCheckBox = ((CheckBox) findViewById(R.id.cb_cmt_nm));
        nmStartTitle = ((TextView) findViewById(R.id.tv_cmt_nm_start_title));
        nmEndTitle = ((TextView) findViewById(R.id.tv_cmt_nm_end_title));
        nmStartTime = ((TextView) findViewById(R.id.tv_cmt_nm_start_time));
        nmEndTime = ((TextView) findViewById(R.id.tv_cmt_nm_end_time));
        findViewById(R.id.rl_cmt_nm_start_layout).setOnClickListener(this);
        findViewById(R.id.rl_cmt_nm_end_layout).setOnClickListener(this);

        //周
        weekText = ((TextView) findViewById(R.id.tv_cmt_week));
        // Opens the weekday repeat picker; the choice comes back through onActivityResult with
        // REQUEST_CODE_WEEK.
        findViewById(R.id.rl_cmt_week_layout).setOnClickListener(this);

        //时间段布局
        amLineLayout = ((LinearLayout) findViewById(R.id.ll_class_am_layout));
        pmLineLayout = ((LinearLayout) findViewById(R.id.ll_class_pm_layout));
        nmLineLayout = ((LinearLayout) findViewById(R.id.ll_class_nm_layout));

        //线条布局
        eveningLine = findViewById(R.id.rl_evening_line);
        afternoonLine = findViewById(R.id.rl_afternoon_line);
        morningLine = findViewById(R.id.rl_morning_line);

        //保存按钮
        switchButton = ((TextView) findViewById(R.id.tv_cmt_switch_btn));
        // Its enabled state is managed only by refreshSaveButton.
        switchButton.setOnClickListener(this);

        hintText = ((TextView) findViewById(R.id.tv_class_mode_hint1));
    }

    /**
     * 读取intent中的参数(CurrentWatchId，isAdd，needOpen)
     * 并设置提示信息
     */
    private void initIntent() {
        watchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        }
        // A missing isAdd extra means add mode, and a missing needOpen extra means true.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        needOpen = getIntent().getBooleanExtra("needOpen", true);
        //设置提示信息
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(this, watchId);
        String tipString = "";
        if (FunSupportUtil.isIDISeriesWatch(watchAccount)) {
            tipString = getString(R.string.baby_info_class_disable_tip1_y01) + "\n" +
                    getString(R.string.baby_info_class_disable_tip2_y01) + "\n" +
                    getString(R.string.baby_info_class_disable_tip3_y01);
        } else {
            if (!FunSupportUtil.isSupportForbidCall(watchAccount, this)) {
                tipString = getString(R.string.baby_info_class_disable_tip1_y01);
            } else {
                tipString = getString(R.string.baby_info_class_disable_tip1_y01) + "\n" + getString(R.string.baby_info_class_disable_tip2_y01);
            }
        }
        hintText.setText(tipString);
    }

    /**
     * 初始化班级模式信息（包括classMode，originalmode）
     * 并在view上设置
     */
    private void initData() {
        // Runs from onCreate and again on each edit-mode ClassModeEvent; both copies are always
        // replaced together so the comparison baseline matches the freshly loaded data.
        if (isAdd) {
            //新增班级模式
            classMode = ClassModeUtil.createDefaultClassMode(this, watchId);
            originalMode = ClassModeUtil.createDefaultClassMode(this, watchId);
        } else {
            //编辑班级模式
            classId = getIntent().getStringExtra("classId");
            ClassModeService service = ClassModeServiceImpl.getClassModeService(this);
            // If the service returns null, updateView returns early and the toggle and time-picker
            // handlers do nothing or fall back to 0:00.
            classMode = service.getClassMode(classId);
            originalMode = service.getClassMode(classId);
        }
        // Clears any red conflict marks left by validateTimes before the fresh data is shown.
        resetTimeTextColors();//将时间段的TextView初始化为默认的颜色
        updateView();
    }

    /**
     * 根据存储的classMode信息更新界面
     */
    private void updateView() {
        // With no mode loaded, the views keep whatever the layout or an earlier call set.
        if (classMode == null) {
            // classMode为空时不刷新界面
            return;
        }
        // if: 新增
        if (isAdd) {
            // Title bar rules: add mode hides both text buttons and shows the left icon; edit mode
            // with type 0 only hides the delete text; any other edit type shows the delete text
            // and swaps the left icon for the left text.
            titleBarView.setRightTvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setLeftIvVisibleOrInvisible(true);
        } else {
            //班级类型为0时不显示删除按钮
            if (classMode.getType() != null && classMode.getType() == 0) {
                titleBarView.setRightTvVisibleOrInvisible(false);
             //其他班级类型显示删除按钮
            } else {
                titleBarView.setRightTvVisibleOrInvisible(true);
                titleBarView.setLeftTvVisibleOrInvisible(true);
                titleBarView.setLeftIvVisibleOrInvisible(false);
            }
        }
        //标题
        if (!TextUtils.isEmpty(classMode.getTitle())) {
            titleText.setText(classMode.getTitle());
        }
        //上午
        refreshAmSection();
        ClassModeTime amTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
        if (amTime != null) {
            amStartTime.setText(TimeAndWeekUtil.convertTime(amTime.getStartTime()));
            amEndTime.setText(TimeAndWeekUtil.convertTime(amTime.getEndTime()));
        }

        //下午
        refreshPmSection();
        ClassModeTime pmTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
        if (pmTime != null) {
            pmStartTime.setText(TimeAndWeekUtil.convertTime(pmTime.getStartTime()));
            pmEndTime.setText(TimeAndWeekUtil.convertTime(pmTime.getEndTime()));
        }

        //晚上
        refreshNmSection();
        ClassModeTime nmTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
        if (nmTime != null) {
            nmStartTime.setText(TimeAndWeekUtil.convertTime(nmTime.getStartTime()));
            nmEndTime.setText(TimeAndWeekUtil.convertTime(nmTime.getEndTime()));
        }

        //重复
        Integer classWeek = classMode.getClassWeek();
        if (classWeek != null) {
            week = classWeek;
            weekText.setText(TimeAndWeekUtil.getWeek(this, classWeek));
        } else {
            LogUtil.w("class mode", "classWeek is null");
            weekText.setText(TimeAndWeekUtil.getWeek(this, 31));
        }

        //刷新按钮状态
        refreshSaveButton();
    }

    /**
     * Pushes the model's evening switch into the checkbox and section layout without changing the
     * model, unlike toggleNmSwitch, which also writes the model.
     */
    private void refreshNmSection() {
        if (ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
            nmCheckBox.setChecked(true);
            setNmSectionState(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            nmCheckBox.setChecked(false);
            setNmSectionState(getResources().getColor(R.color.gray_888888), View.GONE);
        }
    }

    private void refreshPmSection() {
        if (ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
            pmCheckBox.setChecked(true);
            setPmSectionState(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            pmCheckBox.setChecked(false);
            setPmSectionState(getResources().getColor(R.color.gray_888888), View.GONE);
        }
    }

    private void refreshAmSection() {
        if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
            amCheckBox.setChecked(true);
            setAmSectionState(getResources().getColor(R.color.black_333333), View.VISIBLE);
        } else {
            amCheckBox.setChecked(false);
            setAmSectionState(getResources().getColor(R.color.gray_888888), View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Single click dispatcher for every listener set in bindViews; unknown ids are only
        // logged.
        int viewId = v.getId();
        //左上角返回
        if (viewId == R.id.tv_titleBarView_left) {
            back(v);
        //右上角删除
        } else if (viewId == R.id.tv_titleBarView_right) {
            // Delete is the only action here guarded by a network check; when offline it shows a
            // toast and no dialog.
            if (NetworkUtil.isConnectToNet(getApplicationContext())) {
                showDeleteDialog();
            } else {
                ToastUtil.toastNormal(R.string.net_exception_new, 0);
            }
        //点击修改班级模式名称
        } else if (viewId == R.id.rl_cmt_title_layout) {
            // The title editor receives the current title and Mode 1; its reply is read under
            // REQUEST_CODE_TITLE from the "newTitleName" extra.
            Intent intent = new Intent(this, CommonTitleActivity.class);
            intent.putExtra("Title", classMode.getTitle());
            intent.putExtra("Mode", 1);
            startActivityForResult(intent, REQUEST_CODE_TITLE);
        //上午
        } else if (viewId == R.id.rl_cmt_am) {
            toggleAmSwitch();
        //下午
        } else if (viewId == R.id.rl_cmt_pm) {
            togglePmSwitch();
        //晚上
        } else if (viewId == R.id.rl_cmt_nm) {
            toggleNmSwitch();
        } else if (viewId == R.id.rl_cmt_am_start_layout) {
            // Type codes follow the javadoc on openTimePicker: even numbers are starts and odd
            // numbers are ends, paired per section as 0–1, 2–3 and 4–5.
            openTimePicker(0);
        } else if (viewId == R.id.rl_cmt_am_end_layout) {
            openTimePicker(1);
        } else if (viewId == R.id.rl_cmt_pm_start_layout) {
            openTimePicker(2);
        } else if (viewId == R.id.rl_cmt_pm_end_layout) {
            openTimePicker(3);
        } else if (viewId == R.id.rl_cmt_nm_start_layout) {
            openTimePicker(4);
        } else if (viewId == R.id.rl_cmt_nm_end_layout) {
            openTimePicker(5);
        //设置星期几重复
        } else if (viewId == R.id.rl_cmt_week_layout) {
            // The week screen is resolved by name; when no intent comes back, nothing happens.
            Intent weekIntent = ActivityStartApi.getActivityIntent(getApplicationContext(), "WeekRepeatActivity");
            if (weekIntent != null) {
                // The current bit value is passed so the picker can preselect days; it returns a
                // boolean array instead.
                weekIntent.putExtra("week", week);
                startActivityForResult(weekIntent, REQUEST_CODE_WEEK);
            }
        //保存-提交班级模式信息按钮
        } else if (viewId == R.id.tv_cmt_switch_btn) {
            save();
        } else {
            LogUtil.i("null onClick");
        }
    }

    /**
     * 删除班级模式时的提示弹层
     */
    private void showDeleteDialog() {
        // Confirming runs delete only after the dialog is dismissed; cancelling only dismisses it
        // and stays on this screen.
        String title = getString(R.string.class_mode_delete_dialog_title);
        String tip = getString(R.string.class_mode_delete_dialog_content);
        String cancel = getString(R.string.cancel);
        String okay = getString(R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, tip, cancel, okay);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                delete();
            }
        });
        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    @Override
    public void back(View v) {
        // refreshSaveButton recomputes changedMode here, so the decision uses the latest edits.
        // Add mode always leaves directly, because refreshSaveButton returns true there; edit mode
        // prompts only when something differs.
        boolean dataChanged = refreshSaveButton();
        //新增不需要提示，直接返回
        if (!dataChanged || isAdd) {
            backToClassMode(2);
            return;
        }
        showSaveTipDialog();
    }

    @Override
    protected void releaseDialogs() {
        // Overrides the base class's hook and dismisses all four dialogs.
        DialogUtil.dismissDialog(timeSelectDialog);
        DialogUtil.dismissDialog(deleteDialog);
        DialogUtil.dismissDialog(repeatTipDialog);
        DialogUtil.dismissDialog(saveTipDialog);
    }

    private void backToClassMode(int hasBackChanged) {
        // Starts ClassModeActivity with showHint as 1 after a successful add, update or delete,
        // and as 2 when leaving without saving, then finishes this screen.
        Intent intent = new Intent(this, ClassModeActivity.class);
        intent.putExtra("showHint", hasBackChanged);
        startActivity(intent);
        finish();
    }

    /**
     * 刷新保存按钮的状态
     * isAdd：不根据数据是否变化，均可点击
     * !isAdd(即编辑状态)：依据数据是否变化，来决定是否可点击
     *
     * @return 是否有和原数据不同的值（数据是否变化了）
     */
    private boolean refreshSaveButton() {
        // In add mode the button is always enabled. In edit mode it is enabled only when
        // getChangedFields returns a non-null diff, and that diff is cached in changedMode for
        // updateClassMode.
        boolean isShow;
        if (!isAdd) {
            //编辑班级模式,（修改跟原始数据相比较，不同则使用新值，相同不赋值)
            changedMode = ClassModeUtil.getChangedFields(classMode, originalMode);
            isShow = changedMode != null;
        } else {
            isShow = true;
        }
        //是否可点击
        if (isShow) {
            switchButton.setEnabled(true);
        } else {
            switchButton.setEnabled(false);
        }
        return isShow;
    }

    /**
     * 上午打开或关闭时的 UI 控制
     */
    private void toggleAmSwitch() {
        // Writes the model first, so later calls to refreshSaveButton and save see the new value;
        // the switch values written are 0 and 1, and isSwitchOn decides which branch runs.
        if (classMode == null) {
            return;
        }
        if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
            amCheckBox.setChecked(false);
            classMode.setAmSwitch(0);
            setAmSectionState(getResources().getColor(R.color.gray_888888), View.GONE);
        } else {
            amCheckBox.setChecked(true);
            classMode.setAmSwitch(1);
            setAmSectionState(getResources().getColor(R.color.black_333333), View.VISIBLE);
        }
        // Re-diffs after each toggle so the save button turns on or off immediately.
        refreshSaveButton();
    }

    /**
     * 下午打开或关闭时的 UI 控制
     */
    private void togglePmSwitch() {
        // Same pattern as toggleAmSwitch, applied to the afternoon fields.
        if (classMode == null) {
            return;
        }
        if (ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
            pmCheckBox.setChecked(false);
            classMode.setPmSwitch(0);
            setPmSectionState(getResources().getColor(R.color.gray_888888), View.GONE);
        } else {
            pmCheckBox.setChecked(true);
            classMode.setPmSwitch(1);
            setPmSectionState(getResources().getColor(R.color.black_333333), View.VISIBLE);
        }
        refreshSaveButton();
    }

    /**
     * 晚上打开或关闭时的 UI 控制
     */
    private void toggleNmSwitch() {
        // Same pattern as toggleAmSwitch, applied to the evening fields.
        if (classMode == null) {
            return;
        }
        if (ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
            nmCheckBox.setChecked(false);
            classMode.setNmSwitch(0);
            setNmSectionState(getResources().getColor(R.color.gray_888888), View.GONE);
        } else {
            nmCheckBox.setChecked(true);
            classMode.setNmSwitch(1);
            setNmSectionState(getResources().getColor(R.color.black_333333), View.VISIBLE);
        }
        refreshSaveButton();
    }

    /**
     * 晚上开关打开或关闭时统一设置 UI
     *
     * @param textColor 文字颜色
     * @param visibility 时间段布局的可见性
     */
    private void setNmSectionState(int textColor, int visibility) {
        // Only the section titles are recoloured; the time texts keep their own colour, which
        // resetTimeTextColors and setTextRed manage.
        nmStartTitle.setTextColor(textColor);
        nmEndTitle.setTextColor(textColor);
        nmLineLayout.setVisibility(visibility);
        eveningLine.setVisibility(visibility);
    }

    /**
     * 下午开关打开或关闭时统一设置 UI
     *
     * @param textColor 文字颜色
     * @param visibility 时间段布局的可见性
     */
    private void setPmSectionState(int textColor, int visibility) {
        pmStartTitle.setTextColor(textColor);
        pmEndTitle.setTextColor(textColor);
        pmLineLayout.setVisibility(visibility);
        afternoonLine.setVisibility(visibility);
    }

    /**
     * 上午开关打开或关闭时统一设置 UI
     *
     * @param textColor 文字颜色
     * @param visibility 时间段布局的可见性
     */
    private void setAmSectionState(int textColor, int visibility) {
        amStartTitle.setTextColor(textColor);
        amEndTitle.setTextColor(textColor);
        amLineLayout.setVisibility(visibility);
        morningLine.setVisibility(visibility);
    }

    /**
     * 打开时间段设置弹层/dialog
     *
     * @param type 设置时间的类型（上午开始-0/上午结束-1/下午开始-2/下午结束-3/晚上开始-4/晚上结束-5）
     */
    private void openTimePicker(int type) {
        // Without a loaded mode the picker opens at 0:00; otherwise getTimeParts gives {hour,
        // minute} for the field chosen by type.
        int[] timeArray = {0, 0};
        if (classMode == null) {
            showTimeSelectDialog(timeArray[0], timeArray[1], type);
            return;
        }
        timeArray = ClassModeUtil.getTimeParts(classMode, type);
        showTimeSelectDialog(timeArray[0], timeArray[1], type);
    }

    /**
     * 弹出时间选择的弹框
     *
     * @param hour 默认时间，小时
     * @param min  默认时间，分钟
     * @param type 设置时间的类型（上午开始-0/上午结束-1/下午开始-2/下午结束-3/晚上开始-4/晚上结束-5）
     */
    private void showTimeSelectDialog(int hour, int min, final int type) {
        // Returns early while a time picker is already showing, so repeated taps do not stack
        // dialogs.
        if (DialogUtil.isDialogShowing(timeSelectDialog) || DialogUtil.isDialogShowing(timeSelectDialog)) {
            return;
        }
        TimeSelectBean bean = new TimeSelectBean(getApplicationContext(), hour, min);
        bean.setListener(new TimeSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v, int hour, int min) {
                // saveTime runs before the dismiss, so the screen already shows the new time when
                // the picker closes.
                saveTime(hour, min, type);
                DialogUtil.dismissDialog(dialog);
            }
        });
        timeSelectDialog = DialogUtil.makeTimeSelectDialog(this, bean, false);
        DialogUtil.showDialog(timeSelectDialog);
    }

    /**
     * 更新存储的数据
     *
     * @param hour 时间选择后得到的时间（小时）
     * @param min 时间选择后得到的时间（分钟）
     * @param type 设置时间的类型（上午开始-0/上午结束-1/下午开始-2/下午结束-3/晚上开始-4/晚上结束-5）
     */
    private void saveTime(int hour, int min, int type) {
        // Example: hour 7 and minute 5 give "07:05:00". setTimeField picks the morning, afternoon
        // or evening start or end field by type.
        String formatTime = "%02d:%02d:00";
        String time = String.format(Locale.getDefault(), formatTime, hour, min);
        ClassModeUtil.setTimeField(classMode, time, type);
        //更新界面
        updateView();
        //重置时间显示
        resetTimeTextColors();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back(), which may finish the activity or show the save prompt.
        // The event is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //监听返回键
            back(null);
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 校验并提交班级模式信息
     */
    private void save() {
        // Checks run in order: a zero week stops with a toast, then validateTimes, then the
        // duplicate-title check. A duplicate does not block saving; it only asks for confirmation
        // first.
        LogUtil.d("------week------" + week);
        if (week == 0) {
            ToastUtil.toastNormal(R.string.sg_repeat_week_null, 0);
            return;
        }
        //时间段的相关验证
        if (!validateTimes(classMode)) {
            return;
        }
        //重复验证
        if (ClassModeUtil.findDuplicateTitle(this, classMode) != null) {
            // The right button of this dialog calls submitClassMode directly, so the earlier
            // checks are not repeated.
            showRepeatTipDialog();
        } else {
            //新增或编辑时，保存的是不同的字段值
            submitClassMode();
        }
    }

    /**
     * 提交新增或编辑后的班级模式。
     */
    private void submitClassMode() {
        //新增
        if (isAdd) {
            // Shared by save and the duplicate-confirm dialog; add mode sends the full object,
            // while edit mode sends only the diff.
            addClassMode();
        //编辑
        } else {
            updateClassMode();
        }
    }

    /**
     * 编辑后的班级模式提交
     */
    private void updateClassMode() {
        //任何一个总时段开着且要更新总设置为on则在这修改classSwitch为1
        if (needOpen && (ClassModeUtil.isSwitchOn(classMode.getAmSwitch()) ||
                ClassModeUtil.isSwitchOn(classMode.getPmSwitch())
                || ClassModeUtil.isSwitchOn(classMode.getNmSwitch()))) {
            // Example: with needOpen true and only the afternoon switched on, the diff carries
            // classSwitch 1. When needOpen is false or every section is off, classSwitch is left
            // as the diff already holds it.
            changedMode.setClassSwitch(1);
        }
        ClassModeService service = ClassModeServiceImpl.getClassModeService(this);
        // Results are delivered on the main thread because the callbacks touch views and start an
        // activity.
        service.updateClassModeAsync(changedMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The raw response is cast to ClassMode and passed to onResult, which is a
                        // plain method of this subscriber.
                        ClassMode classMode = (ClassMode) response;
                        onResult(classMode);
                    }

                    public void onResult(ClassMode classMode) {
                        super.onNext(classMode);
                        // Returns with showHint 1 and then records event 9; a failure records
                        // event 16 instead.
                        backToClassMode(1);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 9, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 16, null);
                        // The message is the string resource with the numeric code and a closing
                        // parenthesis appended, for example the text followed by "500)" for code
                        // 500.
                        ToastUtil.toastNormal(getString(R.string.phone_no_internet)
                                + codeWapper.code + ")", 0);
                    }
                });
    }

    /**
     * 新增后的班级模式提交
     */
    private void addClassMode() {
        // Unlike the edit path, the whole classMode is sent after refreshClassSwitch sets its
        // overall switch, and the returned object replaces the field.
        classMode = ClassModeUtil.refreshClassSwitch(classMode);
        ClassModeService service = ClassModeServiceImpl.getClassModeService(this);
        service.addClassModeAsync(classMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        ClassMode classMode = (ClassMode) response;
                        onResult(classMode);
                    }

                    public void onResult(ClassMode classMode) {
                        super.onNext(classMode);
                        backToClassMode(1);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 5, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e("-------codeWapper.code-------" + codeWapper.code);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 6, null);
                        // Code 1014 selects the over-limit message with the code appended; any
                        // other code shows the generic connection failure text.
                        if (codeWapper.code == 1014) {
                            ToastUtil.toastNormal(getString(R.string.class_mode_over_limit)
                                    + codeWapper.code + ")", 0);
                        } else {
                            ToastUtil.toastNormal(R.string.fail_connect_internet, 0);
                        }
                    }
                });
    }

    /**
     * 删除班级模式
     */
    private void delete() {
        ClassModeService service = ClassModeServiceImpl.getClassModeService(this);
        // Uses the classId read from the intent in initData. Success returns with showHint 1 and
        // records event 7.
        service.deleteClassModeAsync(classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String classMode) {
                        super.onNext(classMode);
                        backToClassMode(1);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 7, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 8, null);
                        // Only code 1014 produces a toast; other errors are only recorded as event
                        // 8 and whatever the base onHttpError does.
                        if (codeWapper.code == 1014) {
                            ToastUtil.toastNormal(getString(R.string.class_mode_over_limit)
                                    + codeWapper.code + ")", 0);
                        }
                    }
                });
    }

    /**
     * 班级模式重复时的提示弹层
     */
    private void showRepeatTipDialog() {
        // The confirm button is labelled save and submits despite the duplicate; cancel leaves the
        // user editing.
        String title = getString(R.string.tip);
        String tip = getString(R.string.class_mode_repeat_tip);
        String cancel = getString(R.string.cancel);
        String okay = getString(R.string.save);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, tip, cancel, okay);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                submitClassMode();
            }
        });
        repeatTipDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(repeatTipDialog);
    }

    /**
     * 提示当前信息未保存的dialog
     */
    private void showSaveTipDialog() {
        // Cancel discards the edits and leaves with showHint 2; confirm runs save, which can still
        // stop at a failed check and keep the user on this screen.
        String title = getString(R.string.tip);
        String tip = getString(R.string.setting_save_tip_content);
        String cancel = getString(R.string.cancel);
        String okay = getString(R.string.ensure);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, tip, cancel, okay);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                backToClassMode(2);
            }

            @Override
            public void onRightClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        });
        saveTipDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(saveTipDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as the child screen returning nothing, is ignored; resultCode is not
        // checked.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_WEEK) {
            boolean[] weekResult = data.getBooleanArrayExtra("weekResult");
            // The picker's boolean array is converted back into the week value, which is stored in
            // both the field and classMode so that save and the diff both see it.
            week = DealWeekUtils.booleanArrayToWeek(weekResult);
            if (classMode != null) {
                classMode.setClassWeek(week);
                updateView();
            } else {
                LogUtil.i("classMode is null");
            }
        }
        if (requestCode == REQUEST_CODE_TITLE) {
            Bundle bundle = data.getExtras();
            // The new title is stored even if it is null or empty, but updateView shows it only
            // when it is non-empty.
            String titleName = bundle.getString("newTitleName");
            if (classMode != null) {
                classMode.setTitle(titleName);
                updateView();
            } else {
                LogUtil.i( "accountInfo is null");
            }
        }
    }

    /**
     * 检查时间段设置是否符合逻辑
     *
     * @param classMode 班级模式对象
     * @return false不符合逻辑，不能提交(保存)
     */
    private boolean validateTimes(ClassMode classMode) {
        // Runs in two passes. First, a section whose time JSON does not parse fails only when its
        // switch is on. Second, each section in turn fails when start is at or after end while its
        // switch is on, or when exactly one of start and end is present, whatever the switch
        // state.
        if (classMode == null) {
            return false;
        }
        ClassModeTime amClassModeTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
        ClassModeTime pmClassModeTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
        ClassModeTime nmClassModeTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);

        Long amStartTime = null;
        Long amEndTime = null;
        Long pmStartTime = null;
        Long pmEndTime = null;
        Long nmStartTime = null;
        Long nmEndTime = null;

        // 解析各时间段，开关打开但没有时间时提示
        if (amClassModeTime != null) {
            amStartTime = ClassModeUtil.parseTimeToMillis(amClassModeTime.getStartTime());
            amEndTime = ClassModeUtil.parseTimeToMillis(amClassModeTime.getEndTime());
        } else if(ClassModeUtil.isSwitchOn(classMode.getAmSwitch())){
            ToastUtil.toastNormal(R.string.class_mode_not_time, 0);
            return false;
        }
        if (pmClassModeTime != null) {
            pmStartTime = ClassModeUtil.parseTimeToMillis(pmClassModeTime.getStartTime());
            pmEndTime = ClassModeUtil.parseTimeToMillis(pmClassModeTime.getEndTime());
        } else if(ClassModeUtil.isSwitchOn(classMode.getPmSwitch())){
            ToastUtil.toastNormal(R.string.class_mode_not_time, 0);
            return false;
        }
        if (nmClassModeTime != null) {
            nmStartTime = ClassModeUtil.parseTimeToMillis(nmClassModeTime.getStartTime());
            nmEndTime = ClassModeUtil.parseTimeToMillis(nmClassModeTime.getEndTime());
        }else if(ClassModeUtil.isSwitchOn(classMode.getNmSwitch())){
            ToastUtil.toastNormal(R.string.class_mode_not_time, 0);
            return false;
        }

        // Example: morning on, start 09:00 and end 08:30 give a start not before its end, so the
        // toast appears, both morning time texts turn red and validation stops before the
        // afternoon is checked.
        if (amStartTime != null && amEndTime != null && amStartTime  >= amEndTime && ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
            ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, 0);
            // 显示冲突信息
            setTextRed(this.amStartTime);
            // The red marks stay until resetTimeTextColors runs from saveTime or initData.
            setTextRed(this.amEndTime);
            return false;
        } else if (amStartTime == null && amEndTime != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, 0);
            return false;
        } else if (amStartTime != null && amEndTime == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, 0);
            return false;
        }
        if (pmStartTime != null && pmEndTime != null && pmStartTime >= pmEndTime && ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
            ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, 0);
            setTextRed(this.pmStartTime);
            setTextRed(this.pmEndTime);
            return false;
        } else if (pmStartTime == null && pmEndTime != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, 0);
            return false;
        } else if (pmStartTime != null && pmEndTime == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, 0);
            return false;
        }

        if (nmStartTime != null && nmEndTime != null && nmStartTime >= nmEndTime && ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
            ToastUtil.toastNormal(R.string.class_mode_start_conflict_end, 0);
            setTextRed(this.nmStartTime);
            setTextRed(this.nmEndTime);
            return false;
        } else if (nmStartTime == null && nmEndTime != null) {
            ToastUtil.toastNormal(R.string.class_mode_set_start_time_tip, 0);
            return false;
        } else if (nmStartTime != null && nmEndTime == null) {
            ToastUtil.toastNormal(R.string.class_mode_set_end_time_tip, 0);
            return false;
        }
        // Reached only when every section passes both passes.
        return true;
    }

    /**
     * 设置时间文本为红色
     */
    private void setTextRed(TextView view) {
        //冲突时间设置为红色
        view.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Resets only the six time values, not the section titles; called from initData and after each
     * picked time in saveTime.
     */
    private void resetTimeTextColors() {
        //颜色重置为灰色
        amStartTime.setTextColor(getResources().getColor(R.color.gray_888888));
        amEndTime.setTextColor(getResources().getColor(R.color.gray_888888));

        pmStartTime.setTextColor(getResources().getColor(R.color.gray_888888));
        pmEndTime.setTextColor(getResources().getColor(R.color.gray_888888));

        nmStartTime.setTextColor(getResources().getColor(R.color.gray_888888));
        nmEndTime.setTextColor(getResources().getColor(R.color.gray_888888));
    }


}
