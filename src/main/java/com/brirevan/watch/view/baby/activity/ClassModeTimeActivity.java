/*
 * Lets the user create or edit one class mode: a title, am, pm and nm periods each with an on/off
 * switch and a start and end time, and a weekly repeat value. loadData either builds a default
 * mode or reads one by classId into classMode, plus a second copy, savedClassMode, kept as the
 * baseline. Every edit from the dialogs, check boxes or custom repeat screen writes into
 * classMode; refreshViews then repaints and updateSaveButton diffs it against the baseline. Saving
 * validates times, warns on a duplicate title, sends an add or an update through ClassModeService
 * and returns to ClassModeActivity.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.classmode.ClassModeBeh;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.TimeAndWeekUtil;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.baby.bean.ClassModeTime;
import com.brirevan.watch.view.baby.event.ClassModeEvent;
import com.brirevan.watch.view.baby.helper.BabyUpdateUtils;
import com.brirevan.watch.view.baby.helper.ClassModeUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dialogbox.SingleLineEditDialog;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.dialogbox.wheeldialog.SelectTimeDialog;
import com.brirevan.watch.view.schoolguard.activity.CustomRepeatActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @description 设置上课模式的时间界面
 */

public class ClassModeTimeActivity extends BaseActivity implements SelectTimeDialog.OnClickListener {

    /**
     * Longest title the edit dialog accepts; it is handed to the dialog's input filter together
     * with TITLE_PATTERN.
     */
    private static final int MAX_TITLE_LENGTH = 20;
    private static final String TITLE_PATTERN = "[^0-9a-zA-Z\u4e00-\u9fa5]+";

    /**
     * Bound fields stay package-visible because the generated binder in this package writes them
     * directly and clears them on unbind.
     */
    @Bind(R.id.cmt_title)
    TextView modeTitle;
    @Bind(R.id.titleBar_classmodeTime_top)
    TitleBarView titleBarView;

    @Bind(R.id.cmt_am_cb)
    CheckBox amSwitch;
    @Bind(R.id.cmt_am_start_title)
    TextView amStartTimeTitle;
    @Bind(R.id.cmt_am_end_title)
    TextView amEndTimeTitle;
    @Bind(R.id.cmt_am_start_time)
    TextView amStartTime;
    @Bind(R.id.cmt_am_end_time)
    TextView amEndTime;

    @Bind(R.id.cmt_pm_cb)
    CheckBox pmSwitch;
    @Bind(R.id.cmt_pm_start_title)
    TextView pmStartTimeTitle;
    @Bind(R.id.cmt_pm_end_title)
    TextView pmEndTimeTitle;
    @Bind(R.id.cmt_pm_start_time)
    TextView pmStartTime;
    @Bind(R.id.cmt_pm_end_time)
    TextView pmEndTime;

    @Bind(R.id.cmt_nm_cb)
    CheckBox nmSwitch;
    @Bind(R.id.cmt_nm_start_title)
    TextView nmStartTimeTitle;
    @Bind(R.id.cmt_nm_end_title)
    TextView nmEndTimeTitle;
    @Bind(R.id.cmt_nm_start_time)
    TextView nmStartTime;
    @Bind(R.id.cmt_nm_end_time)
    TextView nmEndTime;

    @Bind(R.id.cmt_week_text)
    TextView weekText;
    @Bind(R.id.class_mode_hint)
    TextView classModeHint;

    @Bind(R.id.ll_class_am_layout)
    LinearLayout amLayout;
    @Bind(R.id.ll_class_pm_layout)
    LinearLayout pmLayout;
    @Bind(R.id.ll_class_nm_layout)
    LinearLayout nmLayout;
    @Bind(R.id.cmt_switch_btn)
    Button saveButton;

    /**
     * Working copy that every edit writes into and that refreshViews paints from. Several handlers
     * check it for null and skip their work when the service returned no mode for classId.
     */
    private ClassMode classMode;
    /**
     * Baseline fetched by its own call at load time rather than shared with classMode.
     * updateSaveButton compares classMode against it to decide whether anything changed.
     */
    private ClassMode savedClassMode;
    SelectTimeDialog timeDialog;
    String accountId;
    ClassModeService classModeService;

    private DialogBuilder loadingDialog;
    /**
     * Result of the last diff in updateSaveButton during editing. updateClassMode sends this
     * object rather than classMode, so it reflects changes only up to the latest updateSaveButton
     * call.
     */
    private ClassMode modeToSave;
    /**
     * Set only in edit mode, from the classId intent extra; used both to fetch the mode and to
     * delete it.
     */
    private String classId;
    /**
     * Taken from the isAdd extra, default true. It selects default-mode creation, the add request,
     * an always-enabled save button and a hidden delete button.
     */
    private boolean isAdd;
    /**
     * Taken from the needOpen extra, default true. When set, an update with any period switched on
     * also sets the sent mode's classSwitch to 1.
     */
    private boolean needOpen;
    /**
     * Kept so showRepeatDialog can tell whether its last dialog is still showing and avoid opening
     * a second one.
     */
    private Dialog repeatDialog;

    /**
     * The order matters here. Views are bound before anything touches them. initData sets isAdd,
     * accountId and the service that loadData needs. Registering with EventBus before the load
     * lets a ClassModeEvent trigger a reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_mode_time);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        initData();
        updateHintText();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // loadingDialog is created in initData during onCreate. It is dismissed here so a dialog
        // left showing by a request still in flight does not outlive the activity.
        loadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.cmt_title_layout, R.id.tv_titleBarView_right,
            R.id.cmt_am_start_layout, R.id.cmt_am_end_layout, R.id.cmt_switch_btn,
            R.id.cmt_pm_start_layout, R.id.cmt_pm_end_layout,
            R.id.cmt_nm_start_layout, R.id.cmt_nm_end_layout,
            R.id.cmt_week_layout})
    void onClick(View view) {
        // All bound click targets share this handler and are told apart by id. The six time rows
        // pass picker types 0 to 5 in am, pm, nm order, even numbers for a period's start and odd
        // numbers for its end.
        switch (view.getId()) {
            case R.id.cmt_title_layout:
                showTitleEditDialog();
                break;
            case R.id.cmt_am_start_layout:
                showTimePicker(0);
                break;
            case R.id.cmt_am_end_layout:
                showTimePicker(1);
                break;
            case R.id.cmt_pm_start_layout:
                showTimePicker(2);
                break;
            case R.id.cmt_pm_end_layout:
                showTimePicker(3);
                break;
            case R.id.cmt_nm_start_layout:
                showTimePicker(4);
                break;
            case R.id.cmt_nm_end_layout:
                showTimePicker(5);
                break;
            case R.id.cmt_week_layout:
                showRepeatDialog();
                break;
            case R.id.cmt_switch_btn:
                saveClassMode();
                break;
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            case R.id.tv_titleBarView_right:
                showDeleteDialog();
                break;
            default:
                LogUtil.warn("null onClick");
                break;
        }
    }

    @Override
    public void back(View view) {
        // The user is prompted only when editing and updateSaveButton finds a difference from the
        // baseline. In add mode, or with nothing changed, it goes straight back to
        // ClassModeActivity with showHint 2. The view argument is not read, so onKeyDown can pass
        // null.
        if (updateSaveButton() && !isAdd) {
            showExitConfirmDialog();
        } else {
            jumpToClassMode(2);
        }
    }

    private void updateHintText() {
        // The Y03 check comes first, so such a watch gets its own hint even if it also supports
        // class mode calls. Otherwise the call-notice text shows when either call feature is
        // supported, and the plain tip shows for all other watches.
        if (FunSupportUtil.isY03Watch(this)) {
            classModeHint.setText(getString(R.string.baby_info_class_disable_tip2_y03));
        } else if (FunSupportUtil.supportClassModeCall(this)
                || FunSupportUtil.supportClassModeCallNotice(this)) {
            classModeHint.setText(getString(R.string.baby_classdisable_call_notice_text));
        } else {
            classModeHint.setText(getString(R.string.baby_info_class_disable_tip2));
        }
    }

    private void jumpToClassMode(int hint) {
        // Starts ClassModeActivity with the given showHint value and closes this screen. Callers
        // pass 1 after a successful save or delete and 2 when leaving without saving.
        Intent intent = new Intent(this, ClassModeActivity.class);
        intent.putExtra("showHint", hint);
        startActivity(intent);
        finish();
    }

    /**
     * 保存之前只判断时间是否有效，需要保存的时候调用saveClassMode()方法进行
     */
    private boolean checkTimeValid(ClassMode classMode) {
        // A null mode fails without any toast.
        if (classMode == null) {
            return false;
        }

        // Each period's times are stored as JSON. A period whose JSON yields no object counts as
        // an error only when its switch is on, and the first such period stops the check with a
        // missing-time toast.
        ClassModeTime amTime = JSONUtil.fromJson(classMode.getAmTime(), ClassModeTime.class);
        ClassModeTime pmTime = JSONUtil.fromJson(classMode.getPmTime(), ClassModeTime.class);
        ClassModeTime nmTime = JSONUtil.fromJson(classMode.getNmTime(), ClassModeTime.class);

        Long amStart = null;
        Long amEnd = null;
        if (amTime != null) {
            amStart = ClassModeUtil.timeToMillis(amTime.getStartTime());
            amEnd = ClassModeUtil.timeToMillis(amTime.getEndTime());
        } else if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
            ToastUtil.showToast(R.string.class_mode_not_time);
            return false;
        }

        Long pmStart = null;
        Long pmEnd = null;
        if (pmTime != null) {
            pmStart = ClassModeUtil.timeToMillis(pmTime.getStartTime());
            pmEnd = ClassModeUtil.timeToMillis(pmTime.getEndTime());
        } else if (ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
            ToastUtil.showToast(R.string.class_mode_not_time);
            return false;
        }

        Long nmStart = null;
        Long nmEnd = null;
        if (nmTime != null) {
            nmStart = ClassModeUtil.timeToMillis(nmTime.getStartTime());
            nmEnd = ClassModeUtil.timeToMillis(nmTime.getEndTime());
        } else if (ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
            ToastUtil.showToast(R.string.class_mode_not_time);
            return false;
        }

        // Checks run in am, pm, nm order and stop at the first failure. An inverted or equal range
        // fails only with the switch on; for example, start and end both 08:00:00 convert to the
        // same value and turn both texts red. A period with only one of its two times fails
        // whatever its switch says. Red marks stay until resetTimeTextColors runs after the next
        // picked time or reload.
        if (amStart != null && amEnd != null && amStart >= amEnd
                 && ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
            ToastUtil.showToast(R.string.class_mode_start_conflict_end);
            setTextRed(amStartTime);
            setTextRed(amEndTime);
            return false;
        } else if (amStart == null && amEnd != null) {
            ToastUtil.showToast(R.string.class_mode_set_start_time_tip);
            return false;
        } else if (amStart != null && amEnd == null) {
            ToastUtil.showToast(R.string.class_mode_set_end_time_tip);
            return false;
        } else if (pmStart != null && pmEnd != null && pmStart >= pmEnd
                 && ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
            ToastUtil.showToast(R.string.class_mode_start_conflict_end);
            setTextRed(pmStartTime);
            setTextRed(pmEndTime);
            return false;
        } else if (pmStart == null && pmEnd != null) {
            ToastUtil.showToast(R.string.class_mode_set_start_time_tip);
            return false;
        } else if (pmStart != null && pmEnd == null) {
            ToastUtil.showToast(R.string.class_mode_set_end_time_tip);
            return false;
        } else if (nmStart != null && nmEnd != null && nmStart >= nmEnd
                 && ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
            ToastUtil.showToast(R.string.class_mode_start_conflict_end);
            setTextRed(nmStartTime);
            setTextRed(nmEndTime);
            return false;
        } else if (nmStart == null && nmEnd != null) {
            ToastUtil.showToast(R.string.class_mode_set_start_time_tip);
            return false;
        } else if (nmStart != null && nmEnd == null) {
            ToastUtil.showToast(R.string.class_mode_set_end_time_tip);
            return false;
        } else {
            return true;
        }
    }

    private void initData() {
        // Sets up state used by later steps: the account used to build a default mode, the picker
        // that calls back into onSure and onCancel, the service, the loading dialog and the two
        // intent flags, each defaulting to true when its extra is absent.
        accountId = StateManager.getInstance().getAccountId(this);

        timeDialog = new SelectTimeDialog(this, this);
        classModeService = ClassModeServiceImpl.getInstance(this);

        loadingDialog = BabyUpdateUtils.buildSaveTipDialog(this);

        isAdd = getIntent().getBooleanExtra("isAdd", true);
        needOpen = getIntent().getBooleanExtra("needOpen", true);
    }

    private void showTimePicker(int timeType) { // 转轮选择
        int hour = 0;
        int minute = 0;
        // With no mode loaded, the picker opens at 00:00. Otherwise it starts from the stored hour
        // and minute of whichever period start or end timeType selects.
        if (classMode == null) {
            timeDialog.showAtWithValue(hour, minute, timeType);
        } else {
            int[] timeAry = ClassModeUtil.getTimeHourMinute(classMode, timeType);
            timeDialog.showAtWithValue(timeAry[0], timeAry[1], timeType);
        }
    }

    @Override
    public boolean onSure(int hour, int minute, int timeType) {
        // Builds the stored HH:mm:ss text with zero padding and seconds fixed at 0; for example,
        // hour 7 and minute 5 give 07:05:00.
        String time = String.format("%02d:%02d:00", hour, minute);
        ClassModeUtil.updateTimeByType(classMode, time, timeType);
        refreshViews();
        // Repainting comes first, then any red marks from a failed validation are cleared, since
        // the new time may have resolved the conflict.
        resetTimeTextColors();
        return false;
    }

    @Override
    public boolean onCancel() {
        return false;
    }

    /**
     * 初始化加载数据
     */
    private void loadData() {
        // Both copies are built or fetched independently, so edits to classMode leave
        // savedClassMode untouched. Calling this again, as the event handler does, replaces both
        // copies and drops any unsaved edits.
        if (isAdd) {
            classMode = ClassModeUtil.createDefaultMode(this, accountId);
            savedClassMode = ClassModeUtil.createDefaultMode(this, accountId); // 新建模式时作为初始的对比模式
        } else {
            classId = getIntent().getStringExtra("classId");
            classMode = classModeService.getClassMode(classId);
            savedClassMode = classModeService.getClassMode(classId); // 在编辑模式的时候作为初始的对比模式
        }
        // Colors are reset before the repaint so no red mark from an earlier validation survives a
        // reload.
        resetTimeTextColors();
        refreshViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one openCustomRepeat uses. If the Week extra is missing, 31 is
        // stored, which is the same default refreshViews shows for a null week.
        if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
            classMode.setClassWeek(data.getIntExtra("Week", 31));
            refreshViews();
        }
    }

    private void refreshViews() {
        // Nothing is repainted while classMode is null. When setChecked below changes a check
        // box's state, it fires the binder's listener, which writes the same value back through
        // onSwitchCheckedChanged.
        if (classMode != null) {
            // 右上角删除按钮
            if (isAdd) {
                titleBarView.setRightTvVisibleOrInvisible(false); // 新建时不可见
            } else if (classMode.getType() != null && classMode.getType() == 0) {
                titleBarView.setRightTvVisibleOrInvisible(false);
            } else {
                titleBarView.setRightTvVisibleOrInvisible(true); // 否则可见
            }

            // An empty title leaves whatever text the title view already shows.
            if (!TextUtils.isEmpty(classMode.getTitle())) {
                modeTitle.setText(classMode.getTitle());
            }

            // Am
            amSwitch.setChecked(classMode.getAmSwitch() != null && classMode.getAmSwitch() == 1);
            ClassModeTime amTime = JSONUtil.fromJson(classMode.getAmTime(), ClassModeTime.class);
            // Time texts are overwritten only when the JSON parses, so a period without times
            // keeps its previous text.
            if (amTime != null) {
                amStartTime.setText(TimeAndWeekUtil.formatTime(amTime.getStartTime()));
                amEndTime.setText(TimeAndWeekUtil.formatTime(amTime.getEndTime()));
            }

            // Pm
            pmSwitch.setChecked(classMode.getPmSwitch() != null && classMode.getPmSwitch() == 1);
            ClassModeTime pmTime = JSONUtil.fromJson(classMode.getPmTime(), ClassModeTime.class);
            if (pmTime != null) {
                pmStartTime.setText(TimeAndWeekUtil.formatTime(pmTime.getStartTime()));
                pmEndTime.setText(TimeAndWeekUtil.formatTime(pmTime.getEndTime()));
            }

            // Nm
            nmSwitch.setChecked(classMode.getNmSwitch() != null && classMode.getNmSwitch() == 1);
            ClassModeTime nmTime = JSONUtil.fromJson(classMode.getNmTime(), ClassModeTime.class);
            if (nmTime != null) {
                nmStartTime.setText(TimeAndWeekUtil.formatTime(nmTime.getStartTime()));
                nmEndTime.setText(TimeAndWeekUtil.formatTime(nmTime.getEndTime()));
            }

            // A missing week falls back to 31 for display only; classMode itself keeps the null
            // value.
            if (classMode.getClassWeek() != null) {
                weekText.setText(TimeAndWeekUtil.getWeekText(this, classMode.getClassWeek()));
            } else {
                weekText.setText(TimeAndWeekUtil.getWeekText(this, 31));
            }
            // Layout visibility follows the switches, and the save button state is recomputed,
            // which also refreshes modeToSave for a later update.
            updateSwitchColors();
            updateSaveButton();
        }
    }

    private void showDeleteDialog() {
        // Only the right button deletes; the left button closes the dialog without any action.
        SingleLineInfoDialog deleteDialog = new SingleLineInfoDialog(this);
        deleteDialog.setClickListener(new SingleLineInfoDialog.OnDialogClickListener() {

            @Override
            public void onRightClick() {
                deleteClassMode();
            }

            @Override
            public void onLeftClick() {

            }
        });
        deleteDialog.setTitle(getString(R.string.class_mode_delete_dialog_title));
        deleteDialog.setContent(getString(R.string.class_mode_delete_dialog_content));
        deleteDialog.show();
    }

    private void showTitleEditDialog() {
        SingleLineEditDialog titleDialog = new SingleLineEditDialog(this);
        titleDialog.setClickListener(new SingleLineEditDialog.OnEditDialogClickListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public boolean onInputConfirmed(String inputText) {
                LogUtil.debug("inputText=" + inputText);
                // Text that is blank after trimming is rejected with false. Accepted text is
                // stored untrimmed as the new title and then repainted.
                if (inputText.trim().length() > 0) {
                    if (classMode != null) {
                        classMode.setTitle(inputText);
                        refreshViews();
                    } else {
                        LogUtil.warn("accountInfo is null");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        titleDialog.setSingleLine();
        titleDialog.showContent(R.string.class_mode_hint);
        // Input is limited through TITLE_PATTERN and the 20-character cap, and the dialog opens
        // prefilled with the title currently on screen.
        titleDialog.setInputFilter(TITLE_PATTERN, MAX_TITLE_LENGTH);
        titleDialog.setTitle(R.string.class_mode_title_dialog_title);
        titleDialog.setText(modeTitle.getText().toString());
        titleDialog.show();
    }

    private void setResultAndFinish() {
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 根据是否有改动，设置保存按钮是否可点击
     */
    private boolean updateSaveButton() {
        boolean changed;
        // In add mode the button is always enabled, because the new mode has not been sent yet. In
        // edit mode, diffClassMode returns either a changed mode or null, and that result is kept
        // in modeToSave for updateClassMode.
        if (isAdd) {
            changed = true;
        } else {
            modeToSave = ClassModeUtil.diffClassMode(classMode, savedClassMode);
            if (modeToSave != null) {
                changed = true;
            } else {
                changed = false;
            }
        }

        if (changed) {
            saveButton.setClickable(true);
            saveButton.setTextColor(getResources().getColor(R.color.button_ensure));
        } else {
            saveButton.setClickable(false);
            saveButton.setTextColor(getResources().getColor(R.color.gray_888888));
        }

        // The return value also drives back(), which offers to save only when this is true.
        return changed;
    }

    @OnCheckedChanged({R.id.cmt_am_cb, R.id.cmt_pm_cb, R.id.cmt_nm_cb})
    void onSwitchCheckedChanged(CompoundButton button, boolean isChecked) {
        // Stores 1 or 0 for the toggled period, then shows or hides its time layout and rechecks
        // for changes. The whole update is skipped while no mode is loaded.
        if (classMode != null) {
            switch (button.getId()) {
                case R.id.cmt_am_cb:
                    classMode.setAmSwitch(isChecked ? 1 : 0);
                    break;
                case R.id.cmt_pm_cb:
                    classMode.setPmSwitch(isChecked ? 1 : 0);
                    break;
                case R.id.cmt_nm_cb:
                    classMode.setNmSwitch(isChecked ? 1 : 0);
                    break;
                default:
                    LogUtil.warn("null onCheckedChanged");
                    break;
            }
            updateSwitchColors();
            updateSaveButton();
        }
    }

    private void setTextRed(TextView textView) {
        // Marks a time text whose range failed validation; resetTimeTextColors undoes this mark.
        textView.setTextColor(getResources().getColor(R.color.red));
    }

    private void setTextGray(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray_888888));
    }

    /**
     * 根据开关状态更新按钮颜色，如果按钮关闭，则将时间显示的布局隐藏不可见
     */
    private void updateSwitchColors() {
        // For each period, a switch that is on means dark titles and a visible time layout. A
        // switch that is off means gray titles and a layout set to GONE, so it takes no space.
        if (classMode != null) {

            if (ClassModeUtil.isSwitchOn(classMode.getAmSwitch())) {
                amStartTimeTitle.setTextColor(getResources().getColor(R.color.black_333333));
                amEndTimeTitle.setTextColor(getResources().getColor(R.color.black_333333));
                amLayout.setVisibility(View.VISIBLE);
            } else {
                amStartTimeTitle.setTextColor(getResources().getColor(R.color.gray_888888));
                amEndTimeTitle.setTextColor(getResources().getColor(R.color.gray_888888));
                amLayout.setVisibility(View.GONE);
            }

            if (ClassModeUtil.isSwitchOn(classMode.getPmSwitch())) {
                pmStartTimeTitle.setTextColor(getResources().getColor(R.color.black_333333));
                pmEndTimeTitle.setTextColor(getResources().getColor(R.color.black_333333));
                pmLayout.setVisibility(View.VISIBLE);
            } else {
                pmStartTimeTitle.setTextColor(getResources().getColor(R.color.gray_888888));
                pmEndTimeTitle.setTextColor(getResources().getColor(R.color.gray_888888));
                pmLayout.setVisibility(View.GONE);
            }

            if (ClassModeUtil.isSwitchOn(classMode.getNmSwitch())) {
                nmStartTimeTitle.setTextColor(getResources().getColor(R.color.black_333333));
                nmEndTimeTitle.setTextColor(getResources().getColor(R.color.black_333333));
                nmLayout.setVisibility(View.VISIBLE);
            } else {
                nmStartTimeTitle.setTextColor(getResources().getColor(R.color.gray_888888));
                nmEndTimeTitle.setTextColor(getResources().getColor(R.color.gray_888888));
                nmLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击保存上课模式按钮时，检查参数合法，检查模式名称，然后提交保存
     */
    private void saveClassMode() {
        // Failures are explained by the toasts and red marks from checkTimeValid. When
        // findDuplicateTitle returns a non-null title, a confirmation is shown first; otherwise
        // the mode is sent at once.
        if (checkTimeValid(classMode)) {
            String repeatTitle = ClassModeUtil.findDuplicateTitle(this, classMode);
            if (repeatTitle != null) {
                showRepeatTipDialog(repeatTitle);
            } else {
                submitClassMode();
            }
        }
    }

    /**
     * 显示加载框，并提交新建或修改
     */
    private void submitClassMode() {
        // The loading dialog shown here is dismissed in both the success and error callbacks of
        // the add and update requests.
        loadingDialog.show();
        if (isAdd) {
            addClassMode();
        } else {
            updateClassMode();
        }
    }

    /**
     * 提示模式名称重复
     */
    private void showRepeatTipDialog(String repeatTitle) {
        // The right button, labeled save, submits despite the duplicate title; the left button
        // only closes the dialog.
        SingleLineInfoDialog repeatDialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                submitClassMode();
            }

            @Override
            public void onLeftClick() {}
        });

        repeatDialog.setContent(getString(R.string.class_mode_repeat_tip));
        repeatDialog.setRightButtonText(getString(R.string.save));
        repeatDialog.show();
    }

    private void deleteClassMode() {
        // Deletes by classId, with the result handled on the main thread so the dialog and
        // navigation calls run on the UI thread. Success returns with showHint 1 and records event
        // 7. An HTTP error records events 8 and 6, and only for code 1014 does it show the
        // over-limit text followed by the code and a closing parenthesis.
        loadingDialog.show();
        classModeService.deleteClassMode(classId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        onDeleteSuccess(result);
                    }

                    public void onDeleteSuccess(String result) {
                        // The base onNext runs before this screen dismisses the dialog and
                        // navigates away.
                        super.onNext(result);
                        loadingDialog.dismiss();
                        jumpToClassMode(1);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 7, null);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        loadingDialog.dismiss();
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 8, null);
                        ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 6, null);
                        if (wapper.code == 1014) {
                            ToastUtil.showToast(getString(R.string.class_mode_over_limit) + wapper.code + ")");
                        }
                    }
                });
    }

    private void updateClassMode() {
        // Sends modeToSave, the diff from updateSaveButton, not the whole classMode. With needOpen
        // set and at least one period on, its classSwitch is raised to 1 before sending. Success
        // records event 9 and returns with showHint 1. An error records event 16, and this
        // override adds no toast.
        if (needOpen && (ClassModeUtil.isSwitchOn(classMode.getAmSwitch()) || ClassModeUtil.isSwitchOn(classMode.getPmSwitch()) || ClassModeUtil.isSwitchOn(classMode.getNmSwitch()))) {
            modeToSave.setClassSwitch(1);
        }
        classModeService.updateClassMode(modeToSave).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ClassMode>() {
            @Override
            public void onNext(ClassMode classMode) {
                onSaveSuccess(classMode);
            }

            public void onSaveSuccess(ClassMode classMode) {
                super.onNext(classMode);
                loadingDialog.dismiss();
                jumpToClassMode(1);
                ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 9, null);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                loadingDialog.dismiss();
                ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 16, null);
            }
        });
    }

    private void addClassMode() {
        // Unlike an update, an add sends the full mode: updateClassSwitch's result replaces
        // classMode before the request. Success records event 5. Errors record event 6 and show
        // the over-limit text with the code for 1014, or the connection-failure toast for any
        // other code.
        classMode = ClassModeUtil.updateClassSwitch(classMode);
        classModeService.addClassMode(classMode).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ClassMode>() {
            @Override
            public void onNext(ClassMode classMode) {
                onSaveSuccess(classMode);
            }

            public void onSaveSuccess(ClassMode classMode) {
                super.onNext(classMode);
                loadingDialog.dismiss();
                jumpToClassMode(1);
                ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 5, null);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                loadingDialog.dismiss();
                LogUtil.error("-------codeWapper.code-------" + wapper.code);
                ClassModeBeh.recordEvent(ClassModeTimeActivity.this, 6, null);
                if (wapper.code == 1014) {
                    ToastUtil.showToast(getString(R.string.class_mode_over_limit) + wapper.code + ")");
                } else {
                    ToastUtil.showToast(getString(R.string.fail_connect_internet));
                }
            }
        });
    }

    private void showExitConfirmDialog() {
        // The right button runs the full save path, including validation, so a failed check keeps
        // the user on this screen. The left button leaves with showHint 2 and discards the edits.
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                saveClassMode();
            }

            @Override
            public void onLeftClick() {
                jumpToClassMode(2);
            }
        });

        dialog.setContent(getString(R.string.setting_save_tip_content));
        dialog.show();
    }

    private void showRepeatDialog() {
        // A fresh dialog is inflated each time the row is tapped, unless the previous one is still
        // showing.
        if (repeatDialog == null || !repeatDialog.isShowing()) {
            View dialogView = View.inflate(this, R.layout.dialog_guard_time_repeat, null);
            repeatDialog = new AlertDialog.Builder(this)
                    .setView(dialogView).create();
            repeatDialog.show();

            // Each preset dismisses the dialog and writes a fixed week value: 127 for the
            // every-day option, 31 for workday and 128 for the intelligent option. It then
            // repaints the week text.
            TextView everyDayTv = (TextView) dialogView.findViewById(R.id.guard_time_repeat_every_day);
            everyDayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing()) {
                        repeatDialog.dismiss();
                    }
                    classMode.setClassWeek(127);
                    refreshViews();
                }
            });

            TextView workDayTv = (TextView) dialogView.findViewById(R.id.guard_time_repeat_workday);
            workDayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing()) {
                        repeatDialog.dismiss();
                    }
                    classMode.setClassWeek(31);
                    refreshViews();
                }

            });

            TextView intelligentTv = (TextView) dialogView.findViewById(R.id.guard_time_repeat_intelligent);
            intelligentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing()) {
                        repeatDialog.dismiss();
                    }
                    classMode.setClassWeek(128);
                    refreshViews();

                }
            });

            TextView customTv = (TextView) dialogView.findViewById(R.id.guard_time_repeat_custom);
            customTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repeatDialog.isShowing()) {
                        repeatDialog.dismiss();
                    }
                    // Custom repeat leaves the week unchanged here; the new value arrives later
                    // through onActivityResult.
                    openCustomRepeat();
                }
            });

        }
    }

    private void openCustomRepeat() {
        Intent intent = new Intent(ClassModeTimeActivity.this, CustomRepeatActivity.class);
        // The current week is passed in so the custom screen starts from it, and request code 100
        // ties its result back to onActivityResult.
        intent.putExtra("Week", classMode.getClassWeek());
        startActivityForResult(intent, 100);
    }

    private void resetTimeTextColors() {
        // Undoes setTextRed on all six time texts. It is called after each picked time and on
        // every load.
        setTextGray(amStartTime);
        setTextGray(amEndTime);
        setTextGray(pmStartTime);
        setTextGray(pmEndTime);
        setTextGray(nmStartTime);
        setTextGray(nmEndTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() and consumed, so the unsaved-changes prompt can
        // run instead of the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 事件分发
     * @param event 事件
     */
    public void onEventMainThread(ClassModeEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread method name.
        // Type 1 reloads only while editing, refetching both copies and so dropping unsaved edits;
        // in add mode the new mode is kept. Other types are only logged.
        int type = event.getType();
        LogUtil.debug("数据变化了，刷新界面");
        switch (type) {
            case 1:
                if (!isAdd) {
                    loadData();
                }
                break;
            default:
                LogUtil.warn("undefined type");
                break;
        }
    }
}
